/*
 * Command-line entry that loads configuration and hands it to the report executor only when it is
 * enabled, cleaning up web driver processes before and after the run.
 */
package cn.norvilia.ui;

import cn.norvilia.model.Config;
import cn.norvilia.service.ReportExecutor;
import cn.norvilia.util.Tools;

import com.amzass.common.Application;
import com.amzass.service.common.ApplicationContext;
import com.amzass.utils.common.ProcessCleaner;
import com.google.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuperLabour {

  private static final Logger LOGGER = LoggerFactory.getLogger(SuperLabour.class);

  @Inject
  private ReportExecutor reportExecutor;

  private void execute() {
    // Registers the application type in the shared context before the config is loaded or any job
    // runs.
    ApplicationContext.getInstance().setApplication(Application.MailMan);
    Config config = Tools.loadConfig();
    if (config.isEnabled()) {
      reportExecutor.execute(config);
    }
  }

  public static void main(String[] args) {
    try {
      ProcessCleaner.cleanWebDriver();
      ApplicationContext.getBean(SuperLabour.class).execute();
    }catch(Exception e) {
      LOGGER.error("Error detected when executing report jobs.", e);
    }finally {
      ProcessCleaner.cleanWebDriver();
      // The exit status is always 0, even after a failure has been logged.
      System.exit(0);
    }  
  }
}
