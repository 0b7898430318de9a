// Stand-in for a player dragging items across inventory slots.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class InventoryDragEvent extends Event {
    private final HumanEntity whoClicked;

    public InventoryDragEvent(HumanEntity whoClicked) { this.whoClicked = whoClicked; }

    public HumanEntity getWhoClicked() { return whoClicked; }
}
