// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plug-in: its name, data folder plugins/<name> and commands come from its plugin.yml, and are
 * set before the subclass's own fields. getConfig() reads config.yml from the data folder, with the
 * bundled config.yml as its defaults.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
	/** The plugin.yml of the plug-in being constructed; the server sets it first. */
	public static YamlConfiguration loading;
	private final YamlConfiguration description = loading;
	private final File dataFolder = new File("plugins", getName());
	private final File configFile = new File(dataFolder, "config.yml");
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private YamlConfiguration config;

	{
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section != null)
			for (String name : section.getKeys(false))
				commands.put(name, new PluginCommand(name, this, section.getString(name + ".usage")));
	}

	public String getName() {
		return description.getString("name");
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public YamlConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream bundled = getResource("config.yml");
		if (bundled != null)
			config.setDefaults(YamlConfiguration.loadConfiguration(bundled));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists())
			try (InputStream bundled = getResource("config.yml")) {
				dataFolder.mkdirs();
				// Without a bundled config.yml this throws NullPointerException; Bukkit throws
				// IllegalArgumentException.
				Files.copy(bundled, configFile.toPath());
			} catch (IOException e) {
				getLogger().log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
			}
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
