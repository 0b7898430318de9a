// Stand-in for a loaded chunk: 16 x 16 columns of blocks over the world's height, and its containers.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Chunk {
    private final World world;
    private final int x, z;
    private final Block[] blocks;
    private final Map<List<Integer>, Inventory> containers = new LinkedHashMap<>();

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
        blocks = new Block[16 * 16 * (world.getMaxHeight() - world.getMinHeight())];
    }

    public World getWorld() { return world; }

    /** x and z count from 0 to 15 inside the chunk; y is the world height. */
    public Block getBlock(int bx, int y, int bz) {
        int index = ((y - world.getMinHeight()) * 16 + bz) * 16 + bx;
        if (blocks[index] == null) {
            blocks[index] = new Block(world, x * 16 + bx, y, z * 16 + bz);
        }
        return blocks[index];
    }

    /** Places a container holding the items at these world coordinates. */
    public void setContainer(int x, int y, int z, ItemStack... items) {
        // This is not a Bukkit method; the block at that spot keeps its type, so no container
        // block appears.
        containers.put(List.of(x, y, z), new Inventory(InventoryType.CHEST, items.clone()));
    }

    /** Block states of the containers, as a server hands them out; update() stores their copies again. */
    public BlockState[] getTileEntities() {
        // Only containers from setContainer come back; Bukkit returns every tile entity.
        return containers.entrySet().stream()
            .map(e -> new Container(e.getKey(), e.getValue()))
            .toArray(BlockState[]::new);
    }
}
