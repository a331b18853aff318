/*
 * Replacement for the web harvest classpath type IsolationInfo, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

import java.util.List;

/**
 * PF4J isolation of a bot's dependencies: plugin id, cache and the packages taken from the parent.
 */
public class IsolationInfo {

    private final String pluginId;
    private final boolean cacheEnabled;
    private final List<String> whitelistPackages;

    public IsolationInfo(String pluginId, boolean cacheEnabled, List<String> whitelistPackages) {
        this.pluginId = pluginId;
        this.cacheEnabled = cacheEnabled;
        this.whitelistPackages = whitelistPackages;
    }
}
