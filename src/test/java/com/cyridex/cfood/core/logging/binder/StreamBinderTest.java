/*
 * Checks the stream binders. After bind(), each line printed to System.out must become one INFO
 * event of the named logger, and each line printed to System.err one ERROR event, unless setLevel
 * chose another level. keepEventsOf hangs a capturing appender on that logger in the current
 * LoggerContext. The @After method puts the original streams back so later tests print normally.
 */
package com.cyridex.cfood.core.logging.binder;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.After;
import org.junit.Test;

public class StreamBinderTest {

    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final List<LogEvent> events = new ArrayList<LogEvent>();

    @After
    public void restoreStreams() {
        System.setOut(out);
        System.setErr(err);
    }

    private void keepEventsOf(String loggerName) {
        LoggerContext context = LoggerContext.getContext(false);
        AbstractAppender appender = new AbstractAppender(loggerName + "-kept", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // toImmutable copies the event, because log4j may reuse a mutable event object
                // after append returns.
                events.add(event.toImmutable());
            }
        };
        appender.start();
        // Hooks the capturing appender onto the named logger's configuration.
        context.getConfiguration().addLoggerAppender(context.getLogger(loggerName), appender);
    }

    private void assertEvent(int index, String loggerName, Level level, String message) {
        assertEquals(loggerName, events.get(index).getLoggerName());
        assertEquals(level, events.get(index).getLevel());
        assertEquals(message, events.get(index).getMessage().getFormattedMessage());
    }

    @Test
    public void eachStdoutLineIsOneInfoEvent() {
        keepEventsOf("stdout");
        StdoutStreamBinder binder = new StdoutStreamBinder();
        binder.setLoggerName("stdout");
        binder.bind();

        // Hangul text checks that multi-byte characters written byte by byte still arrive as one
        // intact line.
        System.out.println("첫 번째 줄");
        // A print without a newline is held until println ends the line, so both parts make a
        // single event.
        System.out.print("second ");
        System.out.println("line");

        assertEquals(2, events.size());
        assertEvent(0, "stdout", Level.INFO, "첫 번째 줄");
        assertEvent(1, "stdout", Level.INFO, "second line");
    }

    @Test
    public void eachStderrLineIsOneErrorEventUnlessTheLevelIsSet() {
        keepEventsOf("stderr");
        StderrStreamBinder binder = new StderrStreamBinder();
        binder.setLoggerName("stderr");
        binder.bind();
        System.err.println("failed");

        // Binding again after setLevel makes the following lines use WARN instead of ERROR.
        binder.setLevel(Level.WARN);
        binder.bind();
        System.err.println("careful");

        assertEquals(2, events.size());
        assertEvent(0, "stderr", Level.ERROR, "failed");
        assertEvent(1, "stderr", Level.WARN, "careful");
    }
}
