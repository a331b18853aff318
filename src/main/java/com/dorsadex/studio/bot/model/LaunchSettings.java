package com.dorsadex.studio.bot.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Settings of one launch, as the studio hands them to the executor. Every nested settings object
 * is present from the start and is changed in place.
 */
public class LaunchSettings {

    private String launchId;
    private String projectName;
    /**
     * There is no setter; getRootRunId turns an unset value into an empty Optional.
     */
    private String rootRunId;
    /**
     * Keeps insertion order and is changed in place through the getter.
     */
    private final Map<String, String> customAttributes = new LinkedHashMap<>();
    /**
     * Every nested settings object is final and created with this one. The getters return those
     * same objects, so changes made through them change this launch's settings. Sharing one
     * LaunchSettings between launches therefore shares all of them.
     */
    private final InputDataSettings inputDataSettings = new InputDataSettings();
    private final ClassloaderSettings classloaderSettings = new ClassloaderSettings();
    private final BotTaskDataSettings botTaskDataSettings = new BotTaskDataSettings();
    private final CtSettings ctSettings = new CtSettings();
    private final DataStoreSettings dataStoreSettings = new DataStoreSettings();
    private final DigitalWorkerConfiguration digitalWorkerConfiguration = new DigitalWorkerConfiguration();
    private final DigitalWorkerInformation digitalWorkerInformation = new DigitalWorkerInformation();
    private final GlobalVariablesSettings globalVariablesSettings = new GlobalVariablesSettings();
    private final OcrSettings ocrSettings = new OcrSettings();
    private final ProxySettings proxySettings = new ProxySettings();
    private final RpaSettings rpaSettings = new RpaSettings();
    private final S3Settings s3Settings = new S3Settings();
    private final SshSettings sshSettings = new SshSettings();

    public String getLaunchId() {
        return launchId;
    }

    public void setLaunchId(String launchId) {
        this.launchId = launchId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Gives empty rather than null when the root run id is unset.
     */
    public Optional<String> getRootRunId() {
        return Optional.ofNullable(rootRunId);
    }

    public Map<String, String> getCustomAttributes() {
        return customAttributes;
    }

    public InputDataSettings getInputDataSettings() {
        return inputDataSettings;
    }

    public ClassloaderSettings getClassloaderSettings() {
        return classloaderSettings;
    }

    public BotTaskDataSettings getBotTaskDataSettings() {
        return botTaskDataSettings;
    }

    public CtSettings getCtSettings() {
        return ctSettings;
    }

    public DataStoreSettings getDataStoreSettings() {
        return dataStoreSettings;
    }

    public DigitalWorkerConfiguration getDigitalWorkerConfiguration() {
        return digitalWorkerConfiguration;
    }

    public DigitalWorkerInformation getDigitalWorkerInformation() {
        return digitalWorkerInformation;
    }

    public GlobalVariablesSettings getGlobalVariablesSettings() {
        return globalVariablesSettings;
    }

    public OcrSettings getOcrSettings() {
        return ocrSettings;
    }

    public ProxySettings getProxySettings() {
        return proxySettings;
    }

    public RpaSettings getRpaSettings() {
        return rpaSettings;
    }

    public S3Settings getS3Settings() {
        return s3Settings;
    }

    public SshSettings getSshSettings() {
        return sshSettings;
    }
}
