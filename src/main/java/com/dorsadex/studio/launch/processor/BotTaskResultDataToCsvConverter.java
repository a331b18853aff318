/*
 * Builds CSV content from bot task results. The constructor flattens every result's question maps
 * into one list of rows, treating a null result or a null question list as empty. It also collects
 * the union of all question keys as headers in first-seen order. toCsvContent then fills one row
 * per question with one cell per header, and sets the header case from the first result.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.bot.bep.output.v1.SnapshotData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class BotTaskResultDataToCsvConverter {
  private final List<BotTaskResultData> botTaskResults;
  private final List<LinkedHashMap<String, List<String>>> questions;
  private final Set<String> headers;

  public BotTaskResultDataToCsvConverter(List<BotTaskResultData> botTaskResults) {
    this.botTaskResults = botTaskResults;
    // For example, two results with questions keyed {a,b} and {b,c} give two rows and headers
    // [a,b,c].
    this.questions = botTaskResults.stream()
        .flatMap(resultData -> extractQuestions(resultData).stream())
        .collect(Collectors.toList());
    this.headers = questions.stream()
        .flatMap(question -> question.keySet().stream())
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  public CsvContent toCsvContent() {
    // Results that are all null or hold no questions leave the headers empty, so either check can
    // produce empty content.
    if (botTaskResults.isEmpty() || headers.isEmpty()) {
      return CsvContent.empty();
    }
    // Cells follow the header set's order, so a question lacking a header gets an empty cell in
    // that column.
    List<List<String>> content = new QuestionDataExtractor(headers).get(questions);
    // Column case comes only from the first result's snapshot; an absent result, snapshot or
    // value means "".
    List<String> updatedHeaders = new ColumnCaseUpdater(headers).update(getColumnCaseValue());
    return new CsvContent(updatedHeaders, content);
  }

  private String getColumnCaseValue() {
    if (botTaskResults.isEmpty()) {
      return "";
    }
    return Optional.ofNullable(botTaskResults.get(0))
        .map(BotTaskResultData::getSnapshot)
        .map(SnapshotData::getColumnNameCase)
        .orElse("");
  }

  private static List<LinkedHashMap<String, List<String>>> extractQuestions(BotTaskResultData resultData) {
    return Optional.ofNullable(resultData)
        .map(BotTaskResultData::getQuestions)
        .orElse(Collections.emptyList());
  }
}
