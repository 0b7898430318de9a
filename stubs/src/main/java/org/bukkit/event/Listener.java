// Stand-in for a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
