/*
 * Replacement for the web harvest classpath type ExternalDependency, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

import java.util.Objects;

/**
 * A dependency by path and Maven coordinates. Equal by value.
 */
public class ExternalDependency {

    private final String path;
    private final String gav;

    public ExternalDependency(String path, String gav) {
        this.path = path;
        this.gav = gav;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExternalDependency)) {
            return false;
        }
        ExternalDependency that = (ExternalDependency) o;
        return Objects.equals(path, that.path) && Objects.equals(gav, that.gav);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, gav);
    }
}
