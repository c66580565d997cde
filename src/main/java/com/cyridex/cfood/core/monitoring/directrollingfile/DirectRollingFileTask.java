/*
 * Runnable scheduled once per monitored appender, paired with a trigger that stamps it with its
 * planned run time. When it runs, it asks the appender's manager for the file name belonging to
 * that time and passes it, with the appender name, to the handler.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import com.cyridex.cfood.core.logging.DirectRollingFileManager;

public class DirectRollingFileTask implements Runnable {

    private String appenderName;
    private DirectRollingFileManager manager;
    private long executionTime;
    private DirectRollingFileTaskHandler handler;

    public DirectRollingFileTask(String appenderName, DirectRollingFileManager manager, DirectRollingFileTaskHandler handler) {
        this.appenderName = appenderName;
        this.manager = manager;
        // Stays 0 until a trigger sets the planned run time through setExecutionTime.
        this.executionTime = 0L;
        this.handler = handler;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    @Override
    public void run() {
        // With no handler the run does nothing.
        if (handler != null) {
            handler.handle(appenderName, manager.getFileName(executionTime));
        }
    }
}
