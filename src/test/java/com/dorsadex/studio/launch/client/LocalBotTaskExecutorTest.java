package com.dorsadex.studio.launch.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.BotTask;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.GlobalVariableEntryDto;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.launch.config.ExecutionClientConfiguration;
import com.dorsadex.webharvest.worker.StandInBotWorker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The jobs of the module, through a Spring context of its configuration against RabbitMQ on
 * localhost and the stand-in bot worker.
 */
class LocalBotTaskExecutorTest {

    /**
     * Queues are named "exec." plus the app id plus ".". The no-worker test below uses the app id
     * "no-worker".
     */
    private static final String QUEUE_PREFIX = "exec.local-bot-execution.";

    /**
     * Shared by all tests; each launch gets its own subfolder through settings().
     */
    @TempDir
    static Path folder;

    private static StandInBotWorker worker;
    private static AnnotationConfigApplicationContext context;
    private static LocalBotTaskExecutor executor;
    private static CachingConnectionFactory configuredFactory;

    @BeforeAll
    static void start() {
        // The worker is started first and closed last.
        worker = StandInBotWorker.start();
        context = new AnnotationConfigApplicationContext(ExecutionClientConfiguration.class);
        executor = context.getBean(LocalBotTaskExecutor.class);
        // Not running until start.
        assertFalse(executor.isRunning());
        // The callback receives the connection factory, which is captured here and compared with
        // the bean below.
        executor.start(factory -> configuredFactory = factory);
    }

    @AfterAll
    static void stop() {
        // Stops in the reverse order of start.
        executor.stop();
        context.close();
        worker.close();
    }

    @Test
    void startOpensResultEventAndTaskQueuesWithTheConfiguredConnection() {
        assertTrue(executor.isRunning());
        assertSame(context.getBean(CachingConnectionFactory.class), configuredFactory);
        AmqpAdmin admin = context.getBean(AmqpAdmin.class);
        // Each app id gets a result, an event and a task queue.
        for (String queue : List.of("result.results", "event.events", "task.inputs")) {
            assertNotNull(admin.getQueueProperties(QUEUE_PREFIX + queue), queue);
        }
    }

    @Test
    void executeSendsEveryRecordAndReturnsOneRowPerResult() throws IOException {
        LaunchSettings settings = settings("<config/>");
        // "upper" makes the output headers upper-case: product,price becomes PRODUCT,PRICE.
        settings.getGlobalVariablesSettings().getVariables().add(new GlobalVariableEntryDto("columnNameCase", "upper"));

        LocalExecutionResult result = (LocalExecutionResult) executor.execute(settings);
        assertEquals(ExecutionStatus.SUCCESS, result.getStatus());
        // The output ends lines with CRLF.
        assertEquals("PRODUCT,PRICE\r\nTea,3.50\r\nCoffee,4.20\r\n", Files.readString(result.getOutputDataAsFile()));
    }

    @Test
    void executeFailsWithTheWorkersMessageWhenTheBotConfigIsBroken() throws IOException {
        // "<config>" is not well-formed, so each of the two records gives one failed result.
        LocalExecutionResult result = (LocalExecutionResult) executor.execute(settings("<config>"));

        assertEquals(ExecutionStatus.FAILED, result.getStatus());
        assertEquals(2, result.getFailedResults().size());
        assertTrue(result.getErrorMessages().get(0).startsWith("Bot config is not well-formed XML"));
        // A failed launch gives output without headers.
        assertTrue(result.getOutputData().getHeaders().isEmpty());
    }

    @Test
    void executeAsyncGivesTheResultAsFuture() throws Exception {
        ExecutionResult result = executor.executeAsync(settings("<config/>")).get(30, TimeUnit.SECONDS);

        assertEquals(ExecutionStatus.SUCCESS, result.getStatus());
        // Two input records give two output records.
        assertEquals(2, result.getOutputData().getRecords().size());
    }

    @Test
    void launchLoadsDatastoresIntoTablesAndWritesThemBack() throws IOException {
        Path location = Files.createDirectories(folder.resolve("datastores"));
        // Written with LF; after a successful launch both the file and its copy come back with
        // CRLF.
        Files.writeString(location.resolve("customers.csv"), "id,name\n1,Ann\n");
        LaunchSettings settings = settings("<config/>");
        settings.getDataStoreSettings().setLocation(location.toString());

        assertEquals(ExecutionStatus.SUCCESS, executor.execute(settings).getStatus());
        JdbcTemplate datastore = new JdbcTemplate(context.getBean(DataSource.class));
        // Values come back as strings, since every column is VARCHAR.
        assertEquals(List.of(Map.of("id", "1", "name", "Ann")), datastore.queryForList("SELECT * FROM \"customers\""));
        assertEquals("id,name\r\n1,Ann\r\n", Files.readString(location.resolve("customers.csv")));
        assertEquals("id,name\r\n1,Ann\r\n", Files.readString(location.resolve("working-copy/customers.csv")));
    }

    @Test
    void launchSavesItsOutputIntoTheOutputFolder() throws IOException {
        LaunchSettings settings = settings("<config/>");
        // "export" does not exist yet. The launch creates it and names its one file "export_" plus
        // more.
        Path outputFolder = Files.createTempDirectory(folder, "output").resolve("export");
        settings.getBotTaskDataSettings().setOutputDataFolder(outputFolder.toString());

        executor.execute(settings);
        File[] files = outputFolder.toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("export_"));
        // Without columnNameCase the headers keep the input's case.
        assertEquals("product,price\r\nTea,3.50\r\nCoffee,4.20\r\n", Files.readString(files[0].toPath()));
    }

    @Test
    void launchLogsEveryResultAndItsEnd() throws IOException {
        // System.err is restored in finally, so later tests log normally even if the launch
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        // An empty config fails with "Bot config is blank".
        LaunchSettings settings = settings("");
        settings.setProjectName("shop");
        try {
            executor.execute(settings);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("FAILED: 'shop-bot'"), log::toString);
        assertTrue(log.toString().contains("IllegalArgumentException: Bot config is blank"), log::toString);
        assertTrue(log.toString().contains("Bot task launch '" + settings.getLaunchId() + "' for project 'shop' has completed"));
    }

    @Test
    void withoutWorkerLaunchFailsAfterTheWaitTimeoutOrIsReleasedByReset() throws Exception {
        // Read when the context is created, then cleared so other contexts keep the defaults. With
        // this app id no worker consumes the queues, and the launch waits 3000 ms.
        System.setProperty("execution.app.id", "no-worker");
        System.setProperty("execution.client.wait.timeout.ms", "3000");
        try (AnnotationConfigApplicationContext noWorker =
                     new AnnotationConfigApplicationContext(ExecutionClientConfiguration.class)) {
            System.clearProperty("execution.app.id");
            System.clearProperty("execution.client.wait.timeout.ms");
            LocalBotTaskExecutor lonely = noWorker.getBean(LocalBotTaskExecutor.class);
            lonely.start();

            LocalExecutionResult timedOut = (LocalExecutionResult) lonely.execute(settings("<config>"));
            assertEquals(ExecutionStatus.FAILED, timedOut.getStatus());
            // No result arrived, so there are no error messages.
            assertTrue(timedOut.getErrorMessages().isEmpty());

            // a worker that comes late answers the timed-out tasks first; the next launch takes only its own results
            AmqpAdmin admin = noWorker.getBean(AmqpAdmin.class);
            String taskQueue = "exec.no-worker.task.inputs";
            Future<ExecutionResult> next = lonely.executeAsync(settings("<config/>"));
            // 4 = the two records of the timed-out launch still queued plus the two of this
            // launch.
            waitFor(() -> admin.getQueueInfo(taskQueue).getMessageCount() == 4);
            // The late worker reads the app id when it starts, so it takes this app's queues.
            System.setProperty("execution.app.id", "no-worker");
            try (StandInBotWorker lateWorker = StandInBotWorker.start()) {
                System.clearProperty("execution.app.id");
                assertEquals(ExecutionStatus.SUCCESS, next.get(5, TimeUnit.SECONDS).getStatus());
            }

            // Empties the queue so that the count of 2 below covers only the next launch.
            admin.purgeQueue(taskQueue);
            Future<ExecutionResult> launch = lonely.executeAsync(settings("<config/>"));
            waitFor(() -> admin.getQueueInfo(taskQueue).getMessageCount() == 2);
            // Reset cancels the pending launch and empties its task queue.
            lonely.reset();
            assertThrows(CancellationException.class, () -> launch.get(1, TimeUnit.SECONDS));
            waitFor(() -> admin.getQueueInfo(taskQueue).getMessageCount() == 0);
            lonely.stop();
        }
    }

    private static LaunchSettings settings(String botConfig) throws IOException {
        // Each launch gets its own folder, so inputs and outputs do not clash.
        Path launchFolder = Files.createTempDirectory(folder, "launch");
        // Two records, Tea and Coffee.
        Path input = Files.writeString(launchFolder.resolve("input.csv"), "product,price\nTea,3.50\nCoffee,4.20\n");
        LaunchSettings settings = new LaunchSettings();
        settings.getBotTaskDataSettings().setMainConfig(new BotTask(Files.writeString(launchFolder.resolve("shop-bot.xml"), botConfig)));
        settings.getInputDataSettings().setInputDataFilePath(input.toString());
        settings.getInputDataSettings().setProcessAll(true);
        settings.getDataStoreSettings().setLocalMode(true);
        return settings;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 × 50 ms = 5 s; the assert fails if the condition never holds.
        for (int attempt = 0; attempt < 100 && !condition.getAsBoolean(); attempt++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
