/*
 * Replacement for the CSV tools library's CsvContent, which no registry serves.
 */
package com.dorsadex.odf.tools.csv.io;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Headers and rows of a CSV file.
 */
public class CsvContent {

    private final List<String> headers;
    private final List<List<String>> rows;

    public CsvContent(List<String> headers, List<List<String>> rows) {
        this.headers = headers;
        this.rows = rows;
    }

    public static CsvContent empty() {
        return new CsvContent(List.of(), List.of());
    }

    public List<String> getHeaders() {
        return headers;
    }

    public List<List<String>> getRows() {
        return rows;
    }

    /**
     * @return one map per row, from header to value, in header order
     */
    public List<Map<String, String>> getRecords() {
        return getRecords(0, rows.size());
    }

    /**
     * @param start zero-based index of the first row, inclusive
     * @param end index after the last row, exclusive; both are clamped to the rows there are
     */
    public List<Map<String, String>> getRecords(int start, int end) {
        int to = Math.max(0, Math.min(end, rows.size()));
        int from = Math.max(0, Math.min(start, to));
        return rows.subList(from, to).stream().map(this::toRecord).collect(Collectors.toList());
    }

    private Map<String, String> toRecord(List<String> row) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            record.put(headers.get(i), row.get(i));
        }
        return record;
    }
}
