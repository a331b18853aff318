package com.dorsadex.studio.launch.mapper;

import com.dorsadex.spa.bot.bep.input.CTTaskInputData;
import com.dorsadex.studio.bot.model.LaunchSettings;

import java.util.List;

/**
 * Holds the startup PF4J package list and builds a fresh mapper per launch.
 */
public class LaunchSettingsConverter {

    private final List<String> pf4jPredefinedPackages;

    public LaunchSettingsConverter(List<String> pf4jPredefinedPackages) {
        this.pf4jPredefinedPackages = pf4jPredefinedPackages;
    }

    /**
     * Converts Local Bot Execution launch settings to input parameters (list of task inputs)
     */
    public List<CTTaskInputData> convert(LaunchSettings settings) {
        return new LaunchSettingsToTaskInputMapper(settings, pf4jPredefinedPackages).convert();
    }

}
