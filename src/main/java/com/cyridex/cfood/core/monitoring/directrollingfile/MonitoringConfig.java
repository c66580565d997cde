/*
 * Schedules one file task for each named DirectRollingFileAppender found in a set of Log4j
 * configurations. For each configuration, schedule points the Log4j context at its URL,
 * reconfigures, matches the registered appenders by name, and schedules a task whose trigger
 * follows the appender manager's rollover times. Afterwards the previous configuration property is
 * restored and the context is reconfigured again. The scheduler, at least one appender config and
 * the handler must be set before schedule is called.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import com.cyridex.cfood.core.logging.DirectRollingFileAppender;
import com.cyridex.cfood.core.logging.DirectRollingFileManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.springframework.scheduling.TaskScheduler;

public class MonitoringConfig {

    private TaskScheduler scheduler;
    private List<AppenderConfig> configs;
    private DirectRollingFileTaskHandler handler;

    public void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setAppender(AppenderConfig config) {
        setAppenders(config);
    }

    public void setAppenders(AppenderConfig... configs) {
        // Replaces any earlier list; setAppender is the one-element case.
        this.configs = new ArrayList<AppenderConfig>(configs.length);
        for (AppenderConfig config : configs) {
            this.configs.add(config);
        }
    }

    public void setHandler(DirectRollingFileTaskHandler handler) {
        this.handler = handler;
    }

    public void schedule() {
        // Saved so the application's own Log4j configuration can be restored after every monitored
        // configuration has been loaded.
        final String prevConfig = System.getProperty("log4j.configurationFile");
        final LoggerContext context = (LoggerContext) LogManager.getContext();
        for (AppenderConfig config: configs) {
            System.setProperty("log4j.configurationFile", config.getUrl());
            // Reloading after setting the property makes Log4j build this configuration's
            // appenders, so they can be looked up in the repository below.
            context.reconfigure();
            // Copied into a set for lookup, so a name listed twice still schedules only one task
            // per matching appender.
            final Set<String> appenderNames = new HashSet<String>(config.getNames());
            for (DirectRollingFileAppender appender: DirectRollingFileAppender.Repository.getAppenders()) {
                String appenderName = appender.getName();
                if (appenderNames.contains(appenderName)) {
                    DirectRollingFileManager manager = appender.getManager();
                    // The task and its trigger share one manager: the trigger reads rollover times
                    // from the manager's policy, and the task asks the manager for the matching
                    // file name.
                    DirectRollingFileTask task = new DirectRollingFileTask(appenderName, manager, handler);
                    RevealedTriggeringPolicyTrigger trigger = new RevealedTriggeringPolicyTrigger(manager.getTriggeringPolicy(), task);
                    scheduler.schedule(task, trigger);
                }
            }
            // Stopped before the next configuration loads; the scheduled tasks keep their own
            // references to the managers.
            context.stop();
        }
        // A missing property is cleared rather than left pointing at the last monitored
        // configuration.
        if (prevConfig != null) {
            System.setProperty("log4j.configurationFile", prevConfig);
        } else {
            System.clearProperty("log4j.configurationFile");
        }
        context.reconfigure();
    }
}
