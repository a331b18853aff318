/*
 * Logs at debug level the launch id and project name from the result's launch settings; the status
 * and output data are not read.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.LaunchSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogResultLaunchPostProcessor implements LaunchPostProcessor {

  private static final Logger logger = LoggerFactory.getLogger(LogResultLaunchPostProcessor.class);

  @Override
  public void execute(ExecutionResult result) {
    LaunchSettings settings = result.getLaunchSettings();

    // The placeholders defer formatting, so the message is built only when debug logging is
    // enabled.
    logger.debug("Bot task launch '{}' for project '{}' has completed", settings.getLaunchId(), settings.getProjectName());
  }
}
