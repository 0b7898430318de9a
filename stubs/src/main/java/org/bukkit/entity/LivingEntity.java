// Stand-in for a mob or a player.
package org.bukkit.entity;

import org.bukkit.World;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, World world) { super(type, world); }
}
