/*
 * Replacement for the web harvest DTO ProxySettingsDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * Proxy a bot goes through.
 */
public class ProxySettingsDto {

    private String server;
    private Integer port;
    private String username;
    private String password;

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
