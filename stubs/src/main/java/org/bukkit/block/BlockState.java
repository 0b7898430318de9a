// Stand-in for a block state: a copy of a block's data, stored again by update.
package org.bukkit.block;

import java.util.List;

public abstract class BlockState {
    private final List<Integer> place;

    protected BlockState(List<Integer> place) { this.place = place; }

    public int getX() { return place.get(0); }

    public int getY() { return place.get(1); }

    public int getZ() { return place.get(2); }

    public abstract boolean update(boolean force, boolean applyPhysics);
}
