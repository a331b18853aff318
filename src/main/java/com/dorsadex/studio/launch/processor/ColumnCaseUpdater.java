package com.dorsadex.studio.launch.processor;

import com.dorsadex.odf.tools.csv.io.CsvColumnCase;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Rewrites header names to lower or upper case, keeping their order.
 */
class ColumnCaseUpdater {
  private final Set<String> headers;

  ColumnCaseUpdater(Set<String> headers) {
    this.headers = headers;
  }

  Set<String> update(String columnCaseValue) {
    CsvColumnCase columnCase = getCsvColumnCase(columnCaseValue);

    if (columnCase == CsvColumnCase.KEEP) {
      // KEEP returns the same set instance, not a copy.
      return headers;
    }

    UnaryOperator<String> caseFunction = columnCase == CsvColumnCase.LOWER
        ? String::toLowerCase
        : String::toUpperCase;

    // Headers that differ only in case collapse to one, leaving fewer headers than data columns
    // per row.
    return headers.stream()
        .map(caseFunction)
        .collect(Collectors.toCollection(LinkedHashSet::new));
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
