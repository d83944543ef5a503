/*
 * Runs ReportExecutor twice, with config.json from basedir, against a StandInServer fed by
 * stubs/standin/data.json, then checks the files that reach uploads/<sellerId>/<report>. After the
 * first run, A1NORVUS must have one shipment file and one order file holding two named orders but
 * not a third. A2NORVUK must have one order file and no shipment folder, and db/ActionLog must
 * hold exactly one record. After the second run, uploads must hold four files, one more than the
 * three checked before.
 */
package cn.norvilia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.norvilia.util.Tools;

import com.amzass.common.Application;
import com.amzass.service.common.ApplicationContext;

import io.javalin.Javalin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class ReportExecutorTest {

    @Test
    void importsEachAccountsReportsOfThePeriodOnceADay() throws Exception {
        File base = new File(System.getProperty("basedir"));
        // Empties db, downloads and uploads first, since records and files left from an earlier
        // run would upset the exact counts asserted below.
        for (String folder : new String[]{"db", "downloads", "uploads"}) {
            FileUtils.deleteDirectory(new File(folder));
        }
        FileUtils.copyFileToDirectory(new File(base, "config.json"), new File("."));
        FileUtils.copyFileToDirectory(new File(base, "customize.properties"), new File("."));
        Javalin server = StandInServer.start(new File(base, "stubs/standin/data.json"));
        try {
            ApplicationContext.getInstance().setApplication(Application.MailMan);
            ApplicationContext.getBean(ReportExecutor.class).execute(Tools.loadConfig());
            String usOrders = upload("A1NORVUS/Order");
            assertTrue(usOrders.contains("111-0000001-0000001") && usOrders.contains("111-0000002-0000002"));
            assertFalse(usOrders.contains("111-0000003-0000003"));
            assertTrue(upload("A1NORVUS/Shipment").contains("111-0000001-0000001"));
            assertTrue(upload("A2NORVUK/Order").contains("202-0000004-0000004"));
            assertFalse(new File("uploads/A2NORVUK/Shipment").exists());
            assertEquals(1, new File("db/ActionLog").list().length);

            ApplicationContext.getBean(ReportExecutor.class).execute(Tools.loadConfig());
            assertEquals(4, FileUtils.listFiles(new File("uploads"), null, true).size());
        } finally {
            server.stop();
        }
    }

    /**
     * Reads the single file directly inside uploads/<folder> and fails the test unless there is
     * exactly one; subfolders are not searched.
     */
    private static String upload(String folder) throws Exception {
        Collection<File> files = FileUtils.listFiles(new File("uploads", folder), null, false);
        assertEquals(1, files.size());
        return FileUtils.readFileToString(files.iterator().next(), StandardCharsets.UTF_8);
    }
}
