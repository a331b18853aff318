package com.dorsadex.studio.datastore.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dorsadex.studio.bot.model.DataStoreSettings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The datastore helpers on an H2 database of their own.
 */
class DataStoreHelpersTest {

    /**
     * The second header decodes to Say "hi"; Bob has an empty value.
     */
    private static final String CUSTOMERS = "First Name,\"Say \"\"hi\"\"\"\nAnn,hello\nBob,\n";

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database between connections. DriverManagerDataSource
     * opens a new connection for each call, so without it the tables would vanish.
     */
    private final DriverManagerDataSource dataSource =
            new DriverManagerDataSource("jdbc:h2:mem:helpers;DB_CLOSE_DELAY=-1", "sa", "");
    private final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
    private final DataStoresTableCreator tableCreator = new DataStoresTableCreator(dataSource);
    private final DataStoreCsvFilesUpdater filesUpdater = new DataStoreCsvFilesUpdater(dataSource);
    private final DataStoreSettings settings = new DataStoreSettings();

    @TempDir
    Path location;

    @BeforeEach
    void loadLocation() throws IOException {
        Files.writeString(location.resolve("customers.csv"), CUSTOMERS);
        // A file that is not a CSV must be skipped.
        Files.writeString(location.resolve("notes.txt"), "not a datastore");
        Files.createDirectories(location.resolve("working-copy"));
        // A stale copy that createWorkingCopies must remove.
        Files.writeString(location.resolve("working-copy/old.csv"), "a\n1\n");
        settings.setLocation(location.toString());

        // The named database outlives each test, so tables from an earlier test are dropped first.
        tableCreator.dropAllDatastoreTables();
        // Not a datastore table; the second drop must remove it too.
        jdbc.execute("CREATE TABLE leftover (id INT)");
        tableCreator.dropAllDatastoreTables();
        new DataStoreWorkingCopyCreator().createWorkingCopies(location.toString());
        tableCreator.create(location.toString());
        filesUpdater.init(settings);
    }

    @Test
    void loadsEachCsvFileIntoATableAfterDroppingEarlierTables() {
        assertEquals(List.of("customers"), jdbc.queryForList(
                "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'", String.class));
        assertEquals(List.of(Map.of("First Name", "Ann", "Say \"hi\"", "hello"), Map.of("First Name", "Bob", "Say \"hi\"", "")),
                jdbc.queryForList("SELECT * FROM \"customers\" ORDER BY 1"));
        assertEquals(List.of("customers.csv"), List.of(location.resolve("working-copy").toFile().list()));
    }

    @Test
    void writesTablesIntoWorkingCopiesAndOverTheFilesOnlyOnSuccess() throws IOException {
        jdbc.update("UPDATE \"customers\" SET \"Say \"\"hi\"\"\" = ? WHERE \"First Name\" = ?", "bye", "Bob");
        // The writer ends lines with CRLF and quotes the header again, although the input used LF.
        String updated = "First Name,\"Say \"\"hi\"\"\"\r\nAnn,hello\r\nBob,bye\r\n";

        // A failed launch updates only the working copy.
        filesUpdater.update(settings, false);
        assertEquals(updated, Files.readString(location.resolve("working-copy/customers.csv")));
        assertEquals(CUSTOMERS, Files.readString(location.resolve("customers.csv")));

        filesUpdater.update(settings, true);
        assertEquals(updated, Files.readString(location.resolve("customers.csv")));
        // Only CSV files are copied.
        assertFalse(Files.exists(location.resolve("working-copy/notes.txt")));
    }
}
