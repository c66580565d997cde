/*
 * Log4j2 appender plugin that, before each event is written, asks its manager whether the event's
 * time has reached the next period, so the manager can close the old file and name the new one.
 * The writing itself is left to AbstractOutputStreamAppender. createAppender needs a name, a
 * filePattern and a RevealedTriggeringPolicy, falls back to a default layout, and gets a manager
 * keyed by filePattern. Started appenders join the static Repository set and leave it on stop, so
 * other code can find the running instances.
 */
package com.cyridex.cfood.core.logging;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Core;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Writes each event straight into the file that filePattern names for its period, e.g.
 * {@code <DirectRollingFile name="app" filePattern="logs/app-%d{yyyy-MM-dd}.log">} with a layout
 * and a RevealedTriggeringPolicy.
 */
@Plugin(name = "DirectRollingFile", category = Core.CATEGORY_NAME, elementType = Appender.ELEMENT_TYPE, printObject = true)
public final class DirectRollingFileAppender extends AbstractOutputStreamAppender<DirectRollingFileManager> {

    /**
     * The appenders now running: one enters when started and leaves when stopped.
     */
    public static class Repository {

        /**
         * CopyOnWriteArraySet lets readers iterate a snapshot while appenders start and stop on
         * other threads.
         */
        private static final Set<DirectRollingFileAppender> appenders = new CopyOnWriteArraySet<DirectRollingFileAppender>();

        /**
         * A read-only view backed by the live set, so it reflects later starts and stops.
         */
        public static Collection<DirectRollingFileAppender> getAppenders() {
            return Collections.unmodifiableSet(appenders);
        }
    }

    private DirectRollingFileAppender(String name, Layout<? extends Serializable> layout, DirectRollingFileManager manager) {
        // No filter; true makes exceptions be ignored, and the second true flushes after each
        // event.
        super(name, layout, null, true, true, Property.EMPTY_ARRAY, manager);
    }

    @Override
    public void start() {
        super.start();
        Repository.appenders.add(this);
    }

    @Override
    public boolean stop(long timeout, TimeUnit timeUnit) {
        Repository.appenders.remove(this);
        return super.stop(timeout, timeUnit);
    }

    @Override
    public void append(LogEvent event) {
        // Rollover is judged by the event's own timestamp, not the clock, so each event lands in
        // the file of its period.
        getManager().checkRollover(event.getTimeMillis());
        super.append(event);
    }

    @PluginFactory
    public static DirectRollingFileAppender createAppender(
            @PluginAttribute("name") String name,
            @PluginAttribute("filePattern") String filePattern,
            @PluginElement("Layout") Layout<? extends Serializable> layout,
            @PluginElement("Policy") RevealedTriggeringPolicy policy) {
        // When a required attribute is missing, the error is logged and no appender is built.
        if (name == null || filePattern == null || policy == null) {
            LOGGER.error("DirectRollingFile needs a name, a filePattern and a RevealedTriggeringPolicy");
            return null;
        }
        if (layout == null) {
            layout = PatternLayout.createDefaultLayout();
        }
        return new DirectRollingFileAppender(name, layout, DirectRollingFileManager.getFileManager(filePattern, layout, policy));
    }
}
