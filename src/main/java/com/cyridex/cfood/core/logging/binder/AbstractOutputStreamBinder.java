/*
 * Redirects a console stream into a Log4j logger: subclasses pick the level and which System
 * stream to replace, and bind installs a PrintStream that writes through a LoggingOutputStream
 * built from the logger and level held here.
 */
package com.cyridex.cfood.core.logging.binder;

import java.io.PrintStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractOutputStreamBinder {

    private Logger logger;
    private Level level;

    public void setLoggerName(String loggerName) {
        // The logger is kept only when its name matches the requested one; otherwise the previous
        // logger, or null, stays in place.
        Logger logger = LogManager.getLogger(loggerName);
        if (logger.getName().equals(loggerName)) {
            this.logger = logger;
        }
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    protected PrintStream getPrintStream() {
        // Each call builds a new stream with autoflush on, so println output is flushed at once;
        // call setLoggerName before bind.
        return new PrintStream(new LoggingOutputStream(logger, level), true);
    }

    public abstract void bind();
}
