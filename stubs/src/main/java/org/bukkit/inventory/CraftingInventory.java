// Stand-in for a crafting grid and its result slot.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    private ItemStack result;

    public CraftingInventory(ItemStack result, ItemStack... matrix) {
        super(InventoryType.WORKBENCH, matrix);
        this.result = result;
    }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}
