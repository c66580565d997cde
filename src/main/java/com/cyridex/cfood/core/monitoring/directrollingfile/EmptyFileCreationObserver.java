/*
 * Receives one outcome from EmptyFileCreator for each handled file: already present, newly
 * created, or failed with an IOException.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import java.io.IOException;

public interface EmptyFileCreationObserver {

    void fileExists(String appenderName, String fileName);

    void fileCreated(String appenderName, String fileName);

    void error(String appenderName, String fileName, IOException e);
}
