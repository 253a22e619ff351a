package dev.peldezo.texteffect.api;

/**
 * Registration point for the TextEffect service.
 *
 * <p>Only one service can be registered at a time. Other plugins can usually use
 * {@link TextEffect} directly and do not need to interact with this class.</p>
 */
public final class TextEffectProvider {
    /**
     * Volatile so the unsynchronized reads in service() and isAvailable() see the latest
     * registration.
     */
    private static volatile TextEffectService service;

    private TextEffectProvider() {
    }

    /**
     * The first registration wins, and later ones are refused until that service is unregistered.
     */
    public static synchronized boolean register(TextEffectService textEffectService) {
        if (textEffectService == null) {
            return false;
        }
        if (service != null) {
            return false;
        }
        service = textEffectService;
        return true;
    }

    public static synchronized boolean unregister(TextEffectService textEffectService) {
        // Compared by identity, so only the currently registered instance can clear the slot. Null
        // never matches.
        if (service != null && service == textEffectService) {
            service = null;
            return true;
        }
        return false;
    }

    public static TextEffectService service() {
        return service;
    }

    public static boolean isAvailable() {
        return service != null;
    }
}
