// Stand-in for the maker's com.amzass library, which can't be had: a visible Chromium, one user-data-dir a profile under profiles/.
package com.amzass.service.common;

import com.amzass.utils.common.Constants;
import com.amzass.utils.common.ProcessCleaner;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

public class WebDriverManager {

    public WebDriver initDriverWithProfile(String profile, File chromeDriver, long timeout) {
        ChromeOptions options = new ChromeOptions();
        options.setBinary("/usr/bin/chromium");
        options.addArguments("--user-data-dir=" + new File("profiles", profile).getAbsolutePath(), "--no-sandbox",
                "--no-first-run", "--disable-background-networking", "--disable-component-update");
        options.setExperimentalOption("prefs", Map.of("download.default_directory", new File(Constants.DOWNLOAD_PATH).getAbsolutePath(),
                "download.prompt_for_download", false));
        ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(chromeDriver).build();
        WebDriver driver = new ChromeDriver(service, options);
        driver.manage().timeouts().pageLoadTimeout(Duration.ofMillis(timeout));
        ProcessCleaner.DRIVERS.add(driver);
        return driver;
    }

    public void closeDriver(WebDriver driver) {
        if (driver != null && ProcessCleaner.DRIVERS.remove(driver)) {
            driver.quit();
        }
    }
}
