package com.dorsadex.studio.launch.mapper;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.odf.tools.csv.io.CsvReader;
import com.dorsadex.studio.bot.model.InputDataSettings;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads input parameters (CSV data) from the input CSV file.
 */
final class InputParameters {

    private final InputDataSettings settings;

    InputParameters(InputDataSettings settings) {
        this.settings = settings;
    }

    /**
     * Provides input parameters if it is available, otherwise provides a single empty parameter.
     */
    List<Map<String, String>> get() {
        // Records are read again for each call; a missing or unset file yields empty content
        // instead of an error.
        List<Map<String, String>> records = settings.isProcessAll()
                ? csvContent().getRecords()
                : csvContent().getRecords(settings.getStartIndex(), settings.getEndIndex());

        // returns a single empty parameter by default
        return records.isEmpty() ? List.of(new HashMap<>()) : records;
    }

    private CsvContent csvContent() {
        return getInputDataFile().map(file -> new CsvReader().read(file)).orElse(CsvContent.empty());
    }

    private Optional<File> getInputDataFile() {
        String path = settings.getInputDataFilePath();
        // Null or empty path means no input file.
        if (StringUtils.isEmpty(path)) {
            return Optional.empty();
        }

        File file = new File(path);
        // A path that does not exist is treated the same as no file rather than failing.
        return file.exists() ? Optional.of(file) : Optional.empty();
    }

}
