/*
 * Replacement for the CSV tools library's CsvWriter, which no registry serves; built on Apache
 * Commons CSV.
 */
package com.dorsadex.odf.tools.csv.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * Writes CSV content, header row first, over a file.
 */
public class CsvWriter {

    public void writeFile(CsvContent content, File file) {
        CSVFormat format = CSVFormat.DEFAULT.builder()
                .setHeader(content.getHeaders().toArray(new String[0]))
                .build();
        try (CSVPrinter printer = format.print(file, StandardCharsets.UTF_8)) {
            printer.printRecords(content.getRows());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
