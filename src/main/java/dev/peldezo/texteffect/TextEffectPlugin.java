package dev.peldezo.texteffect;

import org.bukkit.plugin.java.JavaPlugin;

import dev.peldezo.texteffect.api.TextEffectProvider;

/**
 * Plugin entry point: creates the TextEffect service from config.yml and registers it
 * with {@link TextEffectProvider} while the plugin is enabled.
 */
public final class TextEffectPlugin extends JavaPlugin {
    private TextEffectServiceImpl service;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so getConfig below always has a
        // file to read on first start.
        saveDefaultConfig();
        service = new TextEffectServiceImpl(getConfig());
        TextEffectProvider.register(service);
    }

    @Override
    public void onDisable() {
        TextEffectProvider.unregister(service);
        service = null;
    }
}
