/*
 * Wires the Spring beans that send launch tasks over RabbitMQ and run them locally. One caching
 * connection factory feeds the shared RabbitTemplate, the queue-declaring admin and the local
 * executor, and the task channel pairs the queue execution service with that admin. A separate
 * JDBC DataSource backs the datastore helpers, which the datastore pre- and post-processors wrap.
 * The executor bean gets every LaunchPreProcessor and LaunchPostProcessor bean found by type, a
 * settings converter built from the PF4J whitelist property, and the wait timeout. Broker,
 * datastore and app-id values come from execution-client.properties on the classpath.
 */
package com.dorsadex.studio.launch.config;

import com.dorsadex.spa.core.execution.amqp.conf.QueueTaskExecutionConfiguration;
import com.dorsadex.spa.core.execution.client.QueueTaskExecutionService;
import com.dorsadex.spa.core.execution.client.RabbitAsyncSender;
import com.dorsadex.studio.datastore.helper.DataStoreCsvFilesUpdater;
import com.dorsadex.studio.datastore.helper.DataStoreWorkingCopyCreator;
import com.dorsadex.studio.datastore.helper.DataStoresTableCreator;
import com.dorsadex.studio.launch.client.LocalBotTaskExecutor;
import com.dorsadex.studio.launch.client.WebharvestTaskChannel;
import com.dorsadex.studio.launch.mapper.LaunchSettingsConverter;
import com.dorsadex.studio.launch.processor.DatastorePostProcessor;
import com.dorsadex.studio.launch.processor.DatastorePreProcessor;
import com.dorsadex.studio.launch.processor.LaunchPostProcessor;
import com.dorsadex.studio.launch.processor.LaunchPreProcessor;
import com.dorsadex.studio.launch.processor.LogResultLaunchPostProcessor;
import com.dorsadex.studio.launch.processor.SaveOutputDataPostProcessor;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.sql.DataSource;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

@Configuration
@PropertySource("classpath:execution-client.properties")
public class ExecutionClientConfiguration {

    /**
     * Application id passed to the queue execution configuration; unlike the thread counts below,
     * this property has no default.
     */
    @Value("${execution.app.id}")
    private String appId;

    /**
     * Consumer thread count for task results, 1 when the property is absent; it goes into the
     * queue execution configuration together with the event count below.
     */
    @Value("${execution.task.queue.result.num-threads:1}")
    private int taskQueueResultThreadsNum;

    @Value("${execution.event.queue.result.num-threads:1}")
    private int eventQueueResultThreadsNum;

    /**
     * Sizes the RabbitAsyncSender's callback threads, 1 when the property is absent.
     */
    @Value("${execution.task.queue.callback.num-threads:1}")
    private int taskQueueCallbackThreadsNum;

    @Value("${amqp.broker.host}")
    private String brokerHost;

    @Value("${amqp.broker.port}")
    private int brokerPort;

    @Value("${amqp.broker.virtual.host}")
    private String brokerVirtualHost;

    @Value("${amqp.broker.username}")
    private String brokerUsername;

    @Value("${amqp.broker.password}")
    private String brokerPassword;

    /**
     * Comma-separated packages placed ahead of each project's own whitelist whenever PF4J
     * isolation is on; an absent property falls back to the empty-string default.
     */
    @Value("${pf4j.predefined.whitelist.packages:}")
    private String[] pf4jPredefinedPackages;

    /**
     * Passed unchanged to LocalBotTaskExecutor as its wait limit.
     */
    @Value("${execution.client.wait.timeout.ms:1800000}") // by default, 30 min
    private long waitTimeoutMs;

    @Value("${datastore.db.url}")
    private String dataStoreDbUrl;

    @Value("${datastore.db.username}")
    private String dataStoreDbUsername;

    @Value("${datastore.db.password}")
    private String dataStoreDbPassword;

    @Bean
    public CachingConnectionFactory connectionFactory() {
        // With SIMPLE confirms a sender can block until the broker acknowledges a publish. With
        // publisher returns on, unroutable mandatory messages come back to the template instead of
        // being dropped silently.
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory(brokerHost, brokerPort);
        connectionFactory.setVirtualHost(brokerVirtualHost);
        connectionFactory.setUsername(brokerUsername);
        connectionFactory.setPassword(brokerPassword);
        connectionFactory.setPublisherConfirmType(CachingConnectionFactory.ConfirmType.SIMPLE);
        connectionFactory.setPublisherReturns(true);
        return connectionFactory;
    }

    /**
     * One RabbitTemplate instance is registered under both names, so the result-queue and
     * worker-event-queue injection points share the same template and connection factory.
     */
    @Bean({"rabbitTemplateResultQueue", "rabbitTemplateWorkerEventQueue"})
    public RabbitTemplate rabbitTemplate(CachingConnectionFactory connectionFactory) {
        return new RabbitTemplate(connectionFactory);
    }

    @Bean
    public AmqpAdmin amqpAdmin(RabbitTemplate rabbitTemplate) {
        return new RabbitAdmin(rabbitTemplate) {

            // declares queues without any extra arguments
            @Override
            public String declareQueue(Queue queue) {
                // The clear acts on the caller's own Queue object, so its argument map stays empty
                // after declaration for any later use of that instance.
                queue.getArguments().clear();

                return super.declareQueue(queue);
            }
        };
    }

    @Bean
    public RabbitAsyncSender rabbitAsyncSender() {
        return new RabbitAsyncSender(taskQueueCallbackThreadsNum);
    }

    @Bean
    public QueueTaskExecutionService queueTaskExecutionService() {
        return new QueueTaskExecutionService();
    }

    @Bean
    public WebharvestTaskChannel webharvestTaskChannel(QueueTaskExecutionService taskExecutionService,
                                                       AmqpAdmin amqpAdmin) {
        return new WebharvestTaskChannel(taskExecutionService, amqpAdmin);
    }

    @Bean
    public QueueTaskExecutionConfiguration queueTaskExecutionConfiguration(Environment environment) {
        // Only appId and the two result thread counts come from properties. Every other argument
        // is a fixed literal here, so changing one means editing this call.
        return new QueueTaskExecutionConfiguration(
                environment,
                appId,
                taskQueueResultThreadsNum,
                eventQueueResultThreadsNum,
                false,
                "not-used",
                false,
                "not-used",
                0,
                0,
                false,
                "classic",
                4000,
                6000,
                20,
                1048576,
                15728640
        );
    }

    /**
     * The datastore database: a launch's datastores are its tables while the launch runs.
     */
    @Bean
    public DataSource dataStoreDataSource() {
        // DriverManagerDataSource opens a new JDBC connection on each request, with no pooling.
        // This single instance is shared by the table creator and the CSV files updater.
        return new DriverManagerDataSource(dataStoreDbUrl, dataStoreDbUsername, dataStoreDbPassword);
    }

    @Bean
    public DataStoresTableCreator dataStoresTableCreator(DataSource dataStoreDataSource) {
        return new DataStoresTableCreator(dataStoreDataSource);
    }

    @Bean
    public DataStoreWorkingCopyCreator dataStoreWorkingCopyCreator() {
        return new DataStoreWorkingCopyCreator();
    }

    @Bean
    public DataStoreCsvFilesUpdater dataStoreCsvFilesUpdater(DataSource dataStoreDataSource) {
        return new DataStoreCsvFilesUpdater(dataStoreDataSource);
    }

    @Bean
    public DatastorePreProcessor datastorePreProcessor(DataStoresTableCreator tableCreator,
                                                       DataStoreCsvFilesUpdater filesUpdater,
                                                       DataStoreWorkingCopyCreator workingCopyCreator) {
        return new DatastorePreProcessor(tableCreator, filesUpdater, workingCopyCreator);
    }

    @Bean
    public DatastorePostProcessor datastorePostProcessor(DataStoreCsvFilesUpdater filesUpdater) {
        return new DatastorePostProcessor(filesUpdater);
    }

    @Bean
    public SaveOutputDataPostProcessor saveOutputDataPostProcessor() {
        return new SaveOutputDataPostProcessor();
    }

    @Bean
    public LogResultLaunchPostProcessor logResultLaunchPostProcessor() {
        return new LogResultLaunchPostProcessor();
    }

    /**
     * Spring fills each Optional with all beans of that interface type, and leaves it empty when
     * there are none.
     */
    @Bean
    public LocalBotTaskExecutor botTaskExecutor(WebharvestTaskChannel taskChannel,
                                                CachingConnectionFactory connectionFactory,
                                                Optional<List<LaunchPreProcessor>> preProcessors,
                                                Optional<List<LaunchPostProcessor>> postProcessors) {
        // Arrays.asList gives a fixed-size view of the property array. IsolationInfoSupplier
        // copies it before appending the project's packages, so that view is never grown.
        LaunchSettingsConverter settingsConverter = new LaunchSettingsConverter(Arrays.asList(pf4jPredefinedPackages));
        return new LocalBotTaskExecutor(taskChannel,
                connectionFactory,
                preProcessors,
                postProcessors,
                settingsConverter,
                waitTimeoutMs);
    }

}
