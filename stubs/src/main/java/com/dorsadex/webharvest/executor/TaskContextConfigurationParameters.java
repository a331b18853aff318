/*
 * Replacement for the web harvest executor's TaskContextConfigurationParameters, which no registry serves: it carries values only.
 */
package com.dorsadex.webharvest.executor;

import com.dorsadex.utils.client.S3ContextKeyDTO;

import java.util.Map;

/**
 * Services the bot reaches during a task: the studio's APIs, the RPA ports, S3 and OCR.
 */
public class TaskContextConfigurationParameters {

    private String ctIntegrationApiUrl;
    private String ctIntegrationBotPluginApiUrl;
    private int rpaBotRelayPort;
    private int rpaBotAgentPort;
    private String s3EnpointUrl;
    private String s3AccessKey;
    private String s3SecretKey;
    private Map<String, S3ContextKeyDTO> s3KeyMap;
    private String ocrApiUrl;
    private int ocrCompletionPollingIntervalSeconds;
    private int ocrCompletionPollingTimeoutSeconds;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds {@link TaskContextConfigurationParameters}.
     */
    public static final class Builder {

        private final TaskContextConfigurationParameters parameters = new TaskContextConfigurationParameters();

        public Builder ctIntegrationApiUrl(String value) {
            parameters.ctIntegrationApiUrl = value;
            return this;
        }

        public Builder ctIntegrationBotPluginApiUrl(String value) {
            parameters.ctIntegrationBotPluginApiUrl = value;
            return this;
        }

        public Builder rpaBotRelayPort(int value) {
            parameters.rpaBotRelayPort = value;
            return this;
        }

        public Builder rpaBotAgentPort(int value) {
            parameters.rpaBotAgentPort = value;
            return this;
        }

        public Builder s3EnpointUrl(String value) {
            parameters.s3EnpointUrl = value;
            return this;
        }

        public Builder s3AccessKey(String value) {
            parameters.s3AccessKey = value;
            return this;
        }

        public Builder s3SecretKey(String value) {
            parameters.s3SecretKey = value;
            return this;
        }

        public Builder s3KeyMap(Map<String, S3ContextKeyDTO> value) {
            parameters.s3KeyMap = value;
            return this;
        }

        public Builder ocrApiUrl(String value) {
            parameters.ocrApiUrl = value;
            return this;
        }

        public Builder ocrCompletionPollingIntervalSeconds(int value) {
            parameters.ocrCompletionPollingIntervalSeconds = value;
            return this;
        }

        public Builder ocrCompletionPollingTimeoutSeconds(int value) {
            parameters.ocrCompletionPollingTimeoutSeconds = value;
            return this;
        }

        public TaskContextConfigurationParameters build() {
            return parameters;
        }
    }
}
