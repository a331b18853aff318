/*
 * Turns a list of web-harvest task outputs into CSV content. The constructor gathers everything up
 * front: it takes each output's bot result, merges all of their question maps into one list, and
 * collects the maps' keys into a header set in first-seen order. toCsvContent passes the headers
 * and questions to QuestionDataExtractor for the rows. It passes the headers to ColumnCaseUpdater
 * for the final names, using the column case from the first result only.
 */
package com.dorsadex.studio.launch.processor;

import com.freedomoss.crowdcontrol.webharvest.executor.WebHarvestTaskOutput;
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

public final class WebHarvestTaskOutputToCsvConverter {

    private final List<BotTaskResultData> botTaskResults;
    private final List<LinkedHashMap<String, List<String>>> questions;
    private final Set<String> headers;

    public WebHarvestTaskOutputToCsvConverter(List<WebHarvestTaskOutput> tasksOutput) {
        // Null results stay in this list and still count as non-empty in toCsvContent.
        this.botTaskResults = tasksOutput.stream()
                .map(WebHarvestTaskOutput::getBotTaskResultData)
                .collect(Collectors.toList());

        this.questions = botTaskResults.stream()
                .flatMap(resultData -> extractQuestions(resultData).stream())
                .collect(Collectors.toList());

        // Keys are kept in first-seen order, so questions {a,b} then {b,c} give columns a, b, c.
        this.headers = questions.stream()
                .flatMap(question -> question.keySet().stream())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public CsvContent toCsvContent() {
        // If every result lacks questions, there are no headers and the empty CSV is returned.
        if (botTaskResults.isEmpty() || headers.isEmpty()) {
            return CsvContent.empty();
        }

        List<List<String>> content = new QuestionDataExtractor(headers)
                .get(questions);

        List<String> updatedHeaders = new ColumnCaseUpdater(headers)
                .update(getColumnCaseValue());

        return new CsvContent(updatedHeaders, content);
    }

    /**
     * We assume that all BotTaskResultData has the same ColumnCase value
     */
    private String getColumnCaseValue() {
        if (botTaskResults.isEmpty()) {
            return "";
        }

        // A null first result, snapshot or case value yields "", and that is what
        // ColumnCaseUpdater receives.
        return Optional.ofNullable(botTaskResults.get(0))
                .map(BotTaskResultData::getSnapshot)
                .map(SnapshotData::getColumnNameCase)
                .orElse("");
    }

    private static List<LinkedHashMap<String, List<String>>> extractQuestions(BotTaskResultData resultData) {
        // Null result data or a null question list both become an empty list, so flatMap adds
        // nothing for them.
        return Optional.ofNullable(resultData)
                .map(BotTaskResultData::getQuestions)
                .orElse(Collections.emptyList());
    }
}
