// Stand-in for the inventory window a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;

    public InventoryView(HumanEntity player) { this.player = player; }

    public HumanEntity getPlayer() { return player; }
}
