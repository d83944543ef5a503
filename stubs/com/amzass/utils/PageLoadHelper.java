// Stand-in for the maker's com.amzass library, which can't be had. Waits are kept brief here.
package com.amzass.utils;

import com.amzass.utils.common.Tools;

import java.time.Duration;

import lombok.AllArgsConstructor;
import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class PageLoadHelper {

    public static boolean present(WebDriver driver, By by, WaitTime waitTime) {
        try {
            new WebDriverWait(driver, Duration.ofMillis(waitTime.millis)).until(ExpectedConditions.presenceOfElementLocated(by));
            return true;
        } catch (TimeoutException e) {
            return false;
        }
    }

    @AllArgsConstructor
    public enum WaitTime {
        Normal(1000), SuperLong(3000), Longest(6000);

        private final long millis;

        public void execute() {
            Tools.sleep(millis);
        }
    }
}
