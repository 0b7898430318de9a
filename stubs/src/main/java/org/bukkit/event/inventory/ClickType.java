// Stand-in for the inventory click types that ItemBlocker and its tests name.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, NUMBER_KEY }
