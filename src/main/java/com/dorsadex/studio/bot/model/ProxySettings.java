package com.dorsadex.studio.bot.model;

/**
 * Proxy the bot goes through, with optional authentication.
 */
public class ProxySettings {

    /**
     * Enabled and authEnabled are separate flags; this class does not tie the credentials to
     * either of them.
     */
    private boolean enabled;
    private String server;
    /**
     * Stays 0 until set.
     */
    private int port;
    private boolean authEnabled;
    private String username;
    private String password;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
