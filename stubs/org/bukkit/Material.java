package org.bukkit;

/**
 * Stand-in for Paper's Material, with the constants this project uses.
 */
public enum Material {
    DIAMOND_SWORD
}
