package com.dorsadex.studio.bot.model;

/**
 * SSH host through which the bot reaches the studio's application, when one is set.
 */
public class SshSettings {

    /**
     * Null means no SSH host is set.
     */
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
