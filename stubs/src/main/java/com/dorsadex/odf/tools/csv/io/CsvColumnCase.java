/*
 * Replacement for the CSV tools library's CsvColumnCase, which no registry serves.
 */
package com.dorsadex.odf.tools.csv.io;

/**
 * Case of CSV column names.
 */
public enum CsvColumnCase {
    KEEP("keep"),
    LOWER("lower"),
    UPPER("upper");

    private final String columnCase;

    CsvColumnCase(String columnCase) {
        this.columnCase = columnCase;
    }

    public String getColumnCase() {
        return columnCase;
    }
}
