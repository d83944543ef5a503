// Stand-in for the maker's com.mailman library, which can't be had: Quartz runs the job.
package com.mailman.job;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

public abstract class AbstractBackgroundJob implements Job {
    public abstract void execute();

    @Override
    public void execute(JobExecutionContext context) {
        execute();
    }
}
