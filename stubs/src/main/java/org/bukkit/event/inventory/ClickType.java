// Stand-in for the ways an inventory slot is clicked: only those that ItemBlocker and its tests name.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, NUMBER_KEY }
