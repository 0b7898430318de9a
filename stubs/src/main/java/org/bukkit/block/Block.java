// Stand-in for a block: its place in a world and its material.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Material getType() { return type; }

    /** The stand-in has no neighbours to update, so applyPhysics changes nothing. */
    public void setType(Material type, boolean applyPhysics) { this.type = type; }
}
