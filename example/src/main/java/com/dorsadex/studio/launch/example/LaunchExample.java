package com.dorsadex.studio.launch.example;

import com.dorsadex.studio.bot.model.BotTask;
import com.dorsadex.studio.bot.model.DataStoreSettings;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.launch.client.LocalBotTaskExecutor;
import com.dorsadex.studio.launch.client.LocalExecutionResult;
import com.dorsadex.studio.launch.config.ExecutionClientConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.Environment;

/**
 * Runs one launch as the studio does: starts the executor, launches the bot on every record of the
 * input CSV and prints the result.
 *
 * <p>Arguments: {@code <bot config file> <input CSV> <output folder> [datastore folder]}. Exits
 * with 0 on SUCCESS, else 1.
 */
public final class LaunchExample {

    public static void main(String[] args) throws Exception {
        // Fewer than three arguments exits with 2, which keeps a usage error apart from a failed
        // launch (1).
        if (args.length < 3) {
            System.err.println("Arguments: <bot config file> <input CSV> <output folder> [datastore folder]");
            System.exit(2);
        }
        // Declared outside the try so the exit code can be chosen after the context has closed.
        ExecutionStatus status;
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(ExecutionClientConfiguration.class)) {
            LocalBotTaskExecutor executor = context.getBean(LocalBotTaskExecutor.class);
            // The executor is started before the first launch and stopped before the context
            // closes.
            executor.start();

            LaunchSettings settings = new LaunchSettings();
            settings.getBotTaskDataSettings().setMainConfig(new BotTask(Paths.get(args[0])));
            settings.getInputDataSettings().setInputDataFilePath(args[1]);
            // Takes every record of the input file, so the start and end indexes are not used.
            settings.getInputDataSettings().setProcessAll(true);
            settings.getBotTaskDataSettings().setOutputDataFolder(args[2]);
            Environment environment = context.getEnvironment();
            DataStoreSettings dataStoreSettings = settings.getDataStoreSettings();
            dataStoreSettings.setLocalMode(true);
            // Database settings come from the context's environment; a property that is not set
            // gives null here.
            dataStoreSettings.setUrl(environment.getProperty("datastore.db.url"));
            dataStoreSettings.setUsername(environment.getProperty("datastore.db.username"));
            dataStoreSettings.setPassword(environment.getProperty("datastore.db.password"));
            if (args.length > 3) {
                dataStoreSettings.setLocation(args[3]);
            }

            // The cast gives access to the output file and the error messages, which
            // ExecutionResult does not offer.
            LocalExecutionResult result = (LocalExecutionResult) executor.execute(settings);
            status = result.getStatus();
            Path outputFile = result.getOutputDataAsFile();
            System.out.println("Status: " + status);
            System.out.print(Files.readString(outputFile));
            result.getErrorMessages().forEach(message -> System.out.println("Error: " + message));
            System.out.println("Output file: " + outputFile);
            executor.stop();
        }
        // Runs after the try, so the context is closed before the process ends.
        System.exit(status == ExecutionStatus.SUCCESS ? 0 : 1);
    }
}
