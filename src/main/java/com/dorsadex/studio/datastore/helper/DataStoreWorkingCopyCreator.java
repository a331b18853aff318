package com.dorsadex.studio.datastore.helper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

/**
 * Copies the datastore CSV files of a location into its working-copy folder; a launch writes its
 * datastores back into these copies, and over the files themselves only when it succeeds.
 */
public class DataStoreWorkingCopyCreator {

    /**
     * The tests use this same folder name as a literal.
     */
    static final String WORKING_COPY_FOLDER = "working-copy";

    /**
     * Replaces the working copies of earlier launches with fresh ones.
     */
    public void createWorkingCopies(String location) {
        File workingCopyFolder = workingCopyFolder(location);
        try {
            // Deleting first removes copies of files that are gone from the location; a missing
            // folder is skipped.
            FileUtils.deleteDirectory(workingCopyFolder);
            for (File file : dataStoreFiles(location)) {
                // Creates the folder on the first copy, so a location with no CSV files gets no
                // folder.
                FileUtils.copyFileToDirectory(file, workingCopyFolder);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static File workingCopyFolder(String location) {
        return new File(location, WORKING_COPY_FOLDER);
    }

    /**
     * One CSV file per datastore, directly in the location.
     */
    static Collection<File> dataStoreFiles(String location) {
        // Not recursive, so the working-copy folder's own files are never listed as datastores;
        // other extensions are skipped.
        return FileUtils.listFiles(new File(location), new String[] {"csv"}, false);
    }
}
