// Stand-in for a smithing table's result being prepared.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareSmithingEvent extends Event {
    private final InventoryView view;
    private ItemStack result;

    public PrepareSmithingEvent(InventoryView view, ItemStack result) {
        this.view = view;
        this.result = result;
    }

    public InventoryView getView() { return view; }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}
