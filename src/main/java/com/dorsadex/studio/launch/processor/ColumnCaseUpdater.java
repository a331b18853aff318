package com.dorsadex.studio.launch.processor;

import com.dorsadex.odf.tools.csv.io.CsvColumnCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Rewrites header names to lower or upper case, keeping their order and one name per column.
 */
class ColumnCaseUpdater {
  private final Set<String> headers;

  ColumnCaseUpdater(Set<String> headers) {
    this.headers = headers;
  }

  List<String> update(String columnCaseValue) {
    CsvColumnCase columnCase = getCsvColumnCase(columnCaseValue);

    if (columnCase == CsvColumnCase.KEEP) {
      return new ArrayList<>(headers);
    }

    UnaryOperator<String> caseFunction = columnCase == CsvColumnCase.LOWER
        ? String::toLowerCase
        : String::toUpperCase;

    // Headers that differ only in case keep a column each, so every data column has its header.
    return headers.stream()
        .map(caseFunction)
        .collect(Collectors.toList());
  }

  /**
   * Unknown, empty or differently cased names are matched case-insensitively, falling back to
   * KEEP.
   */
  private static CsvColumnCase getCsvColumnCase(String columnCase) {
    return Arrays.stream(CsvColumnCase.values())
        .filter(value -> value.getColumnCase().equalsIgnoreCase(columnCase))
        .findFirst()
        .orElse(CsvColumnCase.KEEP);
  }
}
