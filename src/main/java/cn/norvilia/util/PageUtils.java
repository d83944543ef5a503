/*
 * Adds JavaScript helpers to the base page utilities; each call casts the driver to
 * JavascriptExecutor, runs a script and then pauses 500 ms.
 */
package cn.norvilia.util;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

public class PageUtils extends com.amzass.utils.common.PageUtils {

  public static void scrollToTop(WebDriver driver) {
    // Repeats the scroll three times, so the call takes roughly 1.5 seconds in total.
    for (int j = 0; j < 3; j++) {
      JavascriptExecutor jse = (JavascriptExecutor) driver;
      jse.executeScript("window.scrollTo(0, 0);");
      com.amzass.utils.common.Tools.sleep(500L);
    }
  }

  public static void executeJS(WebDriver driver, String jsCode) {
    JavascriptExecutor jse = (JavascriptExecutor) driver;
    jse.executeScript(jsCode);
    com.amzass.utils.common.Tools.sleep(500L);
  }
}
