/*
 * Checks that OutputDataToFileHandler saves CSV content to a file and returns that file in an
 * Optional, which is empty when nothing is saved.
 */
package com.dorsadex.studio.launch.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.odf.tools.csv.io.CsvContent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputDataToFileHandlerTest {

    @TempDir
    Path folder;

    private final CsvContent content = new CsvContent(List.of("Name"), List.of(List.of("a")));

    @Test
    void savesIntoATimestampedFileInTheTargetFolderCreatingIt() throws IOException {
        // Neither folder exists yet, and save creates both.
        Path target = folder.resolve("out/launch");

        File file = new OutputDataToFileHandler(target.toString()).save(content).orElseThrow();
        assertEquals(target.toFile(), file.getParentFile());
        // The generated name is export_ followed by groups of two, two, four and six digits
        // separated by dashes, with a .csv ending.
        assertTrue(file.getName().matches("export_\\d{2}-\\d{2}-\\d{4}-\\d{6}\\.csv"), file.getName());
        assertEquals("Name\r\na\r\n", Files.readString(file.toPath()));
    }

    @Test
    void savesUnderTheGivenNameAndNothingWithoutHeaders() {
        OutputDataToFileHandler handler = new OutputDataToFileHandler(folder.toString(), "result.csv");

        assertEquals(folder.resolve("result.csv").toFile(), handler.save(content).orElseThrow());
        // Content without headers writes no file and gives an empty Optional.
        assertTrue(handler.save(CsvContent.empty()).isEmpty());
    }
}
