/*
 * Replacement for the web harvest DTO SourceDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * Where a campaign's bot browses from.
 */
public class SourceDto {

    private ProxySettingsDto proxySettings;

    public void setProxySettings(ProxySettingsDto proxySettings) {
        this.proxySettings = proxySettings;
    }
}
