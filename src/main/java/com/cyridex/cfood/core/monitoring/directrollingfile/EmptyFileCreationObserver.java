package com.cyridex.cfood.core.monitoring.directrollingfile;

import java.io.IOException;

public interface EmptyFileCreationObserver {

    /**
     * Called when the file was already present or could not be newly created.
     */
    public abstract void fileExists(String appenderName, String fileName);

    public abstract void fileCreated(String appenderName, String fileName);

    public abstract void error(String appenderName, String fileName, IOException e);
}
