/*
 * Replacement for the web harvest classpath type ClasspathLibrary, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest.classpath;

/**
 * A library file handed to the worker by content.
 */
public class ClasspathLibrary {

    private final String name;
    private final byte[] data;

    public ClasspathLibrary(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
