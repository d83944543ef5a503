// Stand-in for the maker's com.mailman library, which can't be had.
package com.mailman.pageobject.common;

import org.openqa.selenium.WebDriver;

public abstract class AbstractReportPage {
    public enum Report {
        Inventory
    }

    protected abstract Report getReportType();

    protected abstract String getUrlTemplate();

    protected abstract void click(WebDriver driver);
}
