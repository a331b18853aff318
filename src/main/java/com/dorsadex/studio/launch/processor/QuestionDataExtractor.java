/*
 * Turns question maps into rows with one cell per header, in the header set's iteration order. A
 * missing or empty answer list gives "", and several answers are joined with "|", so ["x","y"]
 * becomes "x|y".
 */
package com.dorsadex.studio.launch.processor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class QuestionDataExtractor {
  private final Set<String> headers;

  QuestionDataExtractor(Set<String> headers) {
    this.headers = headers;
  }

  List<List<String>> get(List<LinkedHashMap<String, List<String>>> questions) {
    return questions.stream()
        .map(this::get)
        .collect(Collectors.toList());
  }

  List<String> get(LinkedHashMap<String, List<String>> question) {
    return headers.stream()
        .map(question::get)
        .map(this::fromQuestionItems)
        .collect(Collectors.toList());
  }

  private String fromQuestionItems(List<String> items) {
    return items == null || items.isEmpty() ? "" : String.join("|", items);
  }
}
