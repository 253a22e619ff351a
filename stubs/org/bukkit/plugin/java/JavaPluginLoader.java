package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Map;

import dev.peldezo.texteffect.api.TextEffect;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Paper server: reads plugin.yml from the classpath, creates its main class
 * and enables it with a data folder under the given plugins folder. Its main method then acts
 * as another plugin would, printing each argument parsed by TextEffect in MiniMessage form.
 */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    public static JavaPlugin enable(Path pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = pluginsFolder.resolve((String) description.get("name"));
        // Only onEnable runs here; Paper calls each plugin's onLoad before enabling it.
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        JavaPlugin plugin = enable(Path.of("plugins"));
        for (String arg : args) {
            System.out.println(MiniMessage.miniMessage().serialize(TextEffect.parse(arg)));
        }
        plugin.onDisable();
    }
}
