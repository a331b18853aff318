/*
 * Replacement for the execution client's QueueTaskExecutionService, which no registry serves;
 * built on Spring AMQP against the real broker.
 */
package com.dorsadex.spa.core.execution.client;

import com.dorsadex.spa.core.execution.amqp.conf.QueueTaskExecutionConfiguration;
import com.dorsadex.spa.core.execution.api.client.EventChannel;
import com.dorsadex.spa.core.execution.api.client.EventChannelConfiguration;
import com.dorsadex.spa.core.execution.api.client.QueueChannel;
import com.dorsadex.spa.core.execution.api.client.ResultChannelConfiguration;
import com.dorsadex.spa.core.execution.api.client.TaskChannel;
import com.dorsadex.spa.core.execution.api.client.TaskChannelConfiguration;
import com.dorsadex.spa.core.execution.api.event.WorkerEvent;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Opens the channels between a client and its workers. Each channel is a durable queue named
 * "exec.&lt;app id&gt;.&lt;result|event|task&gt;.&lt;channel id&gt;". Task inputs go out as JSON
 * of their fields, with the result and event queue names, the worker group and the worker GAVP as
 * message headers; results and events that come back are converted and handed to the channel's
 * listener. The listeners stop when the Spring context closes.
 */
public class QueueTaskExecutionService implements DisposableBean {

    public static final String RESULT_QUEUE_HEADER = "_resultQueue";
    public static final String EVENT_QUEUE_HEADER = "_eventQueue";
    public static final String WORKER_GROUP_HEADER = "_workerGroup";
    public static final String WORKER_GAVP_HEADER = "_workerGavp";

    private final ObjectMapper objectMapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private final List<SimpleMessageListenerContainer> containers = new CopyOnWriteArrayList<>();

    @Autowired
    private ConnectionFactory connectionFactory;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private RabbitAsyncSender sender;

    @Autowired
    private QueueTaskExecutionConfiguration configuration;

    public <T> QueueChannel openResultChannel(ResultChannelConfiguration<T> channelConfiguration) {
        String queueName = declareQueue("result", channelConfiguration.getChannelId());
        listen(queueName, configuration.getTaskQueueResultThreadsNum(), message -> channelConfiguration.getListener()
                .accept(channelConfiguration.getConverter().convert(message.getBody(), headers(message))));
        return () -> queueName;
    }

    public <T> EventChannel<T> openEventChannel(EventChannelConfiguration<T> channelConfiguration) {
        String queueName = declareQueue("event", channelConfiguration.getChannelId());
        listen(queueName, configuration.getEventQueueResultThreadsNum(), message -> {
            WorkerEvent<T> event = channelConfiguration.getConverter().convert(message.getBody(), headers(message));
            if (channelConfiguration.getListener() != null
                    && (channelConfiguration.getFilter() == null || channelConfiguration.getFilter().test(event))) {
                channelConfiguration.getListener().accept(event);
            }
        });
        return () -> queueName;
    }

    public TaskChannel<?> openTaskChannel(TaskChannelConfiguration channelConfiguration) {
        String channelId = channelConfiguration.isUniquePostfix()
                ? channelConfiguration.getTaskChannelId() + "." + UUID.randomUUID()
                : channelConfiguration.getTaskChannelId();
        String queueName = declareQueue("task", channelId);
        return taskInput -> {
            MessageProperties properties = new MessageProperties();
            properties.setContentType(MessageProperties.CONTENT_TYPE_JSON);
            properties.setHeader(RESULT_QUEUE_HEADER, channelConfiguration.getResultChannel().getQueueName());
            properties.setHeader(EVENT_QUEUE_HEADER, channelConfiguration.getEventChannel().getQueueName());
            properties.setHeader(WORKER_GROUP_HEADER, channelConfiguration.getWorkerGroupId());
            properties.setHeader(WORKER_GAVP_HEADER, channelConfiguration.getWorkerGAVP());
            try {
                sender.send(rabbitTemplate, queueName, new Message(objectMapper.writeValueAsBytes(taskInput), properties));
            } catch (JsonProcessingException e) {
                throw new IllegalStateException("Can not serialize task input", e);
            }
        };
    }

    @Override
    public void destroy() {
        containers.forEach(SimpleMessageListenerContainer::stop);
    }

    private String declareQueue(String type, String channelId) {
        String queueName = String.join(".", "exec", configuration.getAppId(), type, channelId);
        amqpAdmin.declareQueue(new Queue(queueName));
        return queueName;
    }

    private void listen(String queueName, int threads, MessageListener listener) {
        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueueNames(queueName);
        container.setConcurrentConsumers(threads);
        container.setDefaultRequeueRejected(false);
        container.setMessageListener(listener);
        container.start();
        containers.add(container);
    }

    private static Map<String, Object> headers(Message message) {
        return message.getMessageProperties().getHeaders();
    }
}
