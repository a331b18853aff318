package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.classpath.RuntimeDependencies;
import com.dorsadex.studio.bot.model.MavenDependency;

import java.util.Collection;

/**
 * Strategy chosen per launch: external or serialized dependencies.
 */
@FunctionalInterface
interface DependenciesMapper {

    /**
     * Maps Maven dependencies to Crowd Control runtime dependencies (to configure external/serialized dependencies)
     */
    RuntimeDependencies map(Collection<MavenDependency> dependencies);

}
