/*
 * Declares the operations that back the static TextEffect facade, which calls them through the
 * single instance held by TextEffectProvider. The facade guards every call, so an implementation
 * that returns null or throws a RuntimeException gets a fallback value instead of reaching the
 * caller.
 */
package dev.peldezo.texteffect.api;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

/**
 * Service contract behind the static {@link TextEffect} facade.
 *
 * <p>Implementations are registered through {@link TextEffectProvider}; normal plugins should
 * prefer the static {@link TextEffect} facade.</p>
 */
public interface TextEffectService {
    boolean isEnabled();

    Optional<TextEffect.Definition> getEffect(String name);

    Optional<TextEffect.Definition> getEffect(int id);

    Collection<TextEffect.Definition> getEffects();

    Collection<TextEffect.Definition> getEnabledEffects();

    /**
     * The facade's isEffectEnabled(Definition) also routes here by name.
     */
    boolean isEffectEnabled(String name);

    Component apply(String text, String effectName);

    /**
     * The facade only calls this after it has already rejected a null definition.
     */
    Component apply(String text, TextEffect.Definition definition);

    Component apply(Component component, String effectName);

    Component apply(Component component, TextEffect.Definition definition);

    Component parse(String text);

    Component parseOrPlain(String text);

    String stripEffectTags(String text);

    MiniMessage miniMessage();

    /**
     * When no service is registered the facade substitutes TagResolver.empty() for this.
     */
    TagResolver tagResolver();

    <T> T applyItemName(T itemStack, String name);

    <T> T applyItemLore(T itemStack, List<String> lore);

    <T> T applyItemNameAndLore(T itemStack, String name, List<String> lore);

    <T> T clearItemLore(T itemStack);
}
