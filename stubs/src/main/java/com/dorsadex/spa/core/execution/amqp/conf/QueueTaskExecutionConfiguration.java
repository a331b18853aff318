/*
 * Replacement for the execution client's QueueTaskExecutionConfiguration, which no registry
 * serves.
 */
package com.dorsadex.spa.core.execution.amqp.conf;

import org.springframework.core.env.Environment;

/**
 * Settings of the queue service: the application id that names its queues and the number of
 * threads that take results and events.
 */
public class QueueTaskExecutionConfiguration {

    private final String appId;
    private final int taskQueueResultThreadsNum;
    private final int eventQueueResultThreadsNum;

    /**
     * @param otherSettings further settings of the full execution client (transport security,
     *     queue type, timeouts, prefetch and message sizes), which this replacement does not use
     */
    public QueueTaskExecutionConfiguration(Environment environment, String appId, int taskQueueResultThreadsNum,
            int eventQueueResultThreadsNum, Object... otherSettings) {
        this.appId = appId;
        this.taskQueueResultThreadsNum = taskQueueResultThreadsNum;
        this.eventQueueResultThreadsNum = eventQueueResultThreadsNum;
    }

    public String getAppId() {
        return appId;
    }

    public int getTaskQueueResultThreadsNum() {
        return taskQueueResultThreadsNum;
    }

    public int getEventQueueResultThreadsNum() {
        return eventQueueResultThreadsNum;
    }
}
