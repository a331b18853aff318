/*
 * Wraps a queue task execution service for one application. open creates the result, event and
 * task channels in that order and marks the object active; after that, sendTask wraps each input
 * into a task input and sends it on the task channel. Queue ids come from Spring properties, and
 * full queue names are built as exec.<appId>.<type>.<id> so that clear can purge the event, input
 * and result queues through AmqpAdmin. Results pass through the debug logger before reaching the
 * listener, while events are received but discarded.
 */
package com.dorsadex.studio.launch.client;

import com.freedomoss.crowdcontrol.webharvest.CampaignDto;
import com.dorsadex.spa.bot.bep.input.CTTaskInputData;
import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.core.execution.api.client.EventChannel;
import com.dorsadex.spa.core.execution.api.client.EventChannelConfiguration;
import com.dorsadex.spa.core.execution.api.client.QueueChannel;
import com.dorsadex.spa.core.execution.api.client.ResultChannelConfiguration;
import com.dorsadex.spa.core.execution.api.client.TaskChannel;
import com.dorsadex.spa.core.execution.api.client.TaskChannelConfiguration;
import com.dorsadex.spa.core.execution.api.task.TaskInput;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.client.QueueTaskExecutionService;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.beans.factory.annotation.Value;

public class WebharvestTaskChannel {

    private static final Logger logger = LoggerFactory.getLogger(WebharvestTaskChannel.class);

    private final QueueTaskExecutionService taskExecutionService;
    private final AmqpAdmin amqpAdmin;

    @Value("${execution.app.id}")
    private String appId;

    @Value("${input.queue.id:inputs}")
    private String inputQueueId;

    @Value("${result.queue.id:results}")
    private String resultQueueId;

    @Value("${event.queue.id:events}")
    private String eventQueueId;

    @Value("${worker.gavp}")
    private String workerGavp;

    @Value("${worker.group.id}")
    private String workerGroupId;

    /**
     * The three full queue names are set only while the channels are opened, so they stay null
     * before open; clear checks the active flag for this reason.
     */
    private String inputQueueName;

    private String resultQueueName;

    private String eventQueueName;

    private QueueChannel resultChannel;

    private TaskChannel<CTTaskInputData> taskChannel;

    private EventChannel<Object> eventChannel;

    /**
     * Set only after all three channels are open, so if opening throws, the flag stays false and a
     * later open call tries again from the start.
     */
    private boolean active = false;

    public WebharvestTaskChannel(QueueTaskExecutionService taskExecutionService, AmqpAdmin amqpAdmin) {
        this.taskExecutionService = taskExecutionService;
        this.amqpAdmin = amqpAdmin;
    }

    /**
     * Requires a prior open, because the task channel field stays null until then.
     */
    public void sendTask(CTTaskInputData inputData) {
        String title = getTaskTitle(inputData);
        TaskInput<CTTaskInputData> taskInput = new TaskInput<>("controltower", title, inputData);

        logger.debug("Sending task input: '{}'", title);
        taskChannel.sendTask(taskInput);
    }

    public void open(Consumer<TaskResult<BotTaskResultData>> listener) {
        if (!isActive()) {
            // Order matters: the task channel configuration refers to the result and event
            // channels, so they have to exist first.
            this.resultChannel = openResultChannel(listener);
            this.eventChannel = openEventChannel();
            this.taskChannel = openTaskChannel();
            this.active = true;
        }
    }

    public void clear() {
        if (isActive()) {
            // The true argument is purgeQueue's noWait flag, so these calls do not wait for the
            // broker to confirm.
            amqpAdmin.purgeQueue(eventQueueName, true);
            amqpAdmin.purgeQueue(inputQueueName, true);
            amqpAdmin.purgeQueue(resultQueueName, true);
        }
    }

    public boolean isActive() {
        return active;
    }

    private QueueChannel openResultChannel(Consumer<TaskResult<BotTaskResultData>> listener) {
        JacksonMessageResultConverter converter = new JacksonMessageResultConverter();
        ResultChannelConfiguration<BotTaskResultData> configuration =
                new ResultChannelConfiguration<>(resultQueueId, converter, new TaskResultsLogger().andThen(listener));

        QueueChannel channel = taskExecutionService.openResultChannel(configuration);
        resultQueueName = buildQueueName("result", resultQueueId);

        return channel;
    }

    private TaskChannel<CTTaskInputData> openTaskChannel() {
        TaskChannelConfiguration configuration = TaskChannelConfiguration.builder()
                .setTaskChannelId(inputQueueId)
                .setResultChannel(resultChannel)
                .setEventChannel(eventChannel)
                .setWorkerGAVP(workerGavp)
                .setWorkerGroupId(workerGroupId)
                .addUniquePostfix(false).build();
        inputQueueName = buildQueueName("task", inputQueueId);

        return (TaskChannel<CTTaskInputData>) taskExecutionService.openTaskChannel(configuration);
    }

    private EventChannel<Object> openEventChannel() {
        // events are not handled, a dummy converter is used
        EventChannelConfiguration<Object> configuration =
                new EventChannelConfiguration<>(null, eventQueueId, new DummyMessageEventConverter(), null);

        EventChannel<Object> channel = taskExecutionService.openEventChannel(configuration);
        eventQueueName = buildQueueName("event", eventQueueId);

        return channel;
    }

    private String buildQueueName(String taskType, String channelId) {
        // For example, appId "studio" with type "task" and channel id "inputs" gives
        // "exec.studio.task.inputs".
        return String.join(".", "exec", appId, taskType, channelId);
    }

    private String getTaskTitle(CTTaskInputData inputData) {
        // The campaign is read from the "taskItem.campaign" key and cast to CampaignDto, so a
        // value of another type throws ClassCastException.
        CampaignDto campaignDto = (CampaignDto) inputData.get("taskItem.campaign");
        if (campaignDto != null) {
            String title = campaignDto.getTitle();
            if (title != null) {
                return title;
            }
        }
        // Without a campaign or a campaign title, the task is sent with an empty title.
        return "";
    }
}
