/*
 * Replacement for the web harvest classpath type ExternalDependencies, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

import java.util.Set;

/**
 * Dependencies that the worker loads from their paths.
 */
public class ExternalDependencies {

    private final Set<ExternalDependency> dependencies;

    public ExternalDependencies(Set<ExternalDependency> dependencies) {
        this.dependencies = dependencies;
    }
}
