package com.cyridex.cfood.core.logging;

import org.apache.logging.log4j.core.Core;
import org.apache.logging.log4j.core.appender.rolling.PatternProcessor;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

/**
 * Time-based policy of DirectRollingFile that reveals when the next period starts. Interval and
 * modulate mean what they mean for log4j's TimeBasedTriggeringPolicy.
 */
@Plugin(name = "RevealedTriggeringPolicy", category = Core.CATEGORY_NAME, printObject = true)
public class RevealedTriggeringPolicy {

    private final int interval;
    private final boolean modulate;
    private PatternProcessor processor;

    private RevealedTriggeringPolicy(int interval, boolean modulate) {
        this.interval = interval;
        this.modulate = modulate;
    }

    /**
     * getNextTime changes the processor's state, so the policy keeps a processor of its own.
     */
    void initialize(String filePattern) {
        this.processor = new PatternProcessor(filePattern);
    }

    /**
     * The start of the next period after currentMillis, by the smallest date unit of the pattern.
     */
    public synchronized long getNextRolloverTime(long currentMillis) {
        return processor.getNextTime(currentMillis, interval, modulate);
    }

    @PluginFactory
    public static RevealedTriggeringPolicy createPolicy(
            @PluginAttribute(value = "interval", defaultInt = 1) int interval,
            @PluginAttribute(value = "modulate") boolean modulate) {
        return new RevealedTriggeringPolicy(interval, modulate);
    }
}
