/*
 * Replacement for the web harvest DTO ConfigurationDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * An instance configuration: its id and its JSON data.
 */
public class ConfigurationDto {

    private final String id;
    private final String jsonData;

    private ConfigurationDto(String id, String jsonData) {
        this.id = id;
        this.jsonData = jsonData;
    }

    public static ConfigurationDto create(String id, String jsonData) {
        return new ConfigurationDto(id, jsonData);
    }
}
