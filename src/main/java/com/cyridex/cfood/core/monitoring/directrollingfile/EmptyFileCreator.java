/*
 * Creates the file each scheduled task names, so it exists even when nothing has been logged to it
 * yet. It creates missing parent directories first, then the file, and reports the outcome to an
 * optional observer.
 */
package com.cyridex.cfood.core.monitoring.directrollingfile;

import java.io.File;
import java.io.IOException;

public class EmptyFileCreator implements DirectRollingFileTaskHandler {

    private EmptyFileCreationObserver observer;

    public void setObserver(EmptyFileCreationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void handle(String appenderName, String fileName) {
        File file = new File(fileName);
        File path = file.getParentFile();
        if (path != null && !path.exists()) {
            // The result of mkdirs is ignored; if the directory still does not exist,
            // createNewFile throws and the error callback reports it.
            path.mkdirs();
        }
        try {
            // When the file already exists, or createNewFile returns false because it appeared
            // after the exists check, fileExists is reported.
            if (!file.exists() && file.createNewFile()) {
                if (observer != null) {
                    observer.fileCreated(appenderName, fileName);
                }
            } else if (observer != null) {
                observer.fileExists(appenderName, fileName);
            }
        } catch (IOException e) {
            // With no observer set, every outcome, errors included, is dropped silently.
            if (observer != null) {
                observer.error(appenderName, fileName, e);
            }
        }
    }
}
