// Stand-in for a container's block state: the block's live inventory and a copy of it, stored again by update.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    private final Chunk chunk;
    private final Inventory inventory, snapshot;

    public Container(Chunk chunk, List<Integer> place, Inventory inventory) {
        super(place);
        this.chunk = chunk;
        this.inventory = inventory;
        snapshot = new Inventory(InventoryType.CHEST, inventory.getContents());
    }

    public Inventory getInventory() { return inventory; }

    public Inventory getSnapshotInventory() { return snapshot; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        chunk.setContainer(getX(), getY(), getZ(), snapshot.getContents());
        return true;
    }
}
