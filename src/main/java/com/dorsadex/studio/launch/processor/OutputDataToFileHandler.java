/*
 * Writes CSV content to a file in a target folder, and writes nothing when the content has no
 * headers. The file name is the one given at construction or, when that is null or empty,
 * "export_" plus the current local time as day-month-year-hhmmss and ".csv". The file is created,
 * or its timestamp touched, before the CSV writer fills it.
 */
package com.dorsadex.studio.launch.processor;

import com.dorsadex.odf.tools.csv.io.CsvContent;
import com.dorsadex.odf.tools.csv.io.CsvWriter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class OutputDataToFileHandler {

  private static final String RESULT_FILE_NAME_FORMAT = "export_%s.csv";

  /**
   * SimpleDateFormat keeps mutable state and lives per instance, so one handler should not build
   * names from several threads at once.
   */
  private final SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("dd-MM-yyyy-HHmmss");

  private final String targetFolder;
  private final String fileName;

  public OutputDataToFileHandler(String targetFolder, String fileName) {
    // The folder is required, while the file name may be null.
    this.targetFolder = Objects.requireNonNull(targetFolder);
    this.fileName = fileName;
  }

  public OutputDataToFileHandler(String targetFolder) {
    this(targetFolder, null);
  }

  /**
   * Saves output data to file
   *
   * @param csvContent output data to store
   * @return Optional instance with result file or empty if output data has no headers
   */
  public Optional<File> save(CsvContent csvContent) {
    // With no headers no file is created and the result is empty.
    if (!csvContent.getHeaders().isEmpty()) {
      File outputFile = getOrCreateOutputFile();
      new CsvWriter().writeFile(csvContent, outputFile);
      return Optional.of(outputFile);
    }
    return Optional.empty();
  }

  private File getOrCreateOutputFile() {
    String name = StringUtils.isEmpty(fileName) ? createFileName() : fileName;
    File exportedFile = new File(targetFolder, name);
    try {
      // touch creates the file if it is missing, so the path exists before writing.
      FileUtils.touch(exportedFile);
      return exportedFile;
    } catch (IOException e) {
      // The IOException is rethrown unchecked with the file path in the message.
      throw new IllegalStateException(String.format("Unable to create output file '%s'", exportedFile), e);
    }
  }

  private String createFileName() {
    String currentTime = fileNameDateFormat.format(Calendar.getInstance().getTime());
    return String.format(RESULT_FILE_NAME_FORMAT, currentTime);
  }
}
