/*
 * Turns Maven dependencies into external runtime dependencies by pairing each dependency's path
 * with its GAV string. It then bundles that set with an isolation setting that may be null.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.classpath.ExternalDependencies;
import com.freedomoss.crowdcontrol.webharvest.classpath.ExternalDependency;
import com.freedomoss.crowdcontrol.webharvest.classpath.IsolationInfo;
import com.freedomoss.crowdcontrol.webharvest.classpath.RuntimeDependencies;
import com.dorsadex.studio.bot.model.MavenDependency;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.stream.Collectors;

/**
 * Maps Maven dependencies to Crowd Control runtime dependencies (external dependencies)
 */
class ExternalDependenciesMapper implements DependenciesMapper {

    /**
     * Null when built with the no-arg constructor, or when the caller passes the supplier's null
     * result because PF4J is disabled.
     */
    private final IsolationInfo isolationInfo;

    ExternalDependenciesMapper() {
        this(null);
    }

    ExternalDependenciesMapper(IsolationInfo isolationInfo) {
        this.isolationInfo = isolationInfo;
    }

    @Override
    public RuntimeDependencies map(Collection<MavenDependency> dependencies) {
        ExternalDependencies externalDependencies = createExternalDependencies(dependencies);
        return new RuntimeDependencies(externalDependencies, isolationInfo);
    }

    private ExternalDependencies createExternalDependencies(Collection<MavenDependency> dependencies) {
        // The LinkedHashSet keeps the collection's iteration order and drops elements that
        // ExternalDependency's equality treats as the same. An empty input yields an empty set.
        return new ExternalDependencies(dependencies
                .stream()
                .map(ExternalDependenciesMapper::mapToExternalDependency)
                .collect(Collectors.toCollection(LinkedHashSet::new)));
    }

    private static ExternalDependency mapToExternalDependency(MavenDependency dependency) {
        return new ExternalDependency(dependency.getPath(), dependency.getGavString());
    }

}
