package com.dorsadex.studio.bot.model;

/**
 * One global variable.
 */
public class GlobalVariableEntryDto {

    /**
     * Immutable pair; entries with the same key are not merged.
     */
    private final String key;
    private final String value;

    public GlobalVariableEntryDto(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
