/*
 * Runs the plugin end to end through JavaPluginLoader and checks the TextEffect facade and the
 * provider. Each test enables it in a fresh temporary plugins folder, either with an inline
 * config.yml or, when given none, with the bundled default one. The provider is static, so the
 * AfterEach hook disables whatever plugin is still set, leaving no service for the next test.
 * Tests that disable by hand either clear plugin or enable again before the hook runs.
 */
package dev.peldezo.texteffect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.peldezo.texteffect.api.TextEffect;
import dev.peldezo.texteffect.api.TextEffectProvider;

class TextEffectPluginTest {
    /**
     * The trigger colours expected for rainbow and wave, matching the hex values in the inline
     * configs and in the bundled default config.
     */
    private static final TextColor RAINBOW = TextColor.color(0xFEFE01);
    private static final TextColor WAVE = TextColor.color(0xFEFE02);

    /**
     * JUnit injects a new directory for each test, used as the server's plugins folder.
     */
    @TempDir
    Path plugins;
    private JavaPlugin plugin;

    @AfterEach
    void disable() {
        if (plugin != null) {
            plugin.onDisable();
        }
    }

    /**
     * A null config writes nothing, so saveDefaultConfig copies the bundled file; otherwise the
     * path must match the data folder the loader builds from plugin.yml's name.
     */
    private void enable(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(plugins.resolve("TextEffect"));
            Files.writeString(plugins.resolve("TextEffect/config.yml"), config);
        }
        plugin = JavaPluginLoader.enable(plugins);
    }

    @Test
    void enablingRegistersTheServiceAndDisablingUnregistersIt() throws Exception {
        enable(null);
        assertTrue(TextEffect.isAvailable());
        assertTrue(Files.exists(plugins.resolve("TextEffect/config.yml")));
        plugin.onDisable();
        // Cleared so the AfterEach hook does not disable a second time.
        plugin = null;
        assertFalse(TextEffect.isAvailable());
    }

    @Test
    void providerKeepsTheFirstServiceAndRefusesASecond() throws Exception {
        enable(null);
        var first = TextEffectProvider.service();
        // The provider refuses a second service with false and keeps the first.
        assertFalse(TextEffectProvider.register(new TextEffectServiceImpl(plugin.getConfig())));
        assertSame(first, TextEffectProvider.service());
    }

    @Test
    void facadeFallsBackWithoutAService() {
        Component component = Component.text("Hi");
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        assertEquals(Component.text("Hi"), TextEffect.rainbow("Hi"));
        assertSame(component, TextEffect.apply(component, "wave"));
        assertSame(item, TextEffect.applyItemName(item, "<wave>Sword</wave>"));
        assertNull(item.getItemMeta().displayName());
    }

    @Test
    void looksUpEffectsByNameAliasAndId() throws Exception {
        enable(null);
        assertEquals(50, TextEffect.getEffects().size());
        // getEffects is in id order, so index 49 is the default config's highest-id effect.
        assertEquals("nebula", List.copyOf(TextEffect.getEffects()).get(49).name());
        // Alias lookup ignores case: RGB reaches rainbow.
        assertEquals(RAINBOW, TextEffect.getEffect("RGB").orElseThrow().triggerColor());
        assertEquals("void", TextEffect.getEffect(11).orElseThrow().name());
        assertTrue(TextEffect.getEffect("sparkle").isEmpty());
    }

    @Test
    void appliesAnEffectToTextAndShortcuts() throws Exception {
        enable(null);
        assertEquals(Component.text("Hi", WAVE), TextEffect.apply("Hi", "Wave"));
        assertEquals(Component.text("Hi", WAVE), TextEffect.wave("Hi"));
        // An unknown effect leaves the text uncoloured rather than failing.
        assertEquals(Component.text("Hi"), TextEffect.apply("Hi", "sparkle"));
    }

    @Test
    void appliesAnEffectToAComponentKeepingItsContent() throws Exception {
        enable(null);
        Component bold = Component.text("Hi").decorate(TextDecoration.BOLD);
        // The colour is replaced while bold is kept.
        assertEquals(bold.color(RAINBOW), TextEffect.apply(bold, TextEffect.getEffect("rainbow").orElseThrow()));
    }

    @Test
    void parsesEffectTagsOverMiniMessagesOwn() throws Exception {
        enable(null);
        Component expected = Component.text().append(Component.text("Hi", RAINBOW), Component.text(" "),
                Component.text("there").decorate(TextDecoration.BOLD)).build();
        // Plain <rainbow> would be MiniMessage's own tag, so the flat colour shows the effect tag
        // taking over.
        assertEquals(expected, TextEffect.parse("<rainbow>Hi</rainbow> <bold>there</bold>"));
        // The alias rgb and the standard short tag b both resolve in the same parse.
        assertEquals(expected, TextEffect.miniMessage().deserialize("<rgb>Hi</rgb> <b>there</b>"));
        // The exposed resolver adds the effect tags to any other MiniMessage instance.
        assertEquals(Component.text("Hi", WAVE), MiniMessage.miniMessage().deserialize("<wave>Hi</wave>", TextEffect.tagResolver()));
        assertEquals(Component.text(""), TextEffectProvider.service().parseOrPlain(null));
    }

    @Test
    void stripsOnlyEffectTags() throws Exception {
        enable(null);
        // Effect tags are removed in any case, while bold stays.
        assertEquals("Hi <bold>there</bold>", TextEffect.stripEffectTags("<RGB>Hi</RGB> <bold><wave>there</wave></bold>"));
    }

    @Test
    void disabledEffectsAndServiceAddNoColour() throws Exception {
        // Inline YAML with wave disabled, listed before the lower-id rainbow.
        enable("effects:\n  wave: {id: 2, color: '#FEFE02', enabled: false}\n  rainbow: {id: 1, color: '#FEFE01'}\n");
        assertFalse(TextEffect.isEffectEnabled("wave"));
        assertEquals(List.of("rainbow"), TextEffect.getEnabledEffects().stream().map(TextEffect.Definition::name).toList());
        assertEquals(Component.text("Hi"), TextEffect.wave("Hi"));
        // The disabled tag is still consumed but adds no colour.
        assertEquals(Component.text("Hi"), TextEffect.parse("<wave>Hi</wave>"));
        // The first plugin must be disabled before enabling again, or the provider would refuse
        // the new service.
        plugin.onDisable();
        enable("enabled: false\neffects:\n  rainbow: {id: 1, color: '#FEFE01'}\n");
        assertFalse(TextEffect.isEnabled());
        // The service-wide flag makes every effect inactive, even though rainbow's own flag
        // defaults to true.
        assertTrue(TextEffect.getEnabledEffects().isEmpty());
        assertEquals(Component.text("Hi"), TextEffect.rainbow("Hi"));
    }

    @Test
    void namesAnItemAndSetsItsLore() throws Exception {
        enable(null);
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        assertSame(item, TextEffect.applyItemNameAndLore(item, "<rainbow>Sword</rainbow>", List.of("<wave>Sharp</wave>", "Old")));
        ItemMeta meta = item.getItemMeta();
        assertEquals(Component.text("Sword", RAINBOW), meta.displayName());
        // Each lore line is parsed separately, and a plain line gets no colour.
        assertEquals(List.of(Component.text("Sharp", WAVE), Component.text("Old")), meta.lore());
    }

    @Test
    void clearsLoreAndLeavesOtherObjectsUnchanged() throws Exception {
        enable(null);
        ItemStack item = TextEffect.applyItemLore(new ItemStack(Material.DIAMOND_SWORD), List.of("Old"));
        // clearItemLore sets the lore to null, not to an empty list.
        assertNull(TextEffect.clearItemLore(item).getItemMeta().lore());
        // A value that is not an item passes through unchanged.
        assertEquals("not an item", TextEffect.applyItemName("not an item", "<wave>Sword</wave>"));
    }
}
