// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.common;

public enum Application {
    MailMan
}
