package com.dorsadex.studio.datastore.helper;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.odf.tools.csv.io.CsvWriter;
import com.dorsadex.studio.bot.model.DataStoreSettings;

import java.io.File;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Writes the datastore tables of a launch back into their CSV files.
 */
public class DataStoreCsvFilesUpdater {

    private final JdbcTemplate jdbcTemplate;

    /**
     * Table name to its CSV file, for the location of the current launch.
     */
    private final Map<String, File> dataStores = new LinkedHashMap<>();

    /**
     * Must be the same database that DataStoresTableCreator loaded, or the tables are not found.
     */
    public DataStoreCsvFilesUpdater(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Remembers the datastores of the location, replacing those of an earlier launch.
     */
    public void init(DataStoreSettings settings) {
        // Cleared so tables of an earlier location are not written into this one.
        dataStores.clear();
        // Uses the same file listing and naming as the table creator, so each key matches a
        // created table.
        for (File file : DataStoreWorkingCopyCreator.dataStoreFiles(settings.getLocation())) {
            dataStores.put(DataStoresTableCreator.tableName(file), file);
        }
    }

    /**
     * Writes each table into its working copy, and over its CSV file too when the launch succeeded.
     */
    public void update(DataStoreSettings settings, boolean success) {
        File workingCopyFolder = DataStoreWorkingCopyCreator.workingCopyFolder(settings.getLocation());
        CsvWriter writer = new CsvWriter();
        // Goes in the order of init. A table that is missing makes the query throw, which stops
        // the remaining writes.
        dataStores.forEach((table, file) -> {
            CsvContent content = readTable(table);
            // The working copy is always written, so a failed launch's data stays there while the
            // original file is left unchanged.
            writer.writeFile(content, new File(workingCopyFolder, file.getName()));
            if (success) {
                writer.writeFile(content, file);
            }
        });
    }

    private CsvContent readTable(String table) {
        // The table name comes from a file name, so it is quoted to stay one identifier even with
        // spaces or quotes.
        return jdbcTemplate.query("SELECT * FROM " + DataStoresTableCreator.quote(table), resultSet -> {
            ResultSetMetaData metaData = resultSet.getMetaData();
            List<String> headers = new ArrayList<>();
            for (int column = 1; column <= metaData.getColumnCount(); column++) {
                // Labels come back as they were created, e.g. "First Name".
                headers.add(metaData.getColumnLabel(column));
            }
            List<List<String>> rows = new ArrayList<>();
            while (resultSet.next()) {
                List<String> row = new ArrayList<>();
                for (int column = 1; column <= headers.size(); column++) {
                    // An SQL NULL becomes null in the row, while an empty text value stays "".
                    row.add(resultSet.getString(column));
                }
                rows.add(row);
            }
            // An empty table still gives its headers, with no rows.
            return new CsvContent(headers, rows);
        });
    }
}
