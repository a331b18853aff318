/*
 * Replacement for the bot execution protocol's CTTaskInputData, which no registry serves.
 */
package com.dorsadex.spa.bot.bep.input;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values of one task input, handed to the bot.
 */
public class CTTaskInputData {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }
}
