/*
 * Saves the result's output data as CSV into the configured output folder with a timestamped file
 * name, and does nothing when the folder is null or empty.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.api.ExecutionResult;

import org.apache.commons.lang3.StringUtils;

public final class SaveOutputDataPostProcessor implements LaunchPostProcessor {

  @Override
  public void execute(ExecutionResult result) {
    String outputFolder = result.getLaunchSettings().getBotTaskDataSettings().getOutputDataFolder();

    if (StringUtils.isNotEmpty(outputFolder)) {
      // A new handler is made on each call, so every save gets its own date formatter and a fresh
      // timestamped name.
      OutputDataToFileHandler handler = new OutputDataToFileHandler(outputFolder);
      handler.save(result.getOutputData());
    }
  }
}
