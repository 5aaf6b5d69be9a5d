/*
 * Runs the /cblock command for the console and for players. A reload re-reads config.yml, copies
 * the BlockCMD and BlockMsg lists into the plugin's cmds and msg fields so the chat and command
 * listeners use the new entries at once, then saves the file. Players also get a help list, while
 * the console only gets reload. The plugin instance comes from the static cBlocked.getPl(), which
 * is set in onEnable and cleared in onDisable, so this executor relies on the plugin being
 * enabled.
 */
package me.Drink;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cBlockCMD implements CommandExecutor {

	cBlocked plugin;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// The console branch has no help entry, so its usage line names reload only.
		if (!(sender instanceof Player)) {

			if (cmd.getName().equalsIgnoreCase("cblock")) {
				if (args.length == 0) {
					sender.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					sender.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
				}

				else if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("cblock.reload")) {
						// getPl() is typed as Plugin, so the casts below are what reach the
						// package-private list fields.
						cBlocked.getPl().reloadConfig();
						((cBlocked) cBlocked.getPl()).cmds = cBlocked.getPl().getConfig().getStringList("BlockCMD");
						((cBlocked) cBlocked.getPl()).msg = cBlocked.getPl().getConfig().getStringList("BlockMsg");
						cBlocked.getPl().saveConfig();

						sender.sendMessage("§8[§ccBlocked§8] §aReload configuration");

					} else {
						sender.sendMessage("§8[§ccBlocked§8] §cYou dont permissions");
					}
				}
			}

			if (args.length >= 2) {
				sender.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
				sender.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
			}

		} else {
			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("cblock")) {
				if (args.length == 0) {
					p.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					p.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock help");
				}

				// A single word other than help or reload gets no reply.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("help")) {
						p.sendMessage("§6§m-----------------------");
						p.sendMessage("§9§lcBlocked");
						p.sendMessage("§e/cblock help §b<<");
						p.sendMessage("§e/cblock reload §b<<");
					} else if (args[0].equalsIgnoreCase("reload")) {
						if (p.hasPermission("cblock.reload")) {
							// Reloading and then saving writes the freshly read configuration
							// straight back to config.yml; the block lists are read again too.
							cBlocked.getPl().reloadConfig();
							((cBlocked) cBlocked.getPl()).cmds = cBlocked.getPl().getConfig().getStringList("BlockCMD");
							((cBlocked) cBlocked.getPl()).msg = cBlocked.getPl().getConfig().getStringList("BlockMsg");
							cBlocked.getPl().saveConfig();

							p.sendMessage("§8[§ccBlocked§8] §aReload configuration");
						} else {
							p.sendMessage("§8[§ccBlocked§8] §cYou dont permissions");
						}

					}
				}

				if (args.length >= 2) {
					p.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					p.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock help");
				}
			}
		}

		// Returning true in every case keeps Bukkit from printing the usage text from plugin.yml.
		return true;
	}

}
