package com.dorsadex.studio.launch.client;

import java.util.function.Consumer;

import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;

/**
 * Lifecycle of a bot task executor: start opens the channels, reset aborts work but keeps the
 * executor usable, stop shuts it down for good.
 */
public interface BotTaskExecutorLifecycle {

    /**
     * Starts bot task executor.
     */
    void start();

    /**
     * Starts bot task executor with provided AMQP connection settings.
     *
     * @param connectionSettings AMQP connection settings
     */
    void start(Consumer<CachingConnectionFactory> connectionSettings);

    /**
     * Stops bot task executor.
     */
    void stop();

    /**
     * Resets bot task executor. Aborts any task execution, clears all queues. Bot task executor can be reused after this
     * method is called.
     */
    void reset();

    /**
     * Returns whether bot task executor is running and ready to accept tasks.
     *
     * @return whether bot task executor is running and ready to accept tasks
     */
    boolean isRunning();

}
