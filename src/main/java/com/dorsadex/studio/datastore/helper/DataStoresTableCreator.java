package com.dorsadex.studio.datastore.helper;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.odf.tools.csv.io.CsvReader;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.io.FilenameUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Loads the datastores of a location into the datastore database: each CSV file "name.csv"
 * becomes table "name" with one text column per header.
 */
public class DataStoresTableCreator {

    private final JdbcTemplate jdbcTemplate;

    public DataStoresTableCreator(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Drops every table of the datastore database, which holds datastores only.
     */
    public void dropAllDatastoreTables() {
        // Removes every object of the database, not only datastore tables, so the database must
        // hold nothing else.
        jdbcTemplate.execute("DROP ALL OBJECTS");
    }

    public void create(String location) {
        CsvReader reader = new CsvReader();
        // A location without CSV files creates no tables.
        for (File file : DataStoreWorkingCopyCreator.dataStoreFiles(location)) {
            CsvContent content = reader.read(file);
            // Example: "customers.csv" becomes the table "customers".
            String table = quote(tableName(file));
            List<String> columns = content.getHeaders().stream()
                    .map(DataStoresTableCreator::quote)
                    .collect(Collectors.toList());

            // Every column is VARCHAR, so "3.50" is stored as text. Duplicate headers or an
            // existing table of the same name make this statement fail.
            jdbcTemplate.execute("CREATE TABLE " + table + " ("
                    + columns.stream().map(column -> column + " VARCHAR").collect(Collectors.joining(", ")) + ")");
            // One placeholder per header; each row must hold as many values as there are headers.
            jdbcTemplate.batchUpdate("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                            + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")",
                    content.getRows().stream().map(List::toArray).collect(Collectors.toList()));
        }
    }

    static String tableName(File dataStoreFile) {
        return FilenameUtils.getBaseName(dataStoreFile.getName());
    }

    /**
     * Inner quotes are doubled: Say "hi" becomes "Say ""hi""".
     */
    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
