/*
 * Turns one launch's settings into the list of task inputs for the local bot executor, one per
 * input-data record, and InputParameters always yields at least one. Each record gets a fresh set
 * of DTOs with its own random ids; campaign and run are stored under two keys each. Task-context
 * URLs come from datastore and SSH settings, S3 credentials are grouped from prefixed key entries,
 * and runtime dependencies use one of two mappers fed by the PF4J isolation supplier. A new
 * instance is made for each conversion, so the input CSV is read again every time.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.AwsHitAssignmentDto;
import com.freedomoss.crowdcontrol.webharvest.AwsHitDto;
import com.freedomoss.crowdcontrol.webharvest.CampaignDto;
import com.freedomoss.crowdcontrol.webharvest.ConfigurationDto;
import com.freedomoss.crowdcontrol.webharvest.PreviousData;
import com.freedomoss.crowdcontrol.webharvest.ProxySettingsDto;
import com.freedomoss.crowdcontrol.webharvest.RunDto;
import com.freedomoss.crowdcontrol.webharvest.SourceDto;
import com.freedomoss.crowdcontrol.webharvest.SubmissionDto;
import com.freedomoss.crowdcontrol.webharvest.WebHarvestTaskItem;
import com.freedomoss.crowdcontrol.webharvest.classpath.RuntimeDependencies;
import com.dorsadex.spa.bot.bep.input.CTTaskInputData;
import com.dorsadex.studio.bot.model.BotTask;
import com.dorsadex.studio.bot.model.GlobalVariableEntryDto;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.bot.model.MavenDependency;
import com.dorsadex.utils.client.S3ContextKeyDTO;
import com.dorsadex.utils.security.DatabaseProperties;
import com.dorsadex.webharvest.executor.TaskContextConfigurationParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts Local Bot Execution launch settings to input parameters (list of task inputs) which could be directly
 * passed to Local Bot Executor.
 */
final class LaunchSettingsToTaskInputMapper {

    private static final String DOUBLE_SLASH = "//";
    private static final String LOCAL = "local";
    /**
     * Prefix marking S3 credential entries in the settings' key map; entries without it are
     * ignored.
     */
    private static final String S3_KEY = "s3/keys/";

    private final LaunchSettings settings;
    /**
     * Both helpers are built from the same settings object at construction, before any task input
     * is produced.
     */
    private final InputParameters inputParameters;
    private final IsolationInfoSupplier isolationInfo;

    LaunchSettingsToTaskInputMapper(LaunchSettings settings, List<String> pf4jPredefinedPackages) {
        this.settings = settings;
        this.inputParameters = new InputParameters(settings.getInputDataSettings());
        this.isolationInfo = new IsolationInfoSupplier(settings, pf4jPredefinedPackages);
    }

    List<CTTaskInputData> convert() {
        return inputParameters.get()
                .stream()
                .map(this::buildTaskInput)
                .collect(Collectors.toList());
    }

    /**
     * Builds one self-contained task input for a single record. The AwsHitDto placed in the
     * submission is the same object later given to the assignment.
     */
    private CTTaskInputData buildTaskInput(Map<String, String> initParams) {
        SourceDto source = new SourceDto();
        // Null when the proxy is disabled, so the source then carries no proxy settings.
        source.setProxySettings(getProxySettings());

        CampaignDto campaign = getCampaignDto(source);

        RunDto run = getRunDto();

        WebHarvestTaskItem taskItem = new WebHarvestTaskItem();
        taskItem.setCampaignDto(campaign);
        taskItem.setRun(run);

        SubmissionDto submission = getSubmissionDto(getAwsHitDto());
        taskItem.setSubmission(submission);

        CTTaskInputData taskInputData = new CTTaskInputData();
        taskInputData.put("taskItem.run", run);
        taskInputData.put("taskItem.campaign", campaign);
        taskInputData.put("taskItem.submission", submission);
        taskInputData.put("dataStoreProperties", getDatabaseProperties());
        taskInputData.put("author", "local-bot-execution");
        taskInputData.put("campaign", campaign);
        taskInputData.put("run", run);
        taskInputData.put("previousData", getEmptyPreviousData());

        // Each call draws a new id, so this one is independent of the campaign, run and submission
        // ids.
        taskInputData.put("taskItem.id", generateLongId());
        taskInputData.put("assignment", getAwsHitAssignmentDto(submission.getAwsHit()));
        taskInputData.put("instanceConfiguration", getConfigurationDto());
        taskInputData.put("inputData", initParams);
        taskInputData.put("includedConfigs", getIncludeConfigs());

        taskInputData.put("taskContextConfiguration", getTaskContextConfigurationParameters());
        // Reached once per record, so the isolation supplier and dependency mapper run again for
        // each task input.
        taskInputData.put("taskRuntimeDependencies", getRuntimeDependencies());
        taskInputData.put("dwInfo", getDigitalWorkerInfo());

        return taskInputData;
    }

    /**
     * Copies the five digital-worker fields as strings; a null field is stored as a null value.
     */
    private Map<String, String> getDigitalWorkerInfo() {
        Map<String, String> digitalWorkerInfo = new HashMap<>();
        digitalWorkerInfo.put("useCaseCode", settings.getDigitalWorkerInformation().getUseCaseCode());
        digitalWorkerInfo.put("useCaseVersion", settings.getDigitalWorkerInformation().getUseCaseVersion());
        digitalWorkerInfo.put("dataModelVersion", settings.getDigitalWorkerInformation().getDataModelVersion());
        digitalWorkerInfo.put("versionedDataStoreNamePattern", settings.getDigitalWorkerInformation().getVersionedDataStoreNamePattern());
        digitalWorkerInfo.put("nonVersionedDataStoreNamePattern", settings.getDigitalWorkerInformation().getNonVersionedDataStoreNamePattern());


        return digitalWorkerInfo;
    }

    private TaskContextConfigurationParameters getTaskContextConfigurationParameters() {
        return TaskContextConfigurationParameters.builder()
                .ctIntegrationApiUrl(concatenatePath(getApplicationHost(), getApplicationContextPath()))
                .ctIntegrationBotPluginApiUrl(concatenatePath(settings.getCtSettings().getInternalAppHost(), settings.getCtSettings().getInternalAppContextPath()))
                .rpaBotRelayPort(settings.getRpaSettings().getBotRelayPort())
                .rpaBotAgentPort(settings.getRpaSettings().getBotAgentPort())
                .s3EnpointUrl(settings.getS3Settings().getEndpointUrl())
                .s3AccessKey(settings.getS3Settings().getAccessKey())
                .s3SecretKey(settings.getS3Settings().getSecretKey())
                .s3KeyMap(getS3KeyMap())
                .ocrApiUrl(settings.getOcrSettings().getApiBaseUrl())
                .ocrCompletionPollingIntervalSeconds(settings.getOcrSettings().getCheckCompletionStatus())
                .ocrCompletionPollingTimeoutSeconds(settings.getOcrSettings().getCompleteWaitingTime())
                .build();
    }

    /**
     * The AwsHit id is a separate random draw, not taken from the AwsHitDto.
     */
    private SubmissionDto getSubmissionDto(AwsHitDto awsHitDto) {
        SubmissionDto submission = new SubmissionDto();
        submission.setAwsHitId(generateLongId());
        submission.setAwsHit(awsHitDto);
        return submission;
    }

    private AwsHitDto getAwsHitDto() {
        AwsHitDto awsHitDto = new AwsHitDto();
        // Each task is sent as its first processing attempt.
        awsHitDto.setProcessingAttempts(1);
        return awsHitDto;
    }

    private CampaignDto getCampaignDto(SourceDto source) {
        CampaignDto campaign = new CampaignDto();
        campaign.setCampaignId(generateLongId());
        campaign.setNewWorkflow(true);
        campaign.setMachine(true);

        BotTask mainConfig = settings.getBotTaskDataSettings().getMainConfig();
        // The campaign title and machine config both come from the main bot task: its short name
        // and its content.
        campaign.setTitle(mainConfig.getShortName());

        campaign.setSource(source);
        campaign.setMachineConfig(mainConfig.content());
        return campaign;
    }

    private PreviousData getEmptyPreviousData() {
        // Fresh empty collections for every task, so no state is shared between task inputs.
        return new PreviousData(new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }

    private AwsHitAssignmentDto getAwsHitAssignmentDto(AwsHitDto hit) {
        AwsHitAssignmentDto assignment = new AwsHitAssignmentDto();
        // Submit and accept times are two separate Date objects taken a moment apart. The
        // assignment id is a random UUID in upper case.
        assignment.setSubmitTime(new Date());
        assignment.setAwsHit(hit);
        assignment.setAssignmentId(UUID.randomUUID().toString().toUpperCase());
        assignment.setAcceptTime(new Date());

        return assignment;
    }

    /**
     * Connection data for the launch's datastore, copied from datastore settings for the bot to
     * use.
     */
    private DatabaseProperties getDatabaseProperties() {
        DatabaseProperties properties = new DatabaseProperties();
        properties.setUrl(settings.getDataStoreSettings().getUrl());
        properties.setUsername(settings.getDataStoreSettings().getUsername());
        properties.setPassword(settings.getDataStoreSettings().getPassword());

        return properties;
    }

    private long generateLongId() {
        // random id in the range [1, 999999]
        return 1L + (long) (Math.random() * 999999d);
    }

    private ProxySettingsDto getProxySettings() {
        ProxySettingsDto proxySettings = null;

        if (settings.getProxySettings().isEnabled()) {
            proxySettings = new ProxySettingsDto();
            proxySettings.setServer(settings.getProxySettings().getServer());

            int proxyPort = settings.getProxySettings().getPort();
            // A port of zero or less leaves the DTO's port unset.
            if (proxyPort > 0) {
                proxySettings.setPort(proxyPort);
            }

            // Credentials are copied only when proxy authentication is enabled, even if a username
            // is configured.
            if (settings.getProxySettings().isAuthEnabled()) {
                proxySettings.setUsername(settings.getProxySettings().getUsername());
                proxySettings.setPassword(settings.getProxySettings().getPassword());
            }
        }

        return proxySettings;
    }

    private RunDto getRunDto() {
        RunDto run = new RunDto();
        run.setRunId(generateLongId());
        run.setSubmissionSize(1);
        // The root run uuid is set only when the optional value is present.
        settings.getRootRunId().ifPresent(run::setRootRunUuid);
        // Global variables become run parameters in the order the settings list them.
        for (GlobalVariableEntryDto entry : settings.getGlobalVariablesSettings().getVariables()) {
            run.addParameterValue(entry.getKey(), entry.getValue());
        }
        run.setCustomAttrMap(settings.getCustomAttributes());
        return run;
    }

    private ConfigurationDto getConfigurationDto() {
        return ConfigurationDto.create(
                settings.getDigitalWorkerConfiguration().getConfigurationId(),
                settings.getDigitalWorkerConfiguration().getConfigurationJsonData());
    }

    private Map<String, String> getIncludeConfigs() {
        Map<String, String> includeConfigs = new HashMap<>();
        // Keyed by short name; a later config with the same short name replaces an earlier one.
        for (BotTask config : settings.getBotTaskDataSettings().getIncludedConfigs()) {
            includeConfigs.put(config.getShortName(), config.content());
        }

        return includeConfigs;
    }

    private RuntimeDependencies getRuntimeDependencies() {
        Set<MavenDependency> dependencies = settings.getBotTaskDataSettings().getMavenDependencies();
        // An empty set returns early, so the isolation supplier is not called and the PF4J
        // settings have no effect.
        if (dependencies.isEmpty()) {
            return RuntimeDependencies.empty();
        }

        // The serialize flag picks ProjectDependenciesMapper; otherwise dependencies are mapped as
        // external path and GAV pairs.
        DependenciesMapper dependenciesMapper = settings.getBotTaskDataSettings().isSerializeDependencies()
                ? new ProjectDependenciesMapper(isolationInfo.get())
                : new ExternalDependenciesMapper(isolationInfo.get());

        return dependenciesMapper.map(dependencies);
    }

    private Map<String, S3ContextKeyDTO> getS3KeyMap() {
        String url = settings.getS3Settings().getEndpointUrl();
        Map<String, S3ContextKeyDTO> s3KeyMap = new HashMap<>();

        // Example: group "reports" holding "reports/access-key" and "reports/secret-key" becomes
        // one key DTO, with the shared endpoint URL and both values.
        for (Entry<String, Map<String, String>> entry : getS3KeyMapFromSettings().entrySet()) {
            String access = null;
            String secret = null;
            for (Entry<String, String> subEntry : entry.getValue().entrySet()) {
                String key = subEntry.getKey();
                if (key.endsWith("/access-key")) {
                    access = subEntry.getValue();
                }

                if (key.endsWith("/secret-key")) {
                    secret = subEntry.getValue();
                }
            }

            // A group without an access key is dropped. A group with an access key but no secret
            // still gets a DTO, with a null secret.
            if (access != null) {
                s3KeyMap.put(
                        entry.getKey(),
                        new S3ContextKeyDTO(url, access, secret));
            }
        }

        return s3KeyMap;
    }

    private Map<String, Map<String, String>> getS3KeyMapFromSettings() {
        Map<String, String> s3KeyMapSettings = settings.getS3Settings().getKeysMap();
        Map<String, Map<String, String>> s3KeyMap = new HashMap<>();

        for (Entry<String, String> entry : s3KeyMapSettings.entrySet()) {
            String name = entry.getKey();
            // Example: "s3/keys/reports/access-key" becomes "reports/access-key" and is filed
            // under group "reports". A key of exactly "s3/keys/" leaves nothing to split, so
            // split[0] throws ArrayIndexOutOfBoundsException.
            if (name.startsWith(S3_KEY)) {
                name = name.replace(S3_KEY, "");
                String[] split = StringUtils.split(name, '/');
                String key = split[0];
                Map<String, String> map = s3KeyMap.computeIfAbsent(key, k -> new HashMap<>());
                map.put(name, entry.getValue());
            }
        }

        return s3KeyMap;
    }

    private String getApplicationHost() {
        // Precedence: local mode first, then a non-empty SSH host, then the scheme part of the
        // service URL.
        if (settings.getDataStoreSettings().isLocalMode()) {
            return LOCAL;
        }

        if (settings.getSshSettings().getHost() != null && !settings.getSshSettings().getHost().isEmpty()) {
            return settings.getSshSettings().getHost();
        }

        return settings.getDataStoreSettings().getServiceUrl().split(DOUBLE_SLASH, 2)[0] + DOUBLE_SLASH;
    }

    private String getApplicationContextPath() {
        return settings.getDataStoreSettings().isLocalMode()
                ? LOCAL
                : settings.getDataStoreSettings().getServiceUrl().split(DOUBLE_SLASH, 2)[1];
    }

    private static String concatenatePath(String host, String contextPath) {
        // Ensures exactly one slash at the join when the host ends in at most one slash and the
        // path starts with at most one.
        return StringUtils.appendIfMissing(host, "/") + StringUtils.removeStart(contextPath, "/");
    }

}
