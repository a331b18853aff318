package com.dorsadex.studio.bot.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * A bot config file.
 */
public class BotTask {

    private final Path file;

    /**
     * The path is not checked here; a missing file shows up only when content() is called.
     */
    public BotTask(Path file) {
        this.file = file;
    }

    /**
     * @return file name without its extension
     */
    public String getShortName() {
        // Example: "shop-bot.xml" gives "shop-bot".
        return FilenameUtils.getBaseName(file.toString());
    }

    /**
     * @return text of the file, read on each call
     */
    public String content() {
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped so that callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
