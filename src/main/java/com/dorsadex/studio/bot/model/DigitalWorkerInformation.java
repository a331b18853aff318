package com.dorsadex.studio.bot.model;

/**
 * Use case and data model of the digital worker, handed to the bot.
 */
public class DigitalWorkerInformation {

    /**
     * Getters only; all fields stay null unless they are set from outside this class.
     */
    private String useCaseCode;
    private String useCaseVersion;
    private String dataModelVersion;
    /**
     * The name patterns are held as text and not applied here.
     */
    private String versionedDataStoreNamePattern;
    private String nonVersionedDataStoreNamePattern;

    public String getUseCaseCode() {
        return useCaseCode;
    }

    public String getUseCaseVersion() {
        return useCaseVersion;
    }

    public String getDataModelVersion() {
        return dataModelVersion;
    }

    public String getVersionedDataStoreNamePattern() {
        return versionedDataStoreNamePattern;
    }

    public String getNonVersionedDataStoreNamePattern() {
        return nonVersionedDataStoreNamePattern;
    }
}
