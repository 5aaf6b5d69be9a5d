// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {
	YamlConfiguration getConfig();

	void reloadConfig();

	void saveConfig();
}
