/*
 * Checks that MonitoringConfig, scheduled on a Spring ThreadPoolTaskScheduler, loads the log4j2
 * configuration named by an AppenderConfig. It must then pass each rollover of the watched
 * appender to an EmptyFileCreator, which creates the new period's file and reports to its
 * observer. The observer turns each callback into a string in a blocking queue, so the test thread
 * can wait for what the scheduler threads report. The second test calls handle directly, once for
 * a file that already exists and once for one that cannot be created.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyridex.cfood.core.logging.DirectRollingFileAppenderTest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.core.LoggerContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public class MonitoringConfigTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A thread-safe queue, since callbacks arrive on scheduler threads while the test thread
     * polls.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    private final EmptyFileCreator creator = new EmptyFileCreator();

    @Before
    public void observe() {
        creator.setObserver(new EmptyFileCreationObserver() {
            @Override
            public void fileExists(String appenderName, String fileName) {
                heard.add("fileExists " + appenderName + " " + fileName);
            }

            @Override
            public void fileCreated(String appenderName, String fileName) {
                heard.add("fileCreated " + appenderName + " " + fileName);
            }

            @Override
            public void error(String appenderName, String fileName, IOException e) {
                heard.add("error " + appenderName + " " + fileName);
            }
        });
    }

    @Test
    public void eachRolloverCreatesTheNewPeriodsFile() throws Exception {
        AppenderConfig appender = new AppenderConfig();
        appender.setUrl(DirectRollingFileAppenderTest.writeConfig(temp.getRoot()).getPath());
        appender.setNames("app");
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.initialize();
        MonitoringConfig monitoring = new MonitoringConfig();
        monitoring.setScheduler(scheduler);
        monitoring.setAppender(appender);
        monitoring.setHandler(creator);
        try {
            monitoring.schedule();
            // The current context must keep its own configuration, cfood-test, rather than the
            // loaded one, which writeConfig names direct.
            assertEquals("cfood-test", LoggerContext.getContext(false).getConfiguration().getName());

            // Three seconds covers the next one-second rollover plus scheduling delay; on timeout
            // poll returns null, which assertNotNull catches.
            String event = heard.poll(3, TimeUnit.SECONDS);
            assertNotNull(event);
            assertTrue(event, event.startsWith("fileCreated app "));
            File file = new File(event.substring("fileCreated app ".length()));
            assertEquals(temp.getRoot(), file.getParentFile());
            assertTrue(file.getName(), file.getName().matches("app-\\d{14}\\.log") && file.isFile());
        } finally {
            scheduler.shutdown();
        }
    }

    @Test
    public void anExistingFileIsReportedAndAnUncreatableOneIsAnError() throws Exception {
        File existing = temp.newFile("existing.log");
        creator.handle("app", existing.getPath());
        assertEquals("fileExists app " + existing.getPath(), heard.poll());

        // A path beneath a regular file cannot get its parent directories, so creation fails and
        // the observer hears error instead of fileCreated.
        String underFile = new File(existing, "sub/new.log").getPath();
        creator.handle("app", underFile);
        assertEquals("error app " + underFile, heard.poll());
    }
}
