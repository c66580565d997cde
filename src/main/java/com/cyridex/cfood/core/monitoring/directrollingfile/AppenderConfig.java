package com.cyridex.cfood.core.monitoring.directrollingfile;

import java.util.Arrays;
import java.util.List;

/**
 * One log4j2 configuration for MonitoringConfig to load, and the names of its appenders to watch.
 */
public class AppenderConfig {

    private String url;
    private List<String> names;

    /**
     * Set as log4j.configurationFile while the configuration is loaded.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setNames(String... names) {
        this.names = Arrays.asList(names);
    }

    public List<String> getNames() {
        return names;
    }
}
