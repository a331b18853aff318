package com.dorsadex.studio.bot.model;

import java.util.ArrayList;
import java.util.List;

/**
 * PF4J class loading of the bot's dependencies.
 */
public class ClassloaderSettings {

    /**
     * All flags are false until set.
     */
    private boolean pf4jEnabled;
    private boolean cacheEnabled;
    /**
     * No setter: packages are added to the list that the getter returns.
     */
    private final List<String> whitelistPackages = new ArrayList<>();

    public boolean isPf4jEnabled() {
        return pf4jEnabled;
    }

    public void setPf4jEnabled(boolean pf4jEnabled) {
        this.pf4jEnabled = pf4jEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public List<String> getWhitelistPackages() {
        return whitelistPackages;
    }
}
