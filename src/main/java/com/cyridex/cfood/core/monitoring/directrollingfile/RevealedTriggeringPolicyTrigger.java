/*
 * Spring Trigger that plans each run of a DirectRollingFileTask from a rollover policy. Every time
 * the scheduler asks for the next run, it computes the policy's next rollover time after the
 * current clock, stores that time in the task, and returns it as the run date.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import com.cyridex.cfood.core.logging.RevealedTriggeringPolicy;

import java.util.Date;

import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;

public class RevealedTriggeringPolicyTrigger implements Trigger {

    private RevealedTriggeringPolicy policy;
    private DirectRollingFileTask task;

    public RevealedTriggeringPolicyTrigger(RevealedTriggeringPolicy policy, DirectRollingFileTask task) {
        this.policy = policy;
        this.task = task;
    }

    @Override
    public Date nextExecutionTime(TriggerContext triggerContext) {
        // The trigger context is not used; each run is planned from the wall clock, not from the
        // previous run.
        final long executionTime = policy.getNextRolloverTime(System.currentTimeMillis());
        // The time is stored in the task before it is returned, so the run that follows builds its
        // file name from the same time it was scheduled for.
        task.setExecutionTime(executionTime);
        return new Date(executionTime);
    }
}
