/*
 * Builds the PF4J isolation info for a launch from its classloader settings, or returns null when
 * PF4J is disabled. The plugin id falls back to a fixed default, and the whitelist is the
 * predefined packages followed by the project's own.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.classpath.IsolationInfo;
import com.dorsadex.studio.bot.model.ClassloaderSettings;
import com.dorsadex.studio.bot.model.LaunchSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts classloader settings (PF4J specific settings) from launch settings.
 */
class IsolationInfoSupplier implements Supplier<IsolationInfo> {

    private static final Logger logger = LoggerFactory.getLogger(IsolationInfoSupplier.class);

    static final String DEFAULT_PLUGIN_ID = "local-bot-execution-plugin";

    private final LaunchSettings settings;
    private final List<String> pf4jPredefinedPackages;
    private final ClassloaderSettings classloaderSettings;

    IsolationInfoSupplier(LaunchSettings settings, List<String> pf4jPredefinedPackages) {
        this.settings = settings;
        this.pf4jPredefinedPackages = pf4jPredefinedPackages;
        // Read once at construction. get() can run once per task input, and each call reads this
        // same object.
        this.classloaderSettings = settings.getClassloaderSettings();
    }

    @Override
    public IsolationInfo get() {
        if (!classloaderSettings.isPf4jEnabled()) {
            // Null means no isolation; the dependency mappers pass it straight into
            // RuntimeDependencies.
            return null;
        }

        String pluginId = getPluginId();
        boolean cacheEnabled = classloaderSettings.isCacheEnabled();
        List<String> whitelistPackages = getWhitelistPackages();

        logger.debug("PF4J settings: plugin ID: '{}', cache enabled: {}, whitelist packages: {}",
                pluginId, cacheEnabled, whitelistPackages);

        return new IsolationInfo(pluginId, cacheEnabled, whitelistPackages);
    }

    /**
     * Uses the project name as plugin id, or the default id if the project name is blank
     */
    private String getPluginId() {
        // Example: a project name of "   " is blank, so the id becomes local-bot-execution-plugin.
        return StringUtils.isNotBlank(settings.getProjectName()) ? settings.getProjectName() : DEFAULT_PLUGIN_ID;
    }

    private List<String> getWhitelistPackages() {
        // Copying first leaves the predefined list untouched. The result has the predefined
        // packages first, and a package present in both lists appears twice.
        List<String> whitelistPackages = new ArrayList<>(pf4jPredefinedPackages);
        whitelistPackages.addAll(classloaderSettings.getWhitelistPackages());
        return whitelistPackages;
    }

}
