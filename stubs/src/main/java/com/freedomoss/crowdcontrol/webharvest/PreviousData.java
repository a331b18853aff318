/*
 * Replacement for the web harvest DTO PreviousData, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

import java.util.List;
import java.util.Map;

/**
 * Data that earlier runs left for a task; a local launch hands on an empty one.
 */
public class PreviousData {

    private final Map<String, Object> values;
    private final Map<String, Object> attributes;
    private final List<Object> items;

    public PreviousData(Map<String, Object> values, Map<String, Object> attributes, List<Object> items) {
        this.values = values;
        this.attributes = attributes;
        this.items = items;
    }
}
