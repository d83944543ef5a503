// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.utils.common;

public class Constants {
    public static final String DOWNLOAD_PATH = "downloads";
}
