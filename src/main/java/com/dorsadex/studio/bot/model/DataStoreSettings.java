package com.dorsadex.studio.bot.model;

/**
 * The launch's datastores: the folder of their CSV files, the database the bot reaches them in,
 * and whether the studio runs in local mode or behind a service URL.
 */
public class DataStoreSettings {

    /**
     * Folder that holds the datastore CSV files directly; its "working-copy" subfolder holds their
     * copies.
     */
    private String location;
    /**
     * LaunchExample fills url, username and password from the datastore.db.* properties.
     */
    private String url;
    private String username;
    private String password;
    /**
     * False until set.
     */
    private boolean localMode;
    private String serviceUrl;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
