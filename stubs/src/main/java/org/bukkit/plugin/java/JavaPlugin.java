// Stand-in for Bukkit's JavaPlugin: a plug-in with its data folder and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private File dataFolder;
    private YamlConfiguration config;

    public void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Any registered command comes back, not only this plugin's own as in Bukkit.
     */
    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getCommand(name);
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }

        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        config.setDefaults(YamlConfiguration.load(getClass().getClassLoader().getResourceAsStream("config.yml")));
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");

        if (!file.exists()) {
            try {
                dataFolder.mkdirs();
                Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), file.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
