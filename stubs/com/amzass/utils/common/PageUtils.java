// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.utils.common;

import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class PageUtils {

    public static void click(WebDriver driver, By by) {
        click(driver, driver.findElement(by));
    }

    public static void click(WebDriver driver, WebElement element) {
        element.click();
    }

    public static void setValue(WebDriver driver, By by, String text) {
        WebElement element = driver.findElement(by);
        element.clear();
        element.sendKeys(text);
    }

    public static void switchLanguageToEnglish(WebDriver driver) {
        driver.manage().addCookie(new Cookie("lc-main", "en_US"));
    }
}
