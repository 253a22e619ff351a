/*
 * Unlike Paper, getConfig attaches no defaults from the jar's config.yml, and a missing file
 * throws instead of giving an empty config.
 */
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Paper's JavaPlugin: enable and disable hooks and the plugin's config.yml,
 * kept in the data folder that {@link JavaPluginLoader} hands in.
 */
public abstract class JavaPlugin {
    Path dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        if (Files.exists(file)) {
            return;
        }
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder);
            Files.copy(defaults, file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (Reader reader = Files.newBufferedReader(dataFolder.resolve("config.yml"))) {
                config = new FileConfiguration(new Yaml().load(reader));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return config;
    }
}
