// Stand-in for the kinds of inventories and slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CHEST, WORKBENCH;

    public enum SlotType { ARMOR, CONTAINER, QUICKBAR }
}
