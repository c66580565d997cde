package com.cyridex.cfood.core.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.appender.AbstractManager;
import org.apache.logging.log4j.core.appender.ManagerFactory;
import org.apache.logging.log4j.core.appender.OutputStreamManager;
import org.apache.logging.log4j.core.appender.rolling.PatternProcessor;
import org.apache.logging.log4j.core.util.Constants;
import org.apache.logging.log4j.core.util.FileUtils;

/**
 * Writes straight into the file that the pattern names for the current period: there is no active
 * file and nothing is renamed. The file is opened on the first write of its period.
 */
public class DirectRollingFileManager extends OutputStreamManager {

    private final PatternProcessor processor;
    private final RevealedTriggeringPolicy policy;
    private String fileName;
    private long nextRolloverTime;

    protected DirectRollingFileManager(String filePattern, Layout<? extends Serializable> layout, RevealedTriggeringPolicy policy) {
        super(null, null, filePattern, true, layout, false, ByteBuffer.wrap(new byte[Constants.ENCODER_BYTE_BUFFER_SIZE]));
        this.processor = new PatternProcessor(filePattern);
        this.policy = policy;
        policy.initialize(filePattern);
        roll(System.currentTimeMillis());
    }

    /**
     * One manager per file pattern, shared by the appenders that name it.
     */
    public static DirectRollingFileManager getFileManager(String filePattern, final Layout<? extends Serializable> layout, final RevealedTriggeringPolicy policy) {
        ManagerFactory<DirectRollingFileManager, Object> factory = (name, data) -> new DirectRollingFileManager(name, layout, policy);
        return AbstractManager.getManager(filePattern, factory, null);
    }

    /**
     * The name that the pattern gives for the time; safe to call from other threads, also after
     * the manager was stopped.
     */
    public String getFileName(long time) {
        synchronized (processor) {
            processor.setPrevFileTime(time);
            StringBuilder buf = new StringBuilder();
            processor.formatFileName(buf, false, null);
            return buf.toString();
        }
    }

    public RevealedTriggeringPolicy getTriggeringPolicy() {
        return policy;
    }

    /**
     * An event at or after the next rollover time closes the current file; the next write opens
     * the file of the event's period.
     */
    public synchronized void checkRollover(long time) {
        if (time >= nextRolloverTime) {
            if (hasOutputStream()) {
                writeFooter();
                closeOutputStream();
                setOutputStream(null);
            }
            roll(time);
        }
    }

    private void roll(long time) {
        fileName = getFileName(time);
        nextRolloverTime = policy.getNextRolloverTime(time);
    }

    @Override
    protected OutputStream createOutputStream() throws IOException {
        File file = new File(fileName);
        FileUtils.makeParentDirs(file);
        boolean empty = file.length() == 0;
        OutputStream os = new FileOutputStream(file, true);
        if (empty) {
            writeHeader(os);
        }
        return os;
    }
}
