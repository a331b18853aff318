/*
 * Replacement for the execution client's TaskChannelConfiguration, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

/**
 * What a task channel is called, where the worker answers and which worker takes the tasks.
 */
public class TaskChannelConfiguration {

    private String taskChannelId;
    private QueueChannel resultChannel;
    private QueueChannel eventChannel;
    private String workerGAVP;
    private String workerGroupId;
    private boolean uniquePostfix;

    public static Builder builder() {
        return new Builder();
    }

    public String getTaskChannelId() {
        return taskChannelId;
    }

    public QueueChannel getResultChannel() {
        return resultChannel;
    }

    public QueueChannel getEventChannel() {
        return eventChannel;
    }

    public String getWorkerGAVP() {
        return workerGAVP;
    }

    public String getWorkerGroupId() {
        return workerGroupId;
    }

    public boolean isUniquePostfix() {
        return uniquePostfix;
    }

    /**
     * Builds a {@link TaskChannelConfiguration}.
     */
    public static final class Builder {

        private final TaskChannelConfiguration configuration = new TaskChannelConfiguration();

        public Builder setTaskChannelId(String taskChannelId) {
            configuration.taskChannelId = taskChannelId;
            return this;
        }

        public Builder setResultChannel(QueueChannel resultChannel) {
            configuration.resultChannel = resultChannel;
            return this;
        }

        public Builder setEventChannel(QueueChannel eventChannel) {
            configuration.eventChannel = eventChannel;
            return this;
        }

        public Builder setWorkerGAVP(String workerGAVP) {
            configuration.workerGAVP = workerGAVP;
            return this;
        }

        public Builder setWorkerGroupId(String workerGroupId) {
            configuration.workerGroupId = workerGroupId;
            return this;
        }

        /**
         * @param uniquePostfix whether the task queue's name gets a unique suffix
         */
        public Builder addUniquePostfix(boolean uniquePostfix) {
            configuration.uniquePostfix = uniquePostfix;
            return this;
        }

        public TaskChannelConfiguration build() {
            return configuration;
        }
    }
}
