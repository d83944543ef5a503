/*
 * Runs report processing on a Quartz schedule. main loads the config and returns at once when it
 * is disabled. Otherwise it builds a cron expression from the configured hours range, registers
 * this class with the default scheduler under its simple name, optionally fires it once straight
 * away, and starts the scheduler. Each firing calls execute, which loads the config again and
 * hands it to the ReportExecutor bean.
 */
package cn.norvilia.job;

import cn.norvilia.model.Config;
import cn.norvilia.model.Cron;
import cn.norvilia.service.ReportExecutor;
import cn.norvilia.util.Tools;

import com.amzass.common.Application;
import com.amzass.service.common.ApplicationContext;
import com.mailman.job.AbstractBackgroundJob;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportJob extends AbstractBackgroundJob {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportJob.class);

    @Override
    public void execute() {
        ReportExecutor executor = ApplicationContext.getBean(ReportExecutor.class);
        executor.execute(Tools.loadConfig());
    }

    public static void main(String[] args) throws SchedulerException {
        ApplicationContext.getInstance().setApplication(Application.MailMan);
        Config config = Tools.loadConfig();
        if (!config.isEnabled()) {
            return;
        }
        String expression = new Cron(config.getHoursRange()).expression();
        Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        JobDetail job = JobBuilder.newJob(ReportJob.class).withIdentity(ReportJob.class.getSimpleName()).build();
        scheduler.scheduleJob(job, TriggerBuilder.newTrigger().withSchedule(CronScheduleBuilder.cronSchedule(expression)).build());
        if (config.isRunAtStart()) {
            // The manual trigger is requested before start, so the extra run is queued and only
            // fires once the scheduler has started below.
            scheduler.triggerJob(job.getKey());
        }
        scheduler.start();
        LOGGER.info("Report job scheduled: {}", expression);
    }
}
