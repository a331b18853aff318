/*
 * Stand-in for the bot's worker, a host program that runs bots and is not part of this library.
 * It runs no bot: it checks the bot config and answers each task with the input record.
 */
package com.dorsadex.webharvest.worker;

import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.bot.bep.output.v1.SnapshotData;
import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.dorsadex.spa.core.execution.client.QueueTaskExecutionService;
import com.dorsadex.studio.launch.client.JacksonMessageResultConverter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.core.env.Environment;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.support.ResourcePropertySource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Consumes the task queue of the client's settings ({@code execution-client.properties}, system
 * properties first). For each task it sends one event to the task's event queue, then one result
 * to its result queue: FAILED when the campaign's machine config is blank or not well-formed XML,
 * else SUCCESS with one question of the input record's columns and values, and the column-name
 * case of the run parameter {@code columnNameCase}, where the launch sets one. Each result names
 * the task's launch id.
 */
public final class StandInBotWorker implements AutoCloseable {

    private static final Logger logger = LoggerFactory.getLogger(StandInBotWorker.class);

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final JacksonMessageResultConverter converter = new JacksonMessageResultConverter();
    private final CachingConnectionFactory connectionFactory;
    private final RabbitTemplate template;
    private final SimpleMessageListenerContainer container;

    private StandInBotWorker(Environment settings) {
        connectionFactory = new CachingConnectionFactory(settings.getProperty("amqp.broker.host"),
                settings.getProperty("amqp.broker.port", Integer.class));
        connectionFactory.setVirtualHost(settings.getProperty("amqp.broker.virtual.host"));
        connectionFactory.setUsername(settings.getProperty("amqp.broker.username"));
        connectionFactory.setPassword(settings.getProperty("amqp.broker.password"));
        template = new RabbitTemplate(connectionFactory);

        String taskQueue = String.join(".", "exec", settings.getProperty("execution.app.id"), "task",
                settings.getProperty("input.queue.id", "inputs"));
        new RabbitAdmin(connectionFactory).declareQueue(new Queue(taskQueue));
        container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueueNames(taskQueue);
        container.setDefaultRequeueRejected(false);
        container.setMessageListener(this::handle);
        container.start();
        logger.info("Stand-in bot worker listens on '{}'", taskQueue);
    }

    /**
     * Starts a worker on the client's settings.
     */
    public static StandInBotWorker start() {
        StandardEnvironment settings = new StandardEnvironment();
        try {
            settings.getPropertySources().addLast(new ResourcePropertySource("classpath:execution-client.properties"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StandInBotWorker(settings);
    }

    public static void main(String[] args) {
        start();
    }

    @Override
    public void close() {
        container.stop();
        connectionFactory.destroy();
    }

    private void handle(Message message) {
        try {
            JsonNode task = objectMapper.readTree(message.getBody());
            Map<String, Object> headers = message.getMessageProperties().getHeaders();
            String title = task.path("title").asText();
            logger.info("Task '{}' received", title);

            send((String) headers.get(QueueTaskExecutionService.EVENT_QUEUE_HEADER),
                    objectMapper.writeValueAsBytes(Map.of("event", "started", "task", title)), Map.of());

            JsonNode values = task.path("data").path("values");
            TaskResult<BotTaskResultData> result = runBot(values);
            result.addMetadata("_taskName", title);
            result.addMetadata("_launchId", values.path("launchId").asText(null));
            byte[] body = converter.convert(result);
            send((String) headers.get(QueueTaskExecutionService.RESULT_QUEUE_HEADER), body, result.getMetadata());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TaskResult<BotTaskResultData> runBot(JsonNode values) {
        try {
            String config = values.path("campaign").path("machineConfig").asText();
            if (StringUtils.isBlank(config)) {
                throw new IllegalArgumentException("Bot config is blank");
            }
            parseXml(config);

            LinkedHashMap<String, List<String>> question = new LinkedHashMap<>();
            values.path("inputData").fields()
                    .forEachRemaining(column -> question.put(column.getKey(), List.of(column.getValue().asText())));
            String columnNameCase = values.at("/run/parameterValues/columnNameCase/0").asText(null);
            return new TaskResult<>(new BotTaskResultData(List.of(question), new SnapshotData(columnNameCase)),
                    TaskStatus.SUCCESS, null);
        } catch (IllegalArgumentException e) {
            return new TaskResult<>(null, TaskStatus.FAILED, new TaskError(e.getMessage(), ExceptionUtils.getStackTrace(e)));
        }
    }

    private static void parseXml(String config) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            builder.parse(new InputSource(new StringReader(config)));
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new IllegalArgumentException("Bot config is not well-formed XML: " + e.getMessage(), e);
        }
    }

    private void send(String queueName, byte[] body, Map<String, ?> headers) {
        MessageProperties properties = new MessageProperties();
        headers.forEach(properties::setHeader);
        template.send("", queueName, new Message(body, properties));
    }
}
