package com.dorsadex.studio.bot.model;

/**
 * Where the bot reaches the studio's internal application.
 */
public class CtSettings {

    /**
     * Host and context path are kept apart, and both stay null until set.
     */
    private String internalAppHost;
    private String internalAppContextPath;

    public String getInternalAppHost() {
        return internalAppHost;
    }

    public void setInternalAppHost(String internalAppHost) {
        this.internalAppHost = internalAppHost;
    }

    public String getInternalAppContextPath() {
        return internalAppContextPath;
    }

    public void setInternalAppContextPath(String internalAppContextPath) {
        this.internalAppContextPath = internalAppContextPath;
    }
}
