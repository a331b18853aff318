package com.dorsadex.studio.bot.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The bot's configs, its dependencies and where its output goes.
 */
public class BotTaskDataSettings {

    private BotTask mainConfig;
    /**
     * Changed in place through the getter; there is no setter.
     */
    private final List<BotTask> includedConfigs = new ArrayList<>();
    /**
     * Keeps insertion order and drops dependencies that are equal by path and coordinates.
     */
    private final Set<MavenDependency> mavenDependencies = new LinkedHashSet<>();
    private boolean serializeDependencies;
    /**
     * Held as text and not checked here.
     */
    private String outputDataFolder;

    public BotTask getMainConfig() {
        return mainConfig;
    }

    public void setMainConfig(BotTask mainConfig) {
        this.mainConfig = mainConfig;
    }

    public List<BotTask> getIncludedConfigs() {
        return includedConfigs;
    }

    public Set<MavenDependency> getMavenDependencies() {
        return mavenDependencies;
    }

    public boolean isSerializeDependencies() {
        return serializeDependencies;
    }

    public void setSerializeDependencies(boolean serializeDependencies) {
        this.serializeDependencies = serializeDependencies;
    }

    public String getOutputDataFolder() {
        return outputDataFolder;
    }

    public void setOutputDataFolder(String outputDataFolder) {
        this.outputDataFolder = outputDataFolder;
    }
}
