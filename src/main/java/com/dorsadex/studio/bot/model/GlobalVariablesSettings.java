package com.dorsadex.studio.bot.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Global variables, handed to the bot as run parameters.
 */
public class GlobalVariablesSettings {

    /**
     * Insertion order is kept, and entries are added through the getter.
     */
    private final List<GlobalVariableEntryDto> variables = new ArrayList<>();

    public List<GlobalVariableEntryDto> getVariables() {
        return variables;
    }
}
