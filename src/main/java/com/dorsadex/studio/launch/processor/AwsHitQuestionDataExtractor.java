/*
 * Turns HIT question records into rows of strings, one row per question and one cell per header,
 * in the header set's iteration order; each cell joins that header's answer values.
 */
package com.dorsadex.studio.launch.processor;

import com.freedomoss.crowdcontrol.webharvest.AwsHitQuestionAnswerItemDto;
import com.freedomoss.crowdcontrol.webharvest.AwsHitQuestionDto;
import com.freedomoss.crowdcontrol.webharvest.AwsHitQuestionItemDto;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class AwsHitQuestionDataExtractor {

    /**
     * Every row follows this set's iteration order, so cells line up with headers only under that
     * order.
     */
    private final Set<String> headers;

    AwsHitQuestionDataExtractor(final Set<String> headers) {
        this.headers = headers;
    }

    List<List<String>> get(final Collection<AwsHitQuestionDto> questions) {
        return questions.stream()
                        .map(this::get)
                        .collect(Collectors.toList());
    }

    List<String> get(final AwsHitQuestionDto question) {
        Map<String, AwsHitQuestionItemDto> questionItems = question.getQuestionItems();
        return headers.stream()
                      .map(questionItems::get)
                      .map(this::fromQuestionItem)
                      .collect(Collectors.toList());
    }

    private String fromQuestionItem(final AwsHitQuestionItemDto questionItem) {
        if (questionItem == null) {
            // A header with no item for this question still yields an empty cell, keeping every
            // row the same length as the header set.
            return "";
        }

        // Answer values "a" and "b" become "a|b"; an item with no answer items becomes "".
        return questionItem.getAnswerItems().stream()
                           .map(AwsHitQuestionAnswerItemDto::getFormInputValue)
                           .collect(Collectors.joining("|"));
    }

}
