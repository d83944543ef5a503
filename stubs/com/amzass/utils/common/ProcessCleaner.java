// Stand-in for the maker's com.amzass library, which can't be had: quits the drivers that this process started.
package com.amzass.utils.common;

import java.util.HashSet;
import java.util.Set;

import org.openqa.selenium.WebDriver;

public class ProcessCleaner {
    public static final Set<WebDriver> DRIVERS = new HashSet<>();

    public static synchronized void cleanWebDriver() {
        DRIVERS.forEach(WebDriver::quit);
        DRIVERS.clear();
    }
}
