package cn.norvilia.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

class ReportJobTest {

    @Test
    void schedulesOnCronAndRunsAtStart() throws Exception {
        FileUtils.copyFileToDirectory(new File(System.getProperty("basedir"), "customize.properties"), new File("."));
        FileUtils.writeStringToFile(new File("config.json"), "{\"enabled\":true,\"runAtStart\":true,\"accounts\":{}}", StandardCharsets.UTF_8);
        ReportJob.main(new String[0]);
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        try {
            // Waits for the start-up run for up to 100 polls of 100 ms, about ten seconds.
            for (int i = 0; i < 100 && scheduler.getMetaData().getNumberOfJobsExecuted() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, scheduler.getMetaData().getNumberOfJobsExecuted());
            CronTrigger trigger = (CronTrigger) scheduler.getTriggersOfJob(JobKey.jobKey("ReportJob")).get(0);
            assertTrue(trigger.getCronExpression().matches("\\d+ \\d+ \\*/2 \\* \\* \\?"));
        } finally {
            // shutdown(true) waits for running jobs to finish, so no scheduler thread outlives the
            // test.
            scheduler.shutdown(true);
        }
    }
}
