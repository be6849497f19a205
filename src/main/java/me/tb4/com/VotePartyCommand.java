/*
 * Handles /votepartyplus. With no arguments it prints help, and shows the reload line only to
 * admins. "toggle" adds or removes the player's name in the shared opt-out set that the vote
 * listener checks. "reload" lets admins re-read the config through the plugin. Any other input
 * gets a usage or unknown-argument message.
 */
package me.tb4.com;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VotePartyCommand implements CommandExecutor {
    //<editor-fold desc="Variables" defaultstate="collapsed">

    private VoteParty plugin;

    //</editor-fold>

    public VotePartyCommand(VoteParty plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.AQUA + "/votepartyplus toggle " + ChatColor.GRAY + "- Toggle receiving rewards");

            if (sender.hasPermission("votepartyplus.admin")) {
                sender.sendMessage(ChatColor.AQUA + "/votepartyplus reload " + ChatColor.GRAY + "- Reload the plugin");
            }

            return true;
        } else if (args.length == 1) {
            if (args[0].equalsIgnoreCase("toggle")) {
                if (sender instanceof Player) {
                    // Being in the set means opted out, so toggling removes a present name and
                    // adds an absent one.
                    if (plugin.getDisabledParty().contains(sender.getName())) {
                        plugin.getDisabledParty().remove(sender.getName());

                        sender.sendMessage(plugin.getMessages().get("Party-Toggled-On"));
                    }else {
                        plugin.getDisabledParty().add(sender.getName());

                        sender.sendMessage(plugin.getMessages().get("Party-Toggled-Off"));
                    }
                }else {
                    sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                }

                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (!sender.hasPermission("votepartyplus.admin")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                    return true;
                }

                // reloadConfig must come first so that loadConfigItems reads the new file contents
                // and not the cached ones.
                plugin.reloadConfig();
                plugin.loadConfigItems();

                sender.sendMessage(ChatColor.GREEN + "Reloaded plugin!");
                return true;
            }
        }

        // Reached with one unrecognised argument or with two or more arguments. args[0] always
        // exists here because an empty array already returned. For example, "/votepartyplus toggle
        // x" gets the toggle usage line.
        if (args[0].equalsIgnoreCase("toggle")) {
            sender.sendMessage(ChatColor.RED + "Correct usage: " + ChatColor.AQUA + "/votepartyplus toggle");
        }else if (args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(ChatColor.RED + "Correct usage: " + ChatColor.AQUA + "/votepartyplus reload");
        }else {
            sender.sendMessage(ChatColor.RED + "Unknown argument: " + ChatColor.AQUA + args[0]);
        }

        // Always returns true, so Bukkit never adds its own usage text.
        return true;
    }
}
