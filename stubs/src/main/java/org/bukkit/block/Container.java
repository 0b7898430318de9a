// Stand-in for a container's block state: a copy of its inventory, stored again by update.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    private final Chunk chunk;
    private final Inventory inventory;

    public Container(Chunk chunk, List<Integer> place, Inventory inventory) {
        super(place);
        this.chunk = chunk;
        this.inventory = inventory;
    }

    public Inventory getInventory() { return inventory; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        chunk.setContainer(getX(), getY(), getZ(), inventory.getContents());
        return true;
    }
}
