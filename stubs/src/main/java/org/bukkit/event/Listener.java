// Stand-in for the type of objects whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
