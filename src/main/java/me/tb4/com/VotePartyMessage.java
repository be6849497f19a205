/*
 * Handles /vp by sending the Party-Needed message with %current% and %needed% filled in from the
 * plugin. Senders without vote.use get nothing. Any argument returns false, which lets Bukkit show
 * the command's usage.
 */
package me.tb4.com;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class VotePartyMessage implements CommandExecutor {

    private VoteParty plugin;


    public VotePartyMessage(VoteParty plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            if (sender.hasPermission("vote.use")) {
                String message = plugin.getMessages().get("Party-Needed");
                message = message.replace("%current%", String.valueOf(plugin.getCurrentVotes()));
                message = message.replace("%needed%", String.valueOf(plugin.getVotesNeeded()));

                sender.sendMessage(message);
            }

            return true;
        }

        return false;
    }

}
