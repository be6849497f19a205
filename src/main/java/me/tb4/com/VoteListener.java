/*
 * Counts each incoming vote event toward a total held on the plugin. When the total reaches the
 * configured threshold, it resets the total, announces the party and tells online opted-out
 * players. After a start delay it runs the configured commands one at a time, each once per online
 * player who has not opted out. After every vote it writes the count to votes.yml if vote saving
 * is on.
 */
package me.tb4.com;

import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class VoteListener implements Listener {

    private VoteParty plugin;


    public VoteListener(VoteParty plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onVote(VotifierEvent e) {
        plugin.setCurrentVotes(plugin.getCurrentVotes() + 1);

        // Uses >= rather than == so that a lower Votes-Needed after a reload still fires: with 12
        // stored votes and a new threshold of 10, the next vote makes 13 and starts the party.
        if (plugin.getCurrentVotes() >= plugin.getVotesNeeded()) {
            // The count is reset before the commands are scheduled, so votes cast during the start
            // delay count toward the next party, and the save below writes 0.
            plugin.setCurrentVotes(0);
            Bukkit.broadcastMessage(plugin.getMessages().get("Party-Started").replace("%needed%", String.valueOf(plugin.getVotesNeeded())));

            for (String s : plugin.getDisabledParty()) {
                Player player = Bukkit.getPlayerExact(s);

                if (player != null) {
                    player.sendMessage(plugin.getMessages().get("Party-Toggled-Notice"));
                }
            }

            // Commands being ran start here
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    // The outer task only waits the start delay (seconds times 20 ticks) and then
                    // starts this repeating task. The repeating task dispatches one command per
                    // run, every Command-Delay seconds.
                    new BukkitRunnable() {
                        // The index persists across timer runs. With 3 commands and a
                        // Command-Delay of 2, commands go out at ticks 0, 40 and 80, and the run
                        // at tick 120 cancels the task.
                        int index = 0;

                        @Override
                        public void run() {
                            // The list is read again on every run, so a reload during a party
                            // changes which commands are left to run.
                            if (index >= plugin.getVoteCommands().size()) {
                                cancel();
                                return;
                            }

                            String command = plugin.getVoteCommands().get(index++);

                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // Opt-outs are checked as each command runs, so a toggle made
                                // mid-party takes effect for the remaining commands.
                                if (!plugin.getDisabledParty().contains(player.getName())) {
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                                }
                            }

                        }
                    }.runTaskTimer(plugin, 0L, plugin.getCommandDelay() * 20L);
                }
            }, plugin.getStartDelay() * 20L);
            // Commands executed end here

        }

        // Save the vote count
        if (plugin.isSaveVotes()) {
            // Runs after every vote, not only after a party, so the file always holds the live
            // count.
            YamlConfiguration voteConfig = plugin.getVoteConfig();

            voteConfig.set("votes", plugin.getCurrentVotes());

            try {
                voteConfig.save(new File(plugin.getDataFolder(), "votes.yml"));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

}
