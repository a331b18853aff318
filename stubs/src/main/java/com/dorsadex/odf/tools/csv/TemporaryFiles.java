/*
 * Replacement for the CSV tools library's TemporaryFiles, which no registry serves.
 */
package com.dorsadex.odf.tools.csv;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Creates temporary files.
 */
public class TemporaryFiles {

    /**
     * @return a new empty file in the system's temporary folder
     */
    public Path create(String prefix, String suffix) {
        try {
            return Files.createTempFile(prefix, suffix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
