// Stand-in for the entity types that ItemBlocker's tests name.
package org.bukkit.entity;

public enum EntityType { PLAYER, ZOMBIE, SKELETON }
