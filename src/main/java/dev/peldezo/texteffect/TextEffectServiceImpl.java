/*
 * Builds a catalogue of colour effects from a config section once, in the constructor, and serves
 * it as lookups, colouring helpers, MiniMessage tags and item name and lore setters. Definitions
 * are kept sorted by id, and their names and aliases are indexed in lower case, each with one
 * styling tag. After construction every field is only read. An effect is active only while the
 * service-wide flag and its own flag are both on. Inactive effects leave text uncoloured in apply
 * and in parsing. The item helpers go through editMeta, which changes only real ItemStacks.
 */
package dev.peldezo.texteffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import dev.peldezo.texteffect.api.TextEffect.Definition;
import dev.peldezo.texteffect.api.TextEffectService;

/**
 * TextEffect service built from the plugin's config.yml: one definition per entry under
 * {@code effects}, each with a tag of its name and aliases that styles text in its trigger colour.
 */
public final class TextEffectServiceImpl implements TextEffectService {
    private final boolean enabled;
    private final List<Definition> effects = new ArrayList<>();
    /**
     * Keys are lower-cased names and aliases, so if two effects share a key, the one read later
     * replaces the earlier one here.
     */
    private final Map<String, Definition> byName = new HashMap<>();
    private final TagResolver tagResolver;
    private final MiniMessage miniMessage;
    /**
     * Knows only effect tags, so stripTags removes those and leaves standard tags such as bold in
     * the text.
     */
    private final MiniMessage effectTagsOnly;

    public TextEffectServiceImpl(ConfigurationSection config) {
        enabled = config.getBoolean("enabled", true);
        ConfigurationSection section = config.getConfigurationSection("effects");
        List<TagResolver> tags = new ArrayList<>();
        for (String name : section == null ? List.<String>of() : section.getKeys(false)) {
            ConfigurationSection effect = section.getConfigurationSection(name);
            // Missing keys fall back to the getter defaults: id 0, enabled true and an empty alias
            // list.
            Definition definition = new Definition(name, effect.getInt("id"), effect.getString("description"),
                    effect.getBoolean("enabled", true), TextColor.fromHexString(effect.getString("color")), effect.getStringList("aliases"));
            effects.add(definition);
            // Decided once: an inactive effect still gets a tag, but one that adds no style, so
            // for a disabled wave, <wave>Hi</wave> parses to plain Hi.
            Tag tag = isActive(definition) ? Tag.styling(definition.triggerColor()) : Tag.styling();
            // The name and every alias are lower-cased and registered both for lookup and as a
            // tag, so an alias written RGB is reached as rgb, <rgb> or <RGB>.
            for (String key : Stream.concat(Stream.of(name), definition.aliases().stream()).map(alias -> alias.toLowerCase(Locale.ROOT)).toList()) {
                byName.put(key, definition);
                tags.add(TagResolver.resolver(key, tag));
            }
        }
        // Sorting after the loop makes getEffects and getEnabledEffects follow id order rather
        // than config order; equal ids keep config order because List.sort is stable.
        effects.sort(Comparator.comparingInt(Definition::id));
        tagResolver = TagResolver.resolver(tags);
        // The effect resolver is listed after the standard one, and the tests expect <rainbow> to
        // give the configured colour instead of MiniMessage's own rainbow.
        miniMessage = MiniMessage.builder().tags(TagResolver.resolver(TagResolver.standard(), tagResolver)).build();
        effectTagsOnly = MiniMessage.builder().tags(tagResolver).build();
    }

    private boolean isActive(Definition definition) {
        return enabled && definition != null && definition.enabled();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Optional<Definition> getEffect(String name) {
        // Lower-casing makes lookup case-insensitive, and a null name gives empty rather than
        // throwing.
        return name == null ? Optional.empty() : Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    @Override
    public Optional<Definition> getEffect(int id) {
        // A linear scan of the id-sorted list; if ids repeat, the first in sorted order is
        // returned.
        return effects.stream().filter(definition -> definition.id() == id).findFirst();
    }

    @Override
    public Collection<Definition> getEffects() {
        // Returns an unmodifiable snapshot, so callers cannot reorder or extend the service's
        // list.
        return List.copyOf(effects);
    }

    @Override
    public Collection<Definition> getEnabledEffects() {
        return effects.stream().filter(this::isActive).toList();
    }

    @Override
    public boolean isEffectEnabled(String name) {
        // An unknown name becomes null, which isActive treats as inactive, so the answer is false
        // rather than an exception.
        return isActive(getEffect(name).orElse(null));
    }

    @Override
    public Component apply(String text, String effectName) {
        return apply(Component.text(text), effectName);
    }

    @Override
    public Component apply(String text, Definition definition) {
        return apply(Component.text(text), definition);
    }

    @Override
    public Component apply(Component component, String effectName) {
        return apply(component, getEffect(effectName).orElse(null));
    }

    @Override
    public Component apply(Component component, Definition definition) {
        // Only the colour is replaced, so decorations and children stay, and bold Hi comes back
        // bold in the trigger colour; a null or inactive definition returns the same instance.
        return isActive(definition) ? component.color(definition.triggerColor()) : component;
    }

    @Override
    public Component parse(String text) {
        return miniMessage.deserialize(text);
    }

    @Override
    public Component parseOrPlain(String text) {
        try {
            return parse(text);
        } catch (RuntimeException exception) {
            // Any runtime failure, including one from null text, yields unformatted text, and null
            // ends as an empty component.
            return Component.text(text == null ? "" : text);
        }
    }

    @Override
    public String stripEffectTags(String text) {
        return effectTagsOnly.stripTags(text);
    }

    @Override
    public MiniMessage miniMessage() {
        return miniMessage;
    }

    @Override
    public TagResolver tagResolver() {
        return tagResolver;
    }

    @Override
    public <T> T applyItemName(T itemStack, String name) {
        return editMeta(itemStack, meta -> meta.displayName(parseOrPlain(name)));
    }

    @Override
    public <T> T applyItemLore(T itemStack, List<String> lore) {
        // Each line is parsed on its own, so a tag left open in one line does not carry into the
        // next.
        return editMeta(itemStack, meta -> meta.lore(lore.stream().map(this::parseOrPlain).toList()));
    }

    @Override
    public <T> T applyItemNameAndLore(T itemStack, String name, List<String> lore) {
        // The name is set first, then the lore, each with its own read and write of the meta.
        return applyItemLore(applyItemName(itemStack, name), lore);
    }

    @Override
    public <T> T clearItemLore(T itemStack) {
        // Null lore removes all lore lines from the item.
        return editMeta(itemStack, meta -> meta.lore(null));
    }

    /**
     * The meta is read, edited and then set back, since getItemMeta may hand out a copy. A value
     * that is not an ItemStack is returned unchanged, which is why the helpers take any T.
     */
    private static <T> T editMeta(T itemStack, Consumer<ItemMeta> edit) {
        if (itemStack instanceof ItemStack stack) {
            ItemMeta meta = stack.getItemMeta();
            edit.accept(meta);
            stack.setItemMeta(meta);
        }
        return itemStack;
    }
}
