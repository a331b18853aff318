/*
 * Replacement for the web harvest classpath type RuntimeDependencies, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

/**
 * What a bot needs on its class path: external or project dependencies, and how they are
 * isolated (null: not isolated).
 */
public class RuntimeDependencies {

    private final ExternalDependencies externalDependencies;
    private final ProjectDependencies projectDependencies;
    private final IsolationInfo isolationInfo;

    public RuntimeDependencies(ExternalDependencies externalDependencies, IsolationInfo isolationInfo) {
        this(externalDependencies, null, isolationInfo);
    }

    public RuntimeDependencies(ProjectDependencies projectDependencies, IsolationInfo isolationInfo) {
        this(null, projectDependencies, isolationInfo);
    }

    private RuntimeDependencies(ExternalDependencies externalDependencies, ProjectDependencies projectDependencies,
            IsolationInfo isolationInfo) {
        this.externalDependencies = externalDependencies;
        this.projectDependencies = projectDependencies;
        this.isolationInfo = isolationInfo;
    }

    public static RuntimeDependencies empty() {
        return new RuntimeDependencies(null, null, null);
    }
}
