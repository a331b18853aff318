/*
 * After a launch, hands the launch's data store settings to the CSV files updater together with
 * whether the status was SUCCESS; any other status is passed as false.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.DataStoreSettings;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.datastore.helper.DataStoreCsvFilesUpdater;

import org.apache.commons.lang3.StringUtils;

public class DatastorePostProcessor implements LaunchPostProcessor {
  private final DataStoreCsvFilesUpdater filesUpdater;

  public DatastorePostProcessor(DataStoreCsvFilesUpdater filesUpdater) {
    this.filesUpdater = filesUpdater;
  }

  @Override
  public void execute(ExecutionResult result) {
    DataStoreSettings dsSettings = result.getLaunchSettings().getDataStoreSettings();
    // When the location is null or empty the updater is not called at all.
    if (StringUtils.isNotEmpty(dsSettings.getLocation())) {
      boolean success = result.getStatus() == ExecutionStatus.SUCCESS;
      filesUpdater.update(dsSettings, success);
    }
  }
}
