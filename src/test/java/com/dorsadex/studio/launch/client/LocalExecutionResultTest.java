/*
 * Checks how LocalExecutionResult turns task results into a status, error messages, failed results
 * and one CSV table of the bots' answers. The helpers at the end build each result. success wraps
 * one question map with a snapshot that names a column case, and failed carries no data but does
 * carry a TaskError. The tests fix which results count as failed and how columns are ordered,
 * cased and filled. They also check that the CSV is written to a file only once.
 */
package com.dorsadex.studio.launch.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.bot.bep.output.v1.SnapshotData;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.LaunchSettings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LocalExecutionResultTest {

    private final LaunchSettings settings = new LaunchSettings();

    @Test
    void failsWhenOneTaskFailedAndListsOnlyFailedResultsAndTheirNonBlankMessages() {
        // Kept in a variable so the test can check that getFailedResults returns this same
        // instance.
        TaskResult<BotTaskResultData> failed = failed("Bot config is blank");
        // One success, one failure with a message and one failure whose message is only a space.
        // The blank one still counts as a failed result but adds no error message.
        List<TaskResult<BotTaskResultData>> results = List.of(success("lower", question("a", "1")), failed, failed(" "));

        LocalExecutionResult result = new LocalExecutionResult(results, settings);
        assertEquals(ExecutionStatus.FAILED, result.getStatus());
        assertEquals(List.of("Bot config is blank"), result.getErrorMessages());
        assertEquals(2, result.getFailedResults().size());
        assertSame(failed, result.getFailedResults().get(0));
        // Only the successful task adds a row, because failed results have null data.
        assertEquals(1, result.getOutputData().getRecords().size());

        LocalExecutionResult succeeded = new LocalExecutionResult(results.subList(0, 1), settings);
        assertEquals(ExecutionStatus.SUCCESS, succeeded.getStatus());
        assertTrue(succeeded.getErrorMessages().isEmpty());
        assertTrue(succeeded.getFailedResults().isEmpty());

        // The status passed in wins over the one derived from the results. Error messages still
        // come only from failed results, and there are none here.
        LocalExecutionResult timedOut = new LocalExecutionResult(results.subList(0, 1), settings, ExecutionStatus.FAILED);
        assertEquals(ExecutionStatus.FAILED, timedOut.getStatus());
        assertTrue(timedOut.getErrorMessages().isEmpty());
    }

    @Test
    void writesQuestionsAsRowsWithColumnsInFirstSeenOrderAndCaseOfTheFirstSnapshot() {
        LinkedHashMap<String, List<String>> second = question("Name", "b");
        second.put("City", List.of("x", "y"));
        // The column case comes from the first result's snapshot, so "upper" applies although the
        // second result asks for "lower". Columns follow the order in which they are first seen
        // across all questions.
        List<TaskResult<BotTaskResultData>> results = List.of(success("upper", question("Name", "a")), success("lower", second));

        CsvContent output = new LocalExecutionResult(results, settings).getOutputData();
        assertEquals(List.of("NAME", "CITY"), output.getHeaders());
        // A column that a question lacks is filled with an empty string, and several answers are
        // joined with a bar. So the first row has no City, and the second holds x|y.
        assertEquals(List.of(List.of("a", ""), List.of("b", "x|y")), output.getRows());

        // Alone, the second result is the first one, so its "lower" case applies.
        assertEquals(List.of("name", "city"), new LocalExecutionResult(List.of(results.get(1)), settings)
                .getOutputData().getHeaders());
        assertEquals(List.of("Name"), new LocalExecutionResult(List.of(success(null, question("Name", "a"))), settings)
                .getOutputData().getHeaders());
        assertTrue(new LocalExecutionResult(List.of(), settings).getOutputData().getHeaders().isEmpty());

        // A result with null data adds no row. Placed first, it also leaves names uncased: "Name"
        // stays as written although the next result asks for "upper".
        TaskResult<BotTaskResultData> noData = new TaskResult<>(null, TaskStatus.SUCCESS, null);
        assertEquals(List.of("Name"), new LocalExecutionResult(List.of(noData, results.get(0)), settings)
                .getOutputData().getHeaders());

        // Columns are told apart before casing, so "Name" and "name" stay two columns. Both print
        // as NAME, and each keeps its own answer.
        LinkedHashMap<String, List<String>> sameNameInOtherCase = question("Name", "a");
        sameNameInOtherCase.put("name", List.of("b"));
        CsvContent upper = new LocalExecutionResult(List.of(success("upper", sameNameInOtherCase)), settings).getOutputData();
        assertEquals(List.of("NAME", "NAME"), upper.getHeaders());
        assertEquals(List.of(List.of("a", "b")), upper.getRows());
    }

    @Test
    void writesOutputDataIntoOneTemporaryFile() throws IOException {
        LocalExecutionResult result = new LocalExecutionResult(List.of(success("keep", question("Name", "a"))), settings);

        // Rows end in CRLF after the header row. The second call returns the very same Path, so
        // the file is made once and then reused.
        Path file = result.getOutputDataAsFile();
        assertEquals("Name\r\na\r\n", Files.readString(file));
        assertSame(file, result.getOutputDataAsFile());
    }

    static LinkedHashMap<String, List<String>> question(String column, String answer) {
        LinkedHashMap<String, List<String>> question = new LinkedHashMap<>();
        question.put(column, List.of(answer));
        return question;
    }

    static TaskResult<BotTaskResultData> success(String columnCase, LinkedHashMap<String, List<String>> question) {
        return new TaskResult<>(new BotTaskResultData(List.of(question), new SnapshotData(columnCase)), TaskStatus.SUCCESS, null);
    }

    static TaskResult<BotTaskResultData> failed(String message) {
        return new TaskResult<>(null, TaskStatus.FAILED, new TaskError(message, "trace of " + message));
    }
}
