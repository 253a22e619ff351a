/*
 * Forwards each call to whichever TextEffectService TextEffectProvider currently holds, looking it
 * up again on every call so registering or unregistering takes effect at once. When no service is
 * registered, when the service returns null, or when it throws a RuntimeException, each method
 * returns a fixed fallback instead: plain text, an empty Optional or list, false, the input
 * unchanged, the library's default MiniMessage instance or an empty resolver. The many named
 * shortcuts all route through apply(String, String) with a fixed effect name, and Definition
 * normalizes null fields when it is built.
 */
package dev.peldezo.texteffect.api;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

/**
 * Static facade for TextEffect.
 *
 * <p>Other plugins can call this class directly for normal usage. The facade delegates to
 * {@link TextEffectProvider}. Calling methods while no service is registered, or when the
 * service fails, simply returns safe fallbacks.</p>
 */
public final class TextEffect {
    /**
     * The private constructor keeps the class static-only, so there is never an instance to hold
     * state.
     */
    private TextEffect() {
    }

    public static boolean isAvailable() {
        return TextEffectProvider.isAvailable();
    }

    public static boolean isEnabled() {
        // The volatile field is read once into a local, so the null check and the call below use
        // the same service even if another thread unregisters it in between.
        TextEffectService service = TextEffectProvider.service();
        return service != null && safeValue(service::isEnabled, false);
    }

    public static Optional<Definition> getEffect(String name) {
        TextEffectService service = TextEffectProvider.service();
        // The name is passed on unchanged, null included, and how it is matched is left to the
        // service.
        return service == null ? Optional.empty() : safeValue(() -> service.getEffect(name), Optional.empty());
    }

    public static Optional<Definition> getEffect(int id) {
        TextEffectService service = TextEffectProvider.service();
        return service == null ? Optional.empty() : safeValue(() -> service.getEffect(id), Optional.empty());
    }

    public static Collection<Definition> getEffects() {
        TextEffectService service = TextEffectProvider.service();
        // The fallback List.of() is immutable, so callers must not try to add to it.
        return service == null ? List.of() : safeValue(service::getEffects, List.of());
    }

    public static Collection<Definition> getEnabledEffects() {
        TextEffectService service = TextEffectProvider.service();
        return service == null ? List.of() : safeValue(service::getEnabledEffects, List.of());
    }

    public static boolean isEffectEnabled(String name) {
        TextEffectService service = TextEffectProvider.service();
        return service != null && safeValue(() -> service.isEffectEnabled(name), false);
    }

    public static boolean isEffectEnabled(Definition definition) {
        // The check goes by name through the service, so the record's own enabled flag is not
        // consulted and may be out of date.
        return definition != null && isEffectEnabled(definition.name());
    }

    /**
     * With no service registered, apply("Hi", "rainbow") returns Component.text("Hi"), and a null
     * text gives Component.text("").
     */
    public static Component apply(String text, String effectName) {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return plainText(text);
        }
        // The plain-text fallback is built before the call, even when the service succeeds and it
        // goes unused.
        return safeComponent(() -> service.apply(text, effectName), plainText(text));
    }

    public static Component apply(String text, Definition definition) {
        // A null definition returns before the service is even looked up.
        if (definition == null) {
            return plainText(text);
        }
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return plainText(text);
        }
        return safeComponent(() -> service.apply(text, definition), plainText(text));
    }

    public static Component apply(Component component, String effectName) {
        // Only the fallback replaces a null component with Component.empty(); the service below
        // still receives the original argument, null included.
        Component fallback = component == null ? Component.empty() : component;
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return fallback;
        }
        return safeComponent(() -> service.apply(component, effectName), fallback);
    }

    public static Component apply(Component component, Definition definition) {
        Component fallback = component == null ? Component.empty() : component;
        if (definition == null) {
            return fallback;
        }
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return fallback;
        }
        return safeComponent(() -> service.apply(component, definition), fallback);
    }

    public static Component parse(String text) {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return plainText(text);
        }
        return safeComponent(() -> service.parse(text), plainText(text));
    }

    /**
     * At this level parseOrPlain falls back exactly like parse; any difference between the two
     * lies in the service.
     */
    public static Component parseOrPlain(String text) {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            return plainText(text);
        }
        return safeComponent(() -> service.parseOrPlain(text), plainText(text));
    }

    public static String stripEffectTags(String text) {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            // A null text becomes "", so callers always get a non-null string back.
            return text == null ? "" : text;
        }
        return safeValue(() -> service.stripEffectTags(text), text == null ? "" : text);
    }

    public static MiniMessage miniMessage() {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            // With no service, callers get the library's default instance, which carries no
            // service-supplied tags.
            return MiniMessage.miniMessage();
        }
        return safeValue(service::miniMessage, MiniMessage.miniMessage());
    }

    public static TagResolver tagResolver() {
        TextEffectService service = TextEffectProvider.service();
        if (service == null) {
            // TagResolver.empty() resolves no tags, so effect tags are left unresolved by whatever
            // parser uses it.
            return TagResolver.empty();
        }
        return safeValue(service::tagResolver, TagResolver.empty());
    }

    public static <T> T applyItemName(T itemStack, String name) {
        TextEffectService service = TextEffectProvider.service();
        // The generic type keeps this API free of any item class; a null item, no service, a null
        // result or a thrown RuntimeException all return the item that was passed in.
        return itemStack == null || service == null ? itemStack : safeValue(() -> service.applyItemName(itemStack, name), itemStack);
    }

    public static <T> T applyItemLore(T itemStack, List<String> lore) {
        TextEffectService service = TextEffectProvider.service();
        return itemStack == null || service == null ? itemStack : safeValue(() -> service.applyItemLore(itemStack, lore), itemStack);
    }

    public static <T> T applyItemNameAndLore(T itemStack, String name, List<String> lore) {
        TextEffectService service = TextEffectProvider.service();
        return itemStack == null || service == null ? itemStack : safeValue(() -> service.applyItemNameAndLore(itemStack, name, lore), itemStack);
    }

    public static <T> T clearItemLore(T itemStack) {
        TextEffectService service = TextEffectProvider.service();
        return itemStack == null || service == null ? itemStack : safeValue(() -> service.clearItemLore(itemStack), itemStack);
    }

    /**
     * Each shortcut passes one fixed lowercase name to apply(String, String); voidEffect and
     * staticEffect carry a suffix because void and static are Java keywords, while the names sent
     * stay "void" and "static".
     */
    public static Component rainbow(String text) { return apply(text, "rainbow"); }
    public static Component wave(String text) { return apply(text, "wave"); }
    public static Component shake(String text) { return apply(text, "shake"); }
    public static Component pulse(String text) { return apply(text, "pulse"); }
    public static Component glitch(String text) { return apply(text, "glitch"); }
    public static Component fire(String text) { return apply(text, "fire"); }
    public static Component ice(String text) { return apply(text, "ice"); }
    public static Component magic(String text) { return apply(text, "magic"); }
    public static Component cosmic(String text) { return apply(text, "cosmic"); }
    public static Component toxic(String text) { return apply(text, "toxic"); }
    public static Component voidEffect(String text) { return apply(text, "void"); }
    public static Component hologram(String text) { return apply(text, "hologram"); }
    public static Component storm(String text) { return apply(text, "storm"); }
    public static Component golden(String text) { return apply(text, "golden"); }
    public static Component blood(String text) { return apply(text, "blood"); }
    public static Component matrix(String text) { return apply(text, "matrix"); }
    public static Component prism(String text) { return apply(text, "prism"); }
    public static Component neon(String text) { return apply(text, "neon"); }
    public static Component inferno(String text) { return apply(text, "inferno"); }
    public static Component frostbite(String text) { return apply(text, "frostbite"); }
    public static Component corrupted(String text) { return apply(text, "corrupted"); }
    public static Component emerald(String text) { return apply(text, "emerald"); }
    public static Component ocean(String text) { return apply(text, "ocean"); }
    public static Component phantom(String text) { return apply(text, "phantom"); }
    public static Component royal(String text) { return apply(text, "royal"); }
    public static Component solar(String text) { return apply(text, "solar"); }
    public static Component eclipse(String text) { return apply(text, "eclipse"); }
    public static Component quantum(String text) { return apply(text, "quantum"); }
    public static Component rune(String text) { return apply(text, "rune"); }
    public static Component crystal(String text) { return apply(text, "crystal"); }
    public static Component vortex(String text) { return apply(text, "vortex"); }
    public static Component staticEffect(String text) { return apply(text, "static"); }
    public static Component gravity(String text) { return apply(text, "gravity"); }
    public static Component candy(String text) { return apply(text, "candy"); }
    public static Component sonar(String text) { return apply(text, "sonar"); }
    public static Component aurora(String text) { return apply(text, "aurora"); }
    public static Component fracture(String text) { return apply(text, "fracture"); }
    public static Component rewind(String text) { return apply(text, "rewind"); }
    public static Component heartbeat(String text) { return apply(text, "heartbeat"); }
    public static Component portal(String text) { return apply(text, "portal"); }
    public static Component ink(String text) { return apply(text, "ink"); }
    public static Component laser(String text) { return apply(text, "laser"); }
    public static Component jackpot(String text) { return apply(text, "jackpot"); }
    public static Component cursed(String text) { return apply(text, "cursed"); }
    public static Component magma(String text) { return apply(text, "magma"); }
    public static Component plasma(String text) { return apply(text, "plasma"); }
    public static Component love(String text) { return apply(text, "love"); }
    public static Component confetti(String text) { return apply(text, "confetti"); }
    public static Component glitchcore(String text) { return apply(text, "glitchcore"); }
    public static Component nebula(String text) { return apply(text, "nebula"); }

    /**
     * Null text becomes an empty text component rather than a null result.
     */
    private static Component plainText(String text) {
        return Component.text(text == null ? "" : text);
    }

    /**
     * Only RuntimeException is caught, so an Error still propagates; a null result is treated like
     * a failure, so this method never returns null as long as the fallback is non-null.
     */
    private static Component safeComponent(Supplier<Component> supplier, Component fallback) {
        try {
            Component component = supplier.get();
            return component == null ? fallback : component;
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    /**
     * This is the generic twin of safeComponent, with the same rules: a null result or a
     * RuntimeException yields the fallback.
     */
    private static <T> T safeValue(Supplier<T> supplier, T fallback) {
        try {
            T value = supplier.get();
            return value == null ? fallback : value;
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    /**
     * Immutable TextEffect definition snapshot.
     */
    public record Definition(String name, int id, String description, boolean enabled, TextColor triggerColor, List<String> aliases) {
        /**
         * Nulls are normalized here, so Definition(null, 3, null, true, null, null) gives name "",
         * description "", the white color (255, 255, 255) and an empty alias list; List.copyOf
         * makes an unmodifiable copy and throws NullPointerException if any alias is null.
         */
        public Definition {
            name = name == null ? "" : name;
            description = description == null ? "" : description;
            triggerColor = triggerColor == null ? TextColor.color(255, 255, 255) : triggerColor;
            aliases = aliases == null ? List.of() : List.copyOf(aliases);
        }
    }
}
