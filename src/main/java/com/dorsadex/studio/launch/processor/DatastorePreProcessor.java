/*
 * Prepares data stores before a launch. Every data store table is dropped first. Then, only when a
 * location is set, working copies are created, tables are created from that location, and the CSV
 * files updater is initialised with the data store settings.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.datastore.helper.DataStoreCsvFilesUpdater;
import com.dorsadex.studio.datastore.helper.DataStoreWorkingCopyCreator;
import com.dorsadex.studio.datastore.helper.DataStoresTableCreator;

import org.apache.commons.lang3.StringUtils;

public final class DatastorePreProcessor implements LaunchPreProcessor {

  private final DataStoresTableCreator tableCreator;

  private final DataStoreCsvFilesUpdater filesUpdater;

  private final DataStoreWorkingCopyCreator workingCopyCreator;

  public DatastorePreProcessor(
      DataStoresTableCreator tableCreator,
      DataStoreCsvFilesUpdater filesUpdater,
      DataStoreWorkingCopyCreator workingCopyCreator) {
    this.tableCreator = tableCreator;
    this.filesUpdater = filesUpdater;
    this.workingCopyCreator = workingCopyCreator;
  }

  @Override
  public void execute(LaunchSettings settings) {
    // Dropping comes before the location check, so it runs even when no location is set and the
    // launch then has no data store tables.
    tableCreator.dropAllDatastoreTables();
    String location = settings.getDataStoreSettings().getLocation();
    if (StringUtils.isNotEmpty(location)) {
      // Working copies are created before the tables are built from the same location, and the
      // updater is initialised last.
      workingCopyCreator.createWorkingCopies(location);
      tableCreator.create(location);
      filesUpdater.init(settings.getDataStoreSettings());
    }
  }
}
