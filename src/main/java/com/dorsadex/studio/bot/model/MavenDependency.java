package com.dorsadex.studio.bot.model;

import java.util.Objects;

/**
 * A dependency of the bot: its file or classes folder and its Maven coordinates. Equal by value.
 */
public class MavenDependency {

    private final String path;
    private final String gavString;

    public MavenDependency(String path, String gavString) {
        this.path = path;
        this.gavString = gavString;
    }

    public String getPath() {
        return path;
    }

    public String getGavString() {
        return gavString;
    }

    /**
     * Equality needs the same path and the same coordinates, and either may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MavenDependency)) {
            return false;
        }
        MavenDependency that = (MavenDependency) o;
        // Two dependencies with the same coordinates but different paths stay distinct.
        return Objects.equals(path, that.path) && Objects.equals(gavString, that.gavString);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals for the LinkedHashSet in BotTaskDataSettings.
        return Objects.hash(path, gavString);
    }
}
