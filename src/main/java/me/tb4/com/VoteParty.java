/*
 * Plugin entry point holding the state that the listener and both command executors share: config
 * values, the running vote count, the set of opted-out names and colour-translated messages.
 * onEnable loads the config into fields first, because saveVotes decides whether votes.yml is
 * created and read back or deleted. It then registers the vote listener and the two commands. The
 * reload command also calls loadConfigItems, which leaves the vote count and the opt-out set
 * untouched.
 */
package me.tb4.com;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class VoteParty extends JavaPlugin {

    /**
     * The delays are whole seconds, which callers multiply by 20 to get ticks.
     */
    private int votesNeeded, startDelay, commandDelay, currentVotes;
    private boolean saveVotes;
    private List<String> voteCommands = new ArrayList<>();
    /**
     * Holds player names, and lives only in memory: nothing here writes it to disk.
     */
    private Set<String> disabledParty = new HashSet<>();
    private Map<String, String> messages = new HashMap<>();
    private YamlConfiguration voteConfig = new YamlConfiguration();

    @Override
    public void onEnable() {
        // Writes the bundled config.yml to the data folder if none exists, so the keys read below
        // are present on first start.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        loadConfigItems();

        File voteFile = new File(getDataFolder(), "votes.yml");

        if (saveVotes) {
            if (!voteFile.exists()) {
                try {
                    voteFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A newly created, empty file loads without a "votes" key, so currentVotes keeps its
            // default of 0.
            voteConfig = YamlConfiguration.loadConfiguration(voteFile);

            if (voteConfig.contains("votes")) {
                currentVotes = voteConfig.getInt("votes");
            }
        }else {
            // With saving off, an old count is deleted so that it cannot be restored if saving is
            // turned on later.
            if (voteFile.exists()) {
                voteFile.delete();
            }
        }

        Bukkit.getPluginManager().registerEvents(new VoteListener(this), this);

        getCommand("votepartyplus").setExecutor(new VotePartyCommand(this));
        getCommand("vp").setExecutor(new VotePartyMessage(this));
    }


    public int getVotesNeeded() {
        return votesNeeded;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getCommandDelay() {
        return commandDelay;
    }

    public int getCurrentVotes() {
        return currentVotes;
    }

    public void setCurrentVotes(int currentVotes) {
        this.currentVotes = currentVotes;
    }

    public boolean isSaveVotes() {
        return saveVotes;
    }

    public List<String> getVoteCommands() {
        return voteCommands;
    }

    public Set<String> getDisabledParty() {
        return disabledParty;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public YamlConfiguration getVoteConfig() {
        return voteConfig;
    }

    public void loadConfigItems() {
        votesNeeded = getConfig().getInt("Votes-Needed");
        startDelay = getConfig().getInt("Start-Delay");
        commandDelay = getConfig().getInt("Command-Delay");
        saveVotes = getConfig().getBoolean("Save-Votes");
        // Replaces the list object instead of filling it, which is fine because the listener reads
        // it through the getter on every use.
        voteCommands = getConfig().getStringList("Commands");

        // Cleared first so that message keys removed from the config do not survive a reload.
        messages.clear();

        // The Messages section must exist. Only its direct keys are read, and each value has &
        // colour codes turned into chat colours.
        for (String s : getConfig().getConfigurationSection("Messages").getKeys(false)){
            messages.put(s, ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages." + s)));
        }
    }

}
