package com.cyridex.cfood.core.logging.binder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Gathers the bytes printed and logs each line, without its terminator, as one event. A line is
 * decoded whole, in the charset that PrintStream encodes with, so multi-byte characters stay intact.
 */
public class LoggingOutputStream extends OutputStream {

    private Logger logger;
    private Level level;
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LoggingOutputStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public void write(int b) {
        if (b == '\n') {
            String text = new String(line.toByteArray(), Charset.defaultCharset());
            line.reset();
            if (text.endsWith("\r")) {
                text = text.substring(0, text.length() - 1);
            }
            logger.log(level, text);
        } else {
            line.write(b);
        }
    }
}
