/*
 * Converts a set of Maven dependencies into an ExternalDependencies holder by turning each one
 * into an ExternalDependency built from its path and GAV string.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.classpath.ExternalDependencies;
import com.freedomoss.crowdcontrol.webharvest.classpath.ExternalDependency;
import com.dorsadex.studio.bot.model.MavenDependency;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

@SuppressWarnings("WeakerAccess")
class MavenDependenciesMapper {
    ExternalDependencies map(Set<MavenDependency> dependencies) {
        // Collecting into a LinkedHashSet keeps the mapped entries in the input set's iteration
        // order.
        return new ExternalDependencies(dependencies.stream().map(this::map)
                .collect(Collectors.toCollection(LinkedHashSet::new)));
    }

    ExternalDependency map(MavenDependency dependency) {
        return new ExternalDependency(dependency.getPath(), dependency.getGavString());
    }
}
