/*
 * Callback that receives an appender name and the file name computed for a scheduled time.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

public interface DirectRollingFileTaskHandler {

    void handle(String appenderName, String fileName);
}
