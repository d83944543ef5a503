// Stand-in for the maker's com.mailman library, which can't be had: signs in to Seller Central where its form shows.
package com.mailman.pageobject.common;

import com.amzass.enums.common.Country;
import com.amzass.model.common.Account;
import com.amzass.utils.PageLoadHelper;
import com.amzass.utils.PageLoadHelper.WaitTime;
import com.amzass.utils.common.Exceptions.RobotFoundException;
import com.amzass.utils.common.PageUtils;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

public class LoginSellerPage {

    public void access(String url, WebDriver driver, Country country, Account account) {
        driver.get(url);
        if (!PageLoadHelper.present(driver, By.name("email"), WaitTime.Normal)) {
            return;
        }
        PageUtils.setValue(driver, By.name("email"), account.getEmail());
        PageUtils.setValue(driver, By.name("password"), account.getPassword());
        PageUtils.click(driver, By.id("signInSubmit"));
        WaitTime.Normal.execute();
        if (PageLoadHelper.present(driver, By.name("email"), WaitTime.Normal)) {
            throw new RobotFoundException(String.format("Unable to sign in to %s Seller Central as %s", country.name(), account.getEmail()));
        }
    }
}
