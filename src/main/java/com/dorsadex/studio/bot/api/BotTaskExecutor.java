package com.dorsadex.studio.bot.api;

import com.dorsadex.studio.bot.model.LaunchSettings;

import java.util.concurrent.Future;

/**
 * Runs a bot's launch and returns its result.
 */
public interface BotTaskExecutor {

    /**
     * Runs the launch and blocks until it has ended.
     *
     * @param settings launch settings
     * @return result of the launch
     */
    ExecutionResult execute(LaunchSettings settings);

    /**
     * Runs the launch in the background.
     *
     * @param settings launch settings
     * @return result of the launch, once it has ended
     */
    Future<ExecutionResult> executeAsync(LaunchSettings settings);
}
