// Stand-in for the server's entity types: only those that ItemBlocker's tests name.
package org.bukkit.entity;

public enum EntityType { PLAYER, ZOMBIE, SKELETON }
