// Stand-in for Bukkit's Player: a player online on the stand-in server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        // The message is printed with the player's name instead of being sent to a client.
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().hasPermission(this, permission);
    }
}
