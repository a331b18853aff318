/*
 * Holds a snapshot of the task results of one launch and derives from it the launch status, CSV
 * output built from successful results, and failure details. The constructors copy the list, so
 * results added to the caller's list afterwards are not seen. The status is either given by the
 * caller or set to FAILED when any result is not SUCCESS. The CSV file is written on the first
 * request and its path reused afterwards.
 */
package com.dorsadex.studio.launch.client;

import com.dorsadex.odf.tools.csv.TemporaryFiles;
import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.odf.tools.csv.io.CsvWriter;
import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.launch.processor.BotTaskResultDataToCsvConverter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class LocalExecutionResult implements ExecutionResult {

    private final List<TaskResult<BotTaskResultData>> results;
    private final LaunchSettings settings;
    private final ExecutionStatus status;
    /**
     * Path of the written CSV file: null until getOutputDataAsFile first runs, and read and set
     * only under this object's monitor.
     */
    private Path outputDataFile;

    /**
     * Creates an instance of {@code LocalExecutionResult} from list of {@link TaskResult} items.
     *
     * @param results bot task execution results
     * @param settings launch settings that produced these execution results
     * @param status execution status
     */
    public LocalExecutionResult(List<TaskResult<BotTaskResultData>> results, LaunchSettings settings,
            ExecutionStatus status) {
        this.results = new ArrayList<>(results);
        this.settings = settings;
        this.status = status;
    }

    /**
     * Creates an instance of {@code LocalExecutionResult} from list of {@link TaskResult} items. Defines an
     * execution success status by analyzing tasks results.
     *
     * @param results bot task execution results
     * @param settings launch settings that produced these execution results
     */
    public LocalExecutionResult(List<TaskResult<BotTaskResultData>> results, LaunchSettings settings) {
        this.results = new ArrayList<>(results);
        this.settings = settings;
        // Runs after results is assigned, since it reads that field; with an empty list no result
        // fails and the status is SUCCESS.
        this.status = defineExecutionStatus();
    }

    @Override
    public LaunchSettings getLaunchSettings() {
        return settings;
    }

    @Override
    public ExecutionStatus getStatus() {
        return status;
    }

    @Override
    public CsvContent getOutputData() {
        // Only SUCCESS results contribute data; for example, with three results of which one
        // failed, the CSV is built from two data items. The CSV content is rebuilt on every call.
        List<BotTaskResultData> tasksOutput = results.stream()
                .filter(result -> result.getStatus() == TaskStatus.SUCCESS)
                .map(TaskResult::getData)
                .collect(Collectors.toList());

        return new BotTaskResultDataToCsvConverter(tasksOutput).toCsvContent();
    }

    /**
     * Synchronized so that concurrent first calls create a single temporary file; later calls
     * return the cached path without writing again.
     */
    public synchronized Path getOutputDataAsFile() {
        if (outputDataFile != null) {
            return outputDataFile;
        }
        Path file = new TemporaryFiles().create("bot-task-", "-output.csv");
        new CsvWriter().writeFile(getOutputData(), file.toFile());
        outputDataFile = file;
        return outputDataFile;
    }

    public List<String> getErrorMessages() {
        // The status alone decides this branch, so with SUCCESS given to the three-argument
        // constructor the list is empty even if some results did not succeed.
        if (status == ExecutionStatus.SUCCESS) {
            return Collections.emptyList();
        }
        // Each non-success result's error is dereferenced for its message, so such a result
        // without an error throws NullPointerException; blank or whitespace-only messages are
        // dropped.
        return results.stream()
                .filter(result -> result.getStatus() != TaskStatus.SUCCESS)
                .map(TaskResult::getError)
                .map(TaskError::getMessage)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
    }

    public List<TaskResult<BotTaskResultData>> getFailedResults() {
        if (status == ExecutionStatus.SUCCESS) {
            return Collections.emptyList();
        }
        return results.stream()
                .filter(result -> result.getStatus() != TaskStatus.SUCCESS)
                .collect(Collectors.toList());
    }

    private ExecutionStatus defineExecutionStatus() {
        // Any status other than SUCCESS counts as a failure, not only FAILED.
        boolean failed = results.stream()
                .map(TaskResult::getStatus)
                .anyMatch(status -> status != TaskStatus.SUCCESS);
        return failed ? ExecutionStatus.FAILED : ExecutionStatus.SUCCESS;
    }
}
