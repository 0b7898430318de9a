// Stand-in for a click on an inventory slot, whose item is read from that inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory clickedInventory;
    private final InventoryType.SlotType slotType;
    private final int slot;
    private final ClickType click;
    private final int hotbarButton;
    private final ItemStack cursor;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory clickedInventory, InventoryType.SlotType slotType,
            int slot, ClickType click, int hotbarButton, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
        this.slotType = slotType;
        this.slot = slot;
        this.click = click;
        this.hotbarButton = hotbarButton;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public Inventory getClickedInventory() { return clickedInventory; }

    public InventoryType.SlotType getSlotType() { return slotType; }

    public int getSlot() { return slot; }

    public ClickType getClick() { return click; }

    public int getHotbarButton() { return hotbarButton; }

    public ItemStack getCursor() { return cursor; }

    /**
     * Reads the clicked inventory at getSlot(), so a null clicked inventory throws here, unlike
     * Bukkit, which returns the stored item for clicks outside the window.
     */
    public ItemStack getCurrentItem() { return clickedInventory.getItem(slot); }

    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT; }
}
