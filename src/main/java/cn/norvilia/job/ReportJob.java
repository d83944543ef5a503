package cn.norvilia.job;

import cn.norvilia.service.ReportExecutor;
import cn.norvilia.util.Tools;

import com.amzass.service.common.ApplicationContext;
import com.mailman.job.AbstractBackgroundJob;

public class ReportJob extends AbstractBackgroundJob {
    @Override
    public void execute() {
        ReportExecutor executor = ApplicationContext.getBean(ReportExecutor.class);
        executor.execute(Tools.loadConfig());
    }
}
