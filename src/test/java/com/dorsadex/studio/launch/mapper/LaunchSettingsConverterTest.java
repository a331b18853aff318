/*
 * Drives LaunchSettingsConverter over one LaunchSettings object that each test changes step by
 * step, converting again after every change. Results are read as JSON trees of private fields.
 * convert gives every input's values map, while value requires exactly one input and picks one
 * named entry from it; context, source and dependencies are shortcuts for value. The setup gives
 * every test a main config file and local data-store mode, so unchanged settings act as a local
 * launch.
 */
package com.dorsadex.studio.launch.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.spa.bot.bep.input.CTTaskInputData;
import com.dorsadex.studio.bot.model.BotTask;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.bot.model.MavenDependency;
import com.dorsadex.studio.bot.model.ProxySettings;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules by which launch settings become task inputs, read as the worker reads them: the JSON of
 * their fields.
 */
class LaunchSettingsConverterTest {

    /**
     * Field visibility ANY lets Jackson serialize private fields that have no getters. This is how
     * the values map of CTTaskInputData and the nested settings objects become readable trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    @TempDir
    Path folder;

    private final LaunchSettings settings = new LaunchSettings();
    /**
     * The package given here comes first in the isolation whitelist, ahead of any package the
     * settings add.
     */
    private final LaunchSettingsConverter converter = new LaunchSettingsConverter(List.of("org.predefined"));

    @BeforeEach
    void mainConfig() throws IOException {
        // The temporary folder is new for each test, so the config file and local mode are set up
        // again every time.
        Path config = Files.writeString(folder.resolve("shop-bot.xml"), "<config/>");
        settings.getBotTaskDataSettings().setMainConfig(new BotTask(config));
        settings.getDataStoreSettings().setLocalMode(true);
    }

    @Test
    void takesAllRecordsOrTheZeroBasedRangeAndOneEmptyInputWithoutRecords() throws IOException {
        // Four records, a to d, follow the header; the indexes count records from zero, not lines.
        Path csv = Files.writeString(folder.resolve("input.csv"), "name,city\na,1\nb,2\nc,3\nd,4\n");
        settings.getInputDataSettings().setInputDataFilePath(csv.toString());
        settings.getInputDataSettings().setStartIndex(1);
        // Start 1 and end 3 take records 1 and 2, which are b and c, because the end is exclusive.
        settings.getInputDataSettings().setEndIndex(3);
        assertEquals(List.of("b", "c"), names(convert()));

        // An end past the last record is clamped, which gives b, c and d.
        settings.getInputDataSettings().setEndIndex(10);
        assertEquals(List.of("b", "c", "d"), names(convert()));

        // A start past the end leaves no records, yet one input still goes out, with inputData
        // serialized as an empty object.
        settings.getInputDataSettings().setStartIndex(7);
        assertEquals(List.of("{}"), inputData(convert()));

        // Processing all records ignores the start of 7 and the end of 10.
        settings.getInputDataSettings().setProcessAll(true);
        assertEquals(List.of("a", "b", "c", "d"), names(convert()));

        // A missing file also gives one empty input instead of an error, even when all records are
        // asked for.
        settings.getInputDataSettings().setInputDataFilePath(folder.resolve("missing.csv").toString());
        assertEquals(List.of("{}"), inputData(convert()));
    }

    @Test
    void groupsS3KeysByTheirFirstPathElementAndSkipsGroupsWithoutAccessKey() {
        settings.getS3Settings().setEndpointUrl("http://s3.local");
        // Keys are grouped by the element after s3/keys/. Here reports has both keys, images has
        // only a secret key and is skipped, and the key under other/ forms no group, which leaves
        // one entry.
        settings.getS3Settings().getKeysMap().put("s3/keys/reports/access-key", "A");
        settings.getS3Settings().getKeysMap().put("s3/keys/reports/secret-key", "S");
        settings.getS3Settings().getKeysMap().put("s3/keys/images/secret-key", "X");
        settings.getS3Settings().getKeysMap().put("other/keys/docs/access-key", "D");

        JsonNode keyMap = context().get("s3KeyMap");
        assertEquals(1, keyMap.size());
        // Each group takes the endpoint URL from the S3 settings as its url.
        assertEquals("http://s3.local", keyMap.at("/reports/url").asText());
        assertEquals("A", keyMap.at("/reports/accessKey").asText());
        assertEquals("S", keyMap.at("/reports/secretKey").asText());
    }

    @Test
    void buildsStudioUrlFromLocalModeSshHostOrServiceUrl() {
        settings.getCtSettings().setInternalAppHost("http://internal:9000");
        settings.getCtSettings().setInternalAppContextPath("/bot-api");
        // In local mode the API URL is the fixed local/local. The plugin API URL joins the
        // internal host and the context path.
        assertEquals("local/local", context().get("ctIntegrationApiUrl").asText());
        assertEquals("http://internal:9000/bot-api", context().get("ctIntegrationBotPluginApiUrl").asText());

        settings.getDataStoreSettings().setLocalMode(false);
        settings.getDataStoreSettings().setServiceUrl("https://studio:8443/ct");
        assertEquals("https://studio:8443/ct", context().get("ctIntegrationApiUrl").asText());

        settings.getSshSettings().setHost("ssh-host");
        assertEquals("ssh-host/studio:8443/ct", context().get("ctIntegrationApiUrl").asText());
    }

    @Test
    void handsOnProxyOnlyWhenEnabledWithPortAboveZeroAndCredentialsOnlyWithAuthentication() {
        // Proxy settings are disabled by default, which gives null.
        assertTrue(source().get("proxySettings").isNull());

        ProxySettings proxy = settings.getProxySettings();
        proxy.setEnabled(true);
        proxy.setServer("proxy.local");
        proxy.setUsername("user");
        proxy.setPassword("secret");
        JsonNode proxySettings = source().get("proxySettings");
        assertEquals("proxy.local", proxySettings.get("server").asText());
        // A proxy that is enabled with no port set goes on without a port. The username stays null
        // while authentication is off, even though it is set.
        assertTrue(proxySettings.get("port").isNull());
        assertTrue(proxySettings.get("username").isNull());

        proxy.setPort(3128);
        proxy.setAuthEnabled(true);
        proxySettings = source().get("proxySettings");
        assertEquals(3128, proxySettings.get("port").asInt());
        assertEquals("user", proxySettings.get("username").asText());
        assertEquals("secret", proxySettings.get("password").asText());
    }

    @Test
    void handsOnDependenciesExternallyOrSerializedWithPf4jIsolationWhenEnabled() throws IOException {
        assertTrue(dependencies().get("externalDependencies").isNull());
        assertTrue(dependencies().get("projectDependencies").isNull());

        Path library = Files.writeString(folder.resolve("lib.jar"), "jar");
        Path classes = Files.createDirectories(folder.resolve("target/classes"));
        Files.writeString(classes.resolve("Bot.class"), "class");
        // One jar file and one directory of classes, each with its own coordinates.
        settings.getBotTaskDataSettings().getMavenDependencies().add(new MavenDependency(library.toString(), "g:lib:1"));
        settings.getBotTaskDataSettings().getMavenDependencies().add(new MavenDependency(classes.toString(), "g:bot:1"));

        JsonNode external = dependencies();
        // Without serialization, both dependencies are passed as coordinates and isolation info is
        // left out.
        assertEquals("g:lib:1", external.at("/externalDependencies/dependencies/0/gav").asText());
        assertEquals(2, external.at("/externalDependencies/dependencies").size());
        assertTrue(external.get("isolationInfo").isNull());

        settings.getBotTaskDataSettings().setSerializeDependencies(true);
        settings.getClassloaderSettings().setPf4jEnabled(true);
        settings.getClassloaderSettings().getWhitelistPackages().add("org.own");
        JsonNode project = dependencies();
        // When serialized, only the jar becomes a library, named by its file name; the classes
        // directory goes into classesData instead.
        assertEquals("lib.jar", project.at("/projectDependencies/libraries/0/name").asText());
        assertEquals(1, project.at("/projectDependencies/libraries").size());
        assertFalse(project.at("/projectDependencies/classesData").asText().isEmpty());
        // With no project name, the plugin id falls back to the default constant.
        assertEquals(IsolationInfoSupplier.DEFAULT_PLUGIN_ID, project.at("/isolationInfo/pluginId").asText());
        assertEquals("[\"org.predefined\",\"org.own\"]", project.at("/isolationInfo/whitelistPackages").toString());

        settings.setProjectName("shop");
        assertEquals("shop", dependencies().at("/isolationInfo/pluginId").asText());
    }

    private List<JsonNode> convert() {
        return converter.convert(settings).stream()
                .map(input -> JSON.<JsonNode>valueToTree(input).get("values"))
                .collect(Collectors.toList());
    }

    private JsonNode value(String name) {
        List<CTTaskInputData> inputs = converter.convert(settings);
        // Every test that reads a single value relies on the settings producing exactly one input.
        assertEquals(1, inputs.size());
        return JSON.valueToTree(inputs.get(0).get(name));
    }

    private JsonNode context() {
        return value("taskContextConfiguration");
    }

    private JsonNode source() {
        return value("campaign").get("source");
    }

    private JsonNode dependencies() {
        return value("taskRuntimeDependencies");
    }

    private static List<String> names(List<JsonNode> inputs) {
        return inputs.stream().map(input -> input.at("/inputData/name").asText()).collect(Collectors.toList());
    }

    private static List<String> inputData(List<JsonNode> inputs) {
        return inputs.stream().map(input -> input.get("inputData").toString()).collect(Collectors.toList());
    }
}
