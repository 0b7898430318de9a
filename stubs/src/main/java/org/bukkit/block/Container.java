// Stand-in for a container's block state: the block's live inventory and a copy of it, which update stores in the block.
package org.bukkit.block;

import java.util.List;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    private final Inventory inventory, snapshot;

    public Container(List<Integer> place, Inventory inventory) {
        super(place);
        this.inventory = inventory;
        snapshot = new Inventory(InventoryType.CHEST, inventory.getContents());
    }

    public Inventory getInventory() { return inventory; }

    public Inventory getSnapshotInventory() { return snapshot; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        // Ignores force and always returns true, unlike Bukkit when the block's type has changed.
        inventory.setContents(snapshot.getContents());
        return true;
    }
}
