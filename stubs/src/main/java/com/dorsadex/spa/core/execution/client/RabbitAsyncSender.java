/*
 * Replacement for the execution client's RabbitAsyncSender, which no registry serves.
 */
package com.dorsadex.spa.core.execution.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.DisposableBean;

/**
 * Sends messages on its own threads, each send waiting for the broker's confirm; a send that
 * fails or is not confirmed is logged.
 */
public class RabbitAsyncSender implements DisposableBean {

    private static final Logger logger = LoggerFactory.getLogger(RabbitAsyncSender.class);

    private static final long CONFIRM_TIMEOUT_MS = 10_000;

    private final ExecutorService executor;

    public RabbitAsyncSender(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
    }

    /**
     * Sends the message to the queue through the default exchange.
     */
    public void send(RabbitTemplate template, String queueName, Message message) {
        executor.execute(() -> {
            try {
                template.invoke(operations -> {
                    operations.send("", queueName, message);
                    operations.waitForConfirmsOrDie(CONFIRM_TIMEOUT_MS);
                    return null;
                });
            } catch (AmqpException e) {
                logger.error("Message to queue '{}' was not confirmed", queueName, e);
            }
        });
    }

    @Override
    public void destroy() {
        executor.shutdown();
    }
}
