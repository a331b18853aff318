/*
 * Single-method hook receiving a launch's execution result; lambdas can implement it.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.api.ExecutionResult;

@FunctionalInterface
public interface LaunchPostProcessor {
  void execute(ExecutionResult result);
}
