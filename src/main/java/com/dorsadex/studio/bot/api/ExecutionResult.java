package com.dorsadex.studio.bot.api;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.LaunchSettings;

/**
 * Result of one launch.
 */
public interface ExecutionResult {

    /**
     * @return launch settings that produced this result
     */
    LaunchSettings getLaunchSettings();

    /**
     * @return whether the launch succeeded
     */
    ExecutionStatus getStatus();

    /**
     * @return output data of the launch as CSV
     */
    CsvContent getOutputData();
}
