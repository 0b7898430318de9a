// Stand-in for an inventory: its kind and a real array of slots, null where empty.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private ItemStack[] contents;

    public Inventory(InventoryType type, ItemStack... contents) {
        this.type = type;
        this.contents = contents;
    }

    public InventoryType getType() { return type; }

    public ItemStack getItem(int slot) { return contents[slot]; }

    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    public ItemStack[] getContents() { return contents.clone(); }

    /**
     * Takes an array of any length; Bukkit keeps the inventory's size and rejects longer arrays.
     */
    public void setContents(ItemStack[] contents) { this.contents = contents.clone(); }
}
