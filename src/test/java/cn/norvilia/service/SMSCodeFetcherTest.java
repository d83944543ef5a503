/*
 * Checks SMSCodeFetcher against the StandInServer inbox, with config.json from basedir. The
 * configured device must give code 482913, while device 1002, or device 1001 with a wrong token,
 * must give null.
 */
package cn.norvilia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.norvilia.model.Config;
import cn.norvilia.util.Tools;

import com.amzass.common.Application;
import com.amzass.service.common.ApplicationContext;

import io.javalin.Javalin;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class SMSCodeFetcherTest {

    @Test
    void givesTheNewestCodeOfTheDevice() throws Exception {
        File base = new File(System.getProperty("basedir"));
        FileUtils.copyFileToDirectory(new File(base, "config.json"), new File("."));
        Javalin server = StandInServer.start(new File(base, "stubs/standin/data.json"));
        try {
            ApplicationContext.getInstance().setApplication(Application.MailMan);
            SMSCodeFetcher fetcher = ApplicationContext.getBean(SMSCodeFetcher.class);
            Config config = Tools.loadConfig();
            assertEquals("482913", fetcher.execute(config));
            // The same Config object is changed between calls, so this relies on execute reading
            // the SemySMS settings on every call.
            config.getSemySMS().setDevice("1002");
            assertNull(fetcher.execute(config));
            // Device goes back to 1001 so that the wrong token is the only cause left for a null
            // result.
            config.getSemySMS().setDevice("1001");
            config.getSemySMS().setToken("wrong");
            assertNull(fetcher.execute(config));
        } finally {
            server.stop();
        }
    }
}
