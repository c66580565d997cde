/*
 * Checks that DirectRollingFile writes events straight into the file of their one-second period.
 * writeConfig builds a configuration that rolls every second. The test logs two events more than a
 * second apart through its own LoggerContext, then matches each file's name against the timestamp
 * inside it. writeConfig is public static because MonitoringConfigTest reuses it.
 */
package com.cyridex.cfood.core.logging;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectRollingFileAppenderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes a configuration whose appender "app" rolls every second into dir, each line starting
     * with the event's own second.
     */
    public static File writeConfig(File dir) throws IOException {
        String xml = "<Configuration status=\"warn\" name=\"direct\"><Appenders>"
                + "<DirectRollingFile name=\"app\" filePattern=\"" + dir.getPath() + "/app-%d{yyyyMMddHHmmss}.log\">"
                + "<PatternLayout pattern=\"%d{yyyyMMddHHmmss} %m%n\"/><RevealedTriggeringPolicy/></DirectRollingFile>"
                + "</Appenders><Loggers><Root level=\"info\"><AppenderRef ref=\"app\"/></Root></Loggers></Configuration>";
        File config = new File(dir, "direct.xml");
        Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return config;
    }

    @Test
    public void eventsGoStraightIntoTheFileOfTheirPeriod() throws Exception {
        File dir = temp.getRoot();
        // A separate context built from the written file keeps this appender out of the global
        // logging configuration.
        LoggerContext context = new LoggerContext("direct", null, writeConfig(dir).toURI());
        context.start();
        try {
            Logger logger = context.getLogger("direct");
            logger.info("first");
            // 1100 ms carries the second event past the next second boundary, whatever the first
            // event's millisecond, so it falls into a later period and file.
            Thread.sleep(1100);
            logger.info("second");
        } finally {
            context.stop();
        }

        File[] files = dir.listFiles((folder, name) -> name.startsWith("app-"));
        // Names embed yyyyMMddHHmmss in one directory, so sorting them orders the files by period.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertSingleLine(files[0], "first");
        assertSingleLine(files[1], "second");
    }

    private static void assertSingleLine(File file, String message) throws IOException {
        String[] line = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split(" ");
        // The line's leading timestamp uses the same pattern as the file name, so it must rebuild
        // that name exactly.
        assertEquals("app-" + line[0] + ".log", file.getName());
        assertEquals(message + System.lineSeparator(), line[1]);
    }
}
