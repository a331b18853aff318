/*
 * Replacement for the web harvest classpath type ProjectDependencies, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

import java.util.List;

/**
 * Dependencies handed to the worker by content: the project's zipped classes and its libraries.
 */
public class ProjectDependencies {

    private final byte[] classesData;
    private final List<ClasspathLibrary> libraries;

    public ProjectDependencies(byte[] classesData, List<ClasspathLibrary> libraries) {
        this.classesData = classesData;
        this.libraries = libraries;
    }
}
