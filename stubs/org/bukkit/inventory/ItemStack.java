package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Paper's ItemStack: getItemMeta hands out a copy and setItemMeta stores one,
 * so a meta that is not set back is lost.
 */
public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Always true here; Bukkit returns false when the meta cannot apply to the item.
        meta = itemMeta.clone();
        return true;
    }
}
