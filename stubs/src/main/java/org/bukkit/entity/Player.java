// Stand-in for a player; it keeps what it is sent, and holds every permission while op (their default).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public Player(String name, World world) { super(EntityType.PLAYER, world, name); }

    public UUID getUniqueId() { return uniqueId; }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public boolean hasPermission(String name) { return op; }

    @Override
    public void sendMessage(String message) { messages.add(message); }

    public List<String> getMessages() { return messages; }

    /** The stand-in has no client to send the inventory to. */
    public void updateInventory() { }
}
