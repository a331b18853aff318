/*
 * Replacement for the utility library's DatabaseProperties, which no registry serves: it carries values only.
 */
package com.dorsadex.utils.security;

/**
 * How the bot reaches a database.
 */
public class DatabaseProperties {

    private String url;
    private String username;
    private String password;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
