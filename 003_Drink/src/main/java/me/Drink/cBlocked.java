/*
 * Blocks commands and chat text for players who are not server operators, and lets staff add
 * entries with /cmd and /cmsg. A command that starts with a cmds entry is cancelled and the player
 * gets the BlockCmdMessage lines. Chat that contains a msg entry can be cancelled with a warning,
 * rewritten to ChangeMessage, or both, as two config switches decide. A cooldown list then limits
 * each player to one chat message per antispam-time seconds. The lists live in fields shared with
 * cBlockCMD through the static pl set in onEnable.
 */
package me.Drink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class cBlocked extends JavaPlugin implements Listener {

	/**
	 * Chat events run off the main thread while the scheduled removals run on it, so this list is
	 * wrapped for synchronized access. A player stays in it from an accepted chat message until
	 * the delayed task removes them.
	 */
	List<Player> antispam = Collections.synchronizedList(new ArrayList<Player>());
	/**
	 * Both lists are read when the instance is built, and again by /cblock reload. The /cmd and
	 * /cmsg handlers append to them and write them back under the same keys.
	 */
	List<String> cmds = getConfig().getStringList("BlockCMD");
	List<String> msg = getConfig().getStringList("BlockMsg");
	
	/**
	 * Set in onEnable and set back to null in onDisable; cBlockCMD reaches this instance only
	 * through it.
	 */
	static Plugin pl;

	
	public void onEnable() {
		getConfig();
		pl = this;
		// Writes the bundled config.yml only when the data folder has none, so existing settings
		// are kept.
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		this.getCommand("cblock").setExecutor(new cBlockCMD());
	}
	
	
	public void onDisable() {
		pl = null;
		saveDefaultConfig();
	}
	
	
	public static Plugin getPl() {
		return pl;
	}
	

	@EventHandler
	public void blockcmd(PlayerCommandPreprocessEvent event) {
		Player p = event.getPlayer();

		// Operators bypass both filters and the cooldown.
		if (p.isOp()) {
			return;
		}

		else {
			for (String c : cmds) {

				// This is a prefix match on the raw message, slash included, in any letter case
				// as the server reads commands. An entry of "/pl" also catches "/plugins". Every
				// matching entry sends the message list again.
				if (event.getMessage().toLowerCase().startsWith(c.toLowerCase())) {

					event.setCancelled(true);
					// Non-string list items are skipped. %j% becomes the player's name and &
					// becomes the colour sign, so "&cNo, %j%" is sent as "§cNo, " followed by the
					// name.
					for (Object msg : this.getConfig().getList("BlockCmdMessage")) {
						if (msg instanceof String)
						{
							String send = (String) msg;
							p.sendMessage(send.replaceAll("%j%", p.getName()).replaceAll("&", "§").replaceAll("%v%", "█"));
						}
					}
				}
			}
		}
	}

	

	@EventHandler
	public void blockmsg(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();

		if (p.isOp()) {
			return;
		}

		else {
			for (String c : msg) {
				// The contains test covers any position, and unlike the command check it keeps
				// letter case: an entry of bad matches "so bad" but not "BAD".
				if (event.getMessage().startsWith(c) || event.getMessage().contains(c)){

					if (getConfig().getBoolean("ActivateMessageBlock")) {
						for (Object msg : this.getConfig().getList(
								"BlockMsgMessage")) {
							if (msg instanceof String) {
								String send = (String) msg;
								p.sendMessage(send.replaceAll("%j%", p.getName())
										.replaceAll("&", "§")
										.replaceAll("%v%", "█"));
								// The event is cancelled only when the switch is on and at least
								// one message line is a string.
								event.setCancelled(true);
							}
						}
					}
					
					// This rewrite also runs on a cancelled event, where it has no visible effect;
					// on its own it replaces the whole message with ChangeMessage.
					if (getConfig().getBoolean("ActivateChangeMessageBlock")) {
						event.setMessage(getConfig().getString("ChangeMessage")
								.replaceAll("&", "§"));
					}

				}
			}
			// The cooldown checks every non-operator chat message, blocked or not.
			if (getConfig().getBoolean("antispam-activate")) {
				final int tiempo = getConfig().getInt("antispam-time");
				if (antispam.contains(p)) {
					String msg = getConfig().getString("antispam-message")
							.replaceAll("&", "§")
							.replaceAll("%time%", tiempo + "")
							.replaceAll("%j%", p.getName());
					p.sendMessage(msg);
					event.setCancelled(true);
				}
				// Only a player not already listed is added, so messages refused during the
				// cooldown do not extend it. The delay is in ticks at 20 per second: an
				// antispam-time of 3 gives 60 ticks.
				if (!antispam.contains(p)) {
					antispam.add(p);
					Bukkit.getServer().getScheduler()
							.scheduleSyncDelayedTask(this, new Runnable() {
								public void run() {
									antispam.remove(p);
								}
							}, 20L * tiempo);
				}
			}
		}

	}
	
	/**
	 * Handles /cmd and /cmsg, which reach this method because JavaPlugin answers its own commands
	 * when no other executor is set. The console adds entries without a permission check; players
	 * need cblock.addcmd or cblock.addmsg.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args){

		if (!(sender instanceof Player)) {
    		if (cmd.getName().equalsIgnoreCase("cmd")) {
    			if (args.length == 0){
					sender.sendMessage("§8[§ccBlocked§8] §cNeed specific cmd");
				}
    			if (args.length == 1){
    				String acmd = args[0];
    					// A slash is prepended before the exact, case-sensitive duplicate test, so
    					// /cmd spawn stores /spawn to match the raw command text.
    					if (cmds.contains("/" + acmd)){
    						sender.sendMessage("§c/" + acmd + " §5is al ready exist!!");
    					}
    					else if (!cmds.contains("/" + acmd)){
    						sender.sendMessage("§aYou have added §b/" + acmd  + " §ain configuration file");
    						cmds.add("/" + acmd);
    		    			// cmds is the same list the command listener reads, so the entry
    		    			// blocks at once; set and save then write it to config.yml.
    		    			getConfig().set("BlockCMD", cmds);
    		    			saveConfig();
    					}
				}
    			if (args.length >= 2) {
    				sender.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					sender.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
				}
    		}
    		else if (cmd.getName().equalsIgnoreCase("cmsg")){
				if(args.length == 0){
					sender.sendMessage("§8[§ccBlocked§8] §cNeed specific msg");
				}
				if(args.length == 1){
					String amsg = args[0];
						if (msg.contains(amsg)){
							sender.sendMessage("§c" + amsg + " §5is al ready exist!!");
						}
						else if (!msg.contains(amsg)){
							sender.sendMessage("§aYou have added §b" + amsg + " §ain configuration file");
							msg.add(amsg);
		    				getConfig().set("BlockMsg", msg);
		    				saveConfig();
						}
				}
    			if (args.length >= 2) {
    				sender.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					sender.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
				}
    		}
		} else {
			Player p = (Player) sender;
    		if (cmd.getName().equalsIgnoreCase("cmd")) {
    			if (p.hasPermission("cblock.addcmd")){
    				if (args.length == 0){
    					p.sendMessage("§8[§ccBlocked§8] §cNeed specific cmd");
    				}
    				if (args.length == 1){
    					String acmd = args[0];
        					if (cmds.contains("/" + acmd)){
        						p.sendMessage("§c/" + acmd + " §5is al ready exist!!");
        					}
        					else if (!cmds.contains("/" + acmd)){
        						p.sendMessage("§aYou have added §b/" + acmd  + " §ain configuration file");
        						cmds.add("/" + acmd);
        		    			getConfig().set("BlockCMD", cmds);
        		    			saveConfig();
        					}
    				}
    			}
    			else{
    				sender.sendMessage("§8[§ccBlocked§8] §cYou dont permissions");
    			}
    			if (args.length >= 2) {
    				p.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
    				p.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
    			} 
    		}
    		else if (cmd.getName().equalsIgnoreCase("cmsg")){
    			if (p.hasPermission("cblock.addmsg")){
    				if(args.length == 0){
    					p.sendMessage("§8[§ccBlocked§8] §cNeed specific msg");
    				}
    				if(args.length == 1){
    					String amsg = args[0];
        					if (msg.contains(amsg)){
        						p.sendMessage("§c" + amsg + " §5is al ready exist!!");
        					}
        					else if (!msg.contains(amsg)){
        						p.sendMessage("§aYou have added §b" + amsg + " §ain configuration file");
        						msg.add(amsg);
        	    				getConfig().set("BlockMsg", msg);
        	    				saveConfig();
        					}
    				}
    			}
    			else{
    				sender.sendMessage("§8[§ccBlocked§8] §cYou dont permissions");
    			}
    			if (args.length >= 2) {
    				sender.sendMessage("§8[§ccBlocked§8] §cInvalid Arguments!");
					sender.sendMessage("§8[§ccBlocked§8] §cUsage: /cblock reload");
				}
    		}
		}
		return true;
	}
}
