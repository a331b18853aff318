/*
 * Single-method hook receiving a launch's settings; lambdas can implement it.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.model.LaunchSettings;

@FunctionalInterface
public interface LaunchPreProcessor {
  void execute(LaunchSettings settings);
}
