/*
 * Runs chest-menu shops and stationary named mobs on a Bukkit server, configured by
 * inventories.yml and mobs.yml and paid through Vault. onEnable loads both files into static
 * configurations, registers the listener and the BungeeCord channel, and spawns the mobs ten ticks
 * later through gMob. A player reaches a shop by /uinv, by the showall menu built in
 * todasLasTiendas, or by right-clicking a configured mob. Tienda builds the chest, and
 * clickInventorio turns clicks into console commands, Vault withdrawals or a BungeeCord server
 * switch. The static spawnedMobs map links the spawned entities to the damage guard, the per-tick
 * hold task and the removal in gMob and onDisable.
 */
package me.Drink;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import me.Drink.Lib.Particle;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Colour codes here are written with § directly. Texts read from the YAML files use & instead
	 * and are converted with replaceAll before sending.
	 */
	static String prefix = "§7[§aUltraInventorys§7] §b";
	/**
	 * Paths are relative to the server's working directory rather than to getDataFolder. Both
	 * configurations are loaded once when the class initialises, then loaded again from disk in
	 * onEnable and by the reload commands.
	 */
	static File file = new File("plugins/UltraInventory/inventories.yml");
	static YamlConfiguration shop = YamlConfiguration.loadConfiguration(file);
	static File mobsFile = new File("plugins/UltraInventory/mobs.yml");
	static YamlConfiguration mobs = YamlConfiguration.loadConfiguration(mobsFile);
	/**
	 * Keys are the entities spawned by gMob, and membership is what marks a mob as protected, held
	 * in place and due for removal. Values hold the coloured mob name.
	 */
	static HashMap<Entity, String> spawnedMobs = new HashMap<Entity, String>();
	static Economy econ;
	/**
	 * Static handle to the running plugin, used by the static methods to schedule tasks, send
	 * plugin messages and read config.yml. It is null until onEnable runs.
	 */
	static Plugin pl;

	@SuppressWarnings("static-access")
	@Override
	public void onEnable() {
		this.pl = this;
		// bungeeserver can only send on this channel after it is registered here.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

		// Without Vault the plugin disables itself and returns before listeners are registered or
		// the YAML files are read, so no shop or mob becomes active.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			getServer().getConsoleSender()
					.sendMessage(prefix + "Plugin vault dont found, please set Vault for enable plugin");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		getConfig();
		// Writes the bundled config.yml only when none exists; it supplies
		// messages.dont-have-money, which is used when a purchase fails.
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		try {
			// On first run the bundled inventories.yml becomes the defaults, copyDefaults copies
			// them into the live configuration, and save writes the file. Any exception is only
			// logged, which leaves whatever the class-initialisation load produced.
			if (!file.exists()) {
				getLogger().log(Level.INFO, "Creating new inventories.yml");
				InputStream read = this.getResource("inventories.yml");
				YamlConfiguration defaults = YamlConfiguration.loadConfiguration(read);
				this.shop.setDefaults(defaults);
				this.shop.options().copyDefaults(true);
				this.shop.save(file);
			} else {
				this.shop.load(file);
				getLogger().log(Level.INFO, "Loaded inventories.yml sucess, thanks for use my plugin <3");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().log(Level.INFO, "Error with inventories.yml");
		}

		try {
			// Same first-run copy or reload as above, for mobs.yml.
			if (!mobsFile.exists()) {
				getLogger().log(Level.INFO, "Creating new mobs.yml");
				InputStream read = this.getResource("mobs.yml");
				YamlConfiguration defaults = YamlConfiguration.loadConfiguration(read);
				this.mobs.setDefaults(defaults);
				this.mobs.options().copyDefaults(true);
				this.mobs.save(mobsFile);
			} else {
				this.mobs.load(mobsFile);
				getLogger().log(Level.INFO, "Loaded mobs.yml sucess, thanks for use my plugin <3");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().log(Level.INFO, "Error with mobs.yml");
		}

		economia();
		// The mobs are spawned 10 ticks after enabling rather than immediately.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				enviarInformacion(prefix + "&bThe all mobs set success.");
				Main.this.gMob();
			}

		}, 10L);
	}

	/**
	 * Only entities recorded in the spawnedMobs map are removed, so other mobs in the world are
	 * left alone.
	 */
	public void onDisable() {
		for (World world : Bukkit.getWorlds()) {
			for (Entity e : world.getEntities()) {
				if (spawnedMobs.containsKey(e)) {
					spawnedMobs.remove(e);
					e.remove();
				}
			}
		}
	}

	/**
	 * Every & becomes §, so a literal & cannot reach the console through this method.
	 */
	public static void enviarInformacion(String info_message) {
		Bukkit.getConsoleSender().sendMessage(info_message.replaceAll("&", "§"));
	}

	/**
	 * Returns false when no Economy provider is registered. econ then stays null, and priced clicks
	 * are refused as if the player could not pay.
	 */
	public boolean economia() {
		RegisteredServiceProvider<Economy> economia = getServer().getServicesManager()
				.getRegistration(net.milkbowl.vault.economy.Economy.class);

		if (economia == null) {
			return false;
		}
		this.econ = economia.getProvider();
		if (this.econ != null)
			return true;
		else
			return false;
	}

	public static Plugin getPlugin() {
		return pl;
	}

	/**
	 * Chests fill slots 0, 1, 2 and onward in the order of inventory-names, each titled with that
	 * shop's coloured name. clickInventorio recognises this menu by its fixed title and each chest
	 * by that name.
	 */
	public static void todasLasTiendas(Player p) {
		Inventory inv = Bukkit.createInventory(null, 54, "§6§lINVENTORYS");
		int in = 0;
		for (String b : shop.getStringList("inventory-names")) {
			String shopnam = shop.getString("Inventarios." + b + ".name").replaceAll("&", "§");

			ItemStack is = new ItemStack(Material.CHEST);
			ItemMeta meta = is.getItemMeta();
			meta.setDisplayName(shopnam);
			is.setItemMeta(meta);

			inv.setItem(in, is);

			in++;
		}
		p.openInventory(inv);
	}

	/**
	 * Writes the BungeeCord Connect request: the string Connect, then the target server name, each
	 * in writeUTF form. Closing the ByteArrayOutputStream keeps its bytes, so toByteArray still
	 * returns the whole message.
	 */
	public static void bungeeserver(Player p, String servername) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeUTF("Connect");
			out.writeUTF(servername);
			b.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Error by: " + e.getMessage());
		}

		// Sent through the player, so it depends on the BungeeCord channel registered in onEnable.
		p.sendPluginMessage(pl, "BungeeCord", b.toByteArray());
	}

	/**
	 * Builds a chest of 9 × rows slots, titled with the coloured shop name, so rows: 3 gives 27
	 * slots. Each entry of the shop's items section is placed at its configured slot before the
	 * chest opens. The uinv command and the mob menu check that Inventarios.<name> exists before
	 * calling.
	 */
	public static void Tienda(Player p, String shopname) {
		ConfigurationSection s = shop.getConfigurationSection("Inventarios." + shopname + ".items");
		int filas = shop.getInt("Inventarios." + shopname + ".rows");
		String shopnam = shop.getString("Inventarios." + shopname + ".name");
		Inventory inv = Bukkit.createInventory(null, 9 * filas, shopnam.replaceAll("&", "§"));
		for (String sv : s.getKeys(false)) {
			if (s.contains(sv + ".server")) {
				// Entries with a "server" key are refreshed by a repeating task rather than set
				// once. The period is ticksPerSeconds × 20 ticks, so 3 gives 60 ticks, about 3
				// seconds. The first run happens on the next tick, after the inventory has already
				// opened; the task ends once nobody has the inventory open.
				final int[] task = new int[1];
				task[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(pl, new Runnable() {
					public void run() {
						if (inv.getViewers().isEmpty()) {
							Bukkit.getServer().getScheduler().cancelTask(task[0]);
							return;
						}
						// server holds three colon-separated fields. The second and third are
						// parsed as integers and passed with the first to Core.createconn. Its
						// reply is split on commas: field 0 picks the online or offline variant,
						// and fields 1, 2 and 3 fill <onlines>, <maxonline> and <motd>.
						String[] ip = s.getString(sv + ".server").split(":");
						// Any parsing or lookup failure inside is swallowed, which leaves the slot
						// as it was until the next run.
						try {
							String[] server = Core.createconn(ip[0], Integer.parseInt(ip[1]), Integer.parseInt(ip[2]))
									.split(",");
							if (server[0].equalsIgnoreCase("on")) {
								int precio = s.getInt(sv + ".price");
								// item-type is id:data, so 1:0 gives type id 1 with data value 0.
								// The online and offline variants each carry their own type,
								// amount, name and lore.
								String[] ivss = s.getString(sv + ".online.item-type").split(":");
								ItemStack item = new ItemStack(Integer.parseInt(ivss[0]),
										s.getInt(sv + ".online.item-amount"), Short.parseShort(ivss[1]));
								ItemMeta meta = item.getItemMeta();
								String nombre = s.getString(sv + ".online.item-name").replaceAll("&", "§");

								meta.setDisplayName(nombre);

								List<String> lore = s.getStringList(sv + ".online.lore");
								ArrayList<String> cLore = new ArrayList<String>();
								for (String c : lore)
									cLore.add(ChatColor.translateAlternateColorCodes('&', c)
											.replaceAll("<price>", precio + "").replaceAll("<onlines>", server[1])
											.replaceAll("<maxonline>", server[2]).replaceAll("<motd>", server[3]));
								meta.setLore(cLore);

								item.setItemMeta(meta);
								int slot = s.getInt(sv + ".slot");
								inv.setItem(slot, item);
							} else {
								String[] ivss = s.getString(sv + ".offline.item-type").split(":");
								ItemStack items = new ItemStack(Integer.parseInt(ivss[0]),
										s.getInt(sv + ".offline.item-amount"), Short.parseShort(ivss[1]));
								ItemMeta meta = items.getItemMeta();
								String nombre = s.getString(sv + ".offline.item-name").replaceAll("&", "§");
								meta.setDisplayName(nombre);

								List<String> lore = s.getStringList(sv + ".offline.lore");
								ArrayList<String> cLore = new ArrayList<String>();
								for (String c : lore)
									cLore.add(ChatColor.translateAlternateColorCodes('&', c));
								meta.setLore(cLore);

								items.setItemMeta(meta);
								int slot = s.getInt(sv + ".slot");
								inv.setItem(slot, items);
							}
						} catch (Exception e) {
						}
					}
				}, 0L, shop.getInt("ticksPerSeconds") * 20L);

			} else if (!s.contains(sv + ".server")) {

				// Plain entries are built once, and only <price> is substituted in their lore.
				int precio = s.getInt(sv + ".price");
				String[] ivss = s.getString(sv + ".item-type").split(":");
				ItemStack item = new ItemStack(Integer.parseInt(ivss[0]), s.getInt(sv + ".item-amount"),
						Short.parseShort(ivss[1]));
				ItemMeta meta = item.getItemMeta();
				String nombre = s.getString(sv + ".item-name").replaceAll("&", "§");

				meta.setDisplayName(nombre);
				List<String> lore = s.getStringList(sv + ".lore");
				ArrayList<String> cLore = new ArrayList<String>();
				for (String c : lore)
					cLore.add(ChatColor.translateAlternateColorCodes('&', c).replaceAll("<price>", precio + ""));
				meta.setLore(cLore);

				item.setItemMeta(meta);
				int slot = s.getInt(sv + ".slot");
				inv.setItem(slot, item);
			}
		}
		p.openInventory(inv);
	}

	@EventHandler
	public static void clickInventorio(InventoryClickEvent event) {
		// The cast assumes the clicker is a player.
		Player p = (Player) event.getWhoClicked();
		for (String b : shop.getStringList("inventory-names")) {
			String shopnam = shop.getString("Inventarios." + b + ".name");
			// Shop inventories are recognised by title alone. The coloured configured name is
			// compared case-insensitively, so any open inventory with the same title is handled as
			// that shop.
			if (event.getInventory().getName().equalsIgnoreCase(shopnam.replaceAll("&", "§"))) {
				// Every click action except NOTHING is cancelled, so items can be neither taken
				// out of a shop nor placed into it.
				if (!event.getAction().equals(InventoryAction.NOTHING))
					event.setCancelled(true);
				// Clicks on empty slots or on items without meta only get the cancellation above
				// and then return.
				if ((event.getCurrentItem() != null) && (event.getCurrentItem().getType() != Material.AIR)
						&& (event.getCurrentItem().hasItemMeta())) {
					ConfigurationSection cf = shop.getConfigurationSection("Inventarios." + b + ".items");

					for (String sv : cf.getKeys(false)) {
						int slot = cf.getInt(sv + ".slot");
						// The raw clicked slot is compared with each item's configured slot, so a
						// click in the player's own inventory matches none. Every entry sharing that
						// slot is handled.
						if (event.getRawSlot() == slot) {
							int precio = cf.getInt(sv + ".price");
							String s_name = cf.getString(sv + ".server-send");
							// Entries without a server key are purchases. Each reward is run by
							// the console with <player> replaced by the clicker's name, and the
							// messages go out only when send-message-activate is true.
							if (!cf.contains(sv + ".server")) {
								if (!cf.contains(sv + ".server")) {
									// With price-activate set, the balance must reach price. For
									// example, a balance of 50 against a price of 100 sends
									// dont-have-money and runs no reward. The withdrawal happens
									// before the rewards are dispatched.
									if (cf.getBoolean(sv + ".price-activate")) {
										if (econ != null && econ.getBalance(p.getName()) >= precio) {
											econ.withdrawPlayer(p.getName(), precio);
											List<String> rewards = cf.getStringList(sv + ".rewards");
											for (String cmd : rewards)
												Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
														cmd.replaceAll("<player>", p.getName()));
											List<String> msg = cf.getStringList(sv + ".send-message");
											if (cf.getBoolean(sv + ".send-message-activate"))
												for (String send : msg)
													p.sendMessage(
															send.replaceAll("&", "§").replaceAll("<player>", p.getName()));
										} else {
											String dont_have_money = pl.getConfig().getString("messages.dont-have-money");
											dont_have_money = dont_have_money.replaceAll("&", "§");
											p.sendMessage(dont_have_money);
										}
									} else if (!cf.getBoolean(sv + ".price-activate")) {
										List<String> rewards = cf.getStringList(sv + ".rewards");
										for (String cmd : rewards) {
											Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
													cmd.replaceAll("<player>", p.getName()));
										}
										List<String> msg = cf.getStringList(sv + ".send-message");
										if (cf.getBoolean(sv + ".send-message-activate"))
											for (String send : msg)
												p.sendMessage(
														send.replaceAll("&", "§").replaceAll("<player>", p.getName()));
									}
								}
							} else if (cf.contains(sv + ".server") &&
									cf.contains(sv + ".server-send")) {
								// Server entries switch the player to the server-send name.
								// Without server-send, only a console message is written.
								bungeeserver(p, s_name);
							} else if (cf.contains(sv + ".server") &&
									!cf.contains(sv + ".server-send")) {
								enviarInformacion(prefix + "The server send dont set in inventories.yml file.");
							} else {
								enviarInformacion(prefix + "The server " + s_name
										+ " is doesnt exist" + " o server this offline.");
							}

							// Any click on a configured slot closes the menu, whether or not the
							// purchase went through.
							event.setCancelled(true);
							p.closeInventory();
						}
					}

					// After the items are handled, the loop goes on to the next shop name, so a
					// second shop with the same title handles the click too.
					continue;
				}
				return;
			}
		}
		// This is the showall menu built by todasLasTiendas.
		if (event.getInventory().getName().equalsIgnoreCase("§6§lINVENTORYS")) {
			if (!event.getAction().equals(InventoryAction.NOTHING))
				event.setCancelled(true);
			if ((event.getCurrentItem() != null) && (event.getCurrentItem().getType() != Material.AIR)
					&& (event.getCurrentItem().hasItemMeta())) {
				for (String b : shop.getStringList("inventory-names")) {
					String shopnam = shop.getString("Inventarios." + b + ".name").replaceAll("&", "§");
					// The chest's display name is tested with contains, so a shop name that
					// appears inside another shop's name matches both chests.
					if (event.getCurrentItem().getItemMeta().getDisplayName().contains(shopnam)) {
						ConfigurationSection cf = shop.getConfigurationSection("Inventarios." + b + ".items");

						// Permissions are read per item. The shop opens once, and only when the
						// player holds the permission of every item that has one.
						for (String sv : cf.getKeys(false)) {
							String perm = cf.getString(sv + ".permissions");
							if (cf.contains(sv + ".permissions") && !p.hasPermission(perm)) {
								p.sendMessage(prefix + "You dont have permissions §e" + perm);
								p.closeInventory();
								event.setCancelled(true);
								return;
							}
						}
						Tienda(p, b);
					}
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Players get umob and uinv, while the console only gets uinv reload. Usage text is sent for a
	 * wrong argument count, and an unknown single argument to umob gets no reply. The method
	 * returns true in every case, so Bukkit never prints the command's own usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("umob")) {
				if ((args.length == 0) || (args.length >= 6)) {
					p.sendMessage(prefix + "Use: /umob <refresh|reload|create>");
				}
				if (args.length == 1) {
					// refresh respawns from the mobs configuration held in memory, while reload
					// only rereads mobs.yml. Running reload and then refresh applies edits made to
					// the file.
					if (args[0].equalsIgnoreCase("refresh")) {
						if (p.hasPermission("umob.admin.refresh")) {
							gMob();
							p.sendMessage(prefix + "Success refresh all mobs");
						} else {
							p.sendMessage(prefix + "§cYou dont have permissions for execute this command.");
						}
					}
					if (args[0].equalsIgnoreCase("reload")) {
						if (p.hasPermission("umob.admin.reload")) {
							try {
								this.mobs.load(mobsFile);
								p.sendMessage(prefix + "Success reload all mobs");
							} catch (IOException e) {
								e.printStackTrace();
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
							}
						} else {
							p.sendMessage(prefix + "§cYou dont have permissions for execute this command.");
						}
					}
				}
			}
			if (cmd.getName().equalsIgnoreCase("uinv")) {
				if ((args.length == 0) || (args.length >= 2)) {
					p.sendMessage(prefix + "Use: /uinv [inv-name]");
				}
				if (args.length == 1) {
					// showall and reload are matched before shop names, so /uinv cannot open a
					// shop named either of them.
					if (args[0].equalsIgnoreCase("showall")) {
						todasLasTiendas(p);

					} else if (args[0].equalsIgnoreCase("reload")) {
						if (p.hasPermission("uinventory.admin.reload")) {
							try {
								this.shop.load(file);
								p.sendMessage(prefix + "§aReload success.");
							} catch (IOException e) {
								e.printStackTrace();
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
							}
						} else {
							p.sendMessage(prefix + "§cYou dont have permissions for execute this command.");
						}
					} else if (!shop.contains("Inventarios." + args[0])) {
						p.sendMessage(prefix + "§cThe inventory " + args[0] + " doesnt exist.");
					} else if (shop.contains("Inventarios." + args[0])) {
						// The same per-item permission check as in the showall menu runs before
						// Tienda.
						ConfigurationSection cf = shop.getConfigurationSection("Inventarios." + args[0] + ".items");

						for (String sv : cf.getKeys(false)) {
							String perm = cf.getString(sv + ".permissions");
							if (cf.contains(sv + ".permissions") && !p.hasPermission(perm)) {
								p.sendMessage(prefix + "You dont have permissions §e" + perm);
								p.closeInventory();
								return true;
							}
						}
						Tienda(p, args[0]);
					}
				}
			}
			return true;
		} else {
			if (cmd.getName().equalsIgnoreCase("uinv")) {
				if ((args.length == 0) || (args.length >= 2)) {
					sender.sendMessage(prefix + "Use: /uinv reload");
				}
				if ((args.length == 1) &&
						(args[0].equalsIgnoreCase("reload"))) {
					try {
						this.shop.load(file);
						sender.sendMessage(prefix + "§aReload success.");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return true;
	}

	/**
	 * First removes every tracked entity found in the loaded worlds, so calling it again leaves no
	 * duplicates. It then spawns one mob for each key under Mobs.
	 */
	public void gMob() {
		for (World worlds : Bukkit.getWorlds()) {
			for (Entity e : worlds.getEntities())
				if (spawnedMobs.containsKey(e)) {
					spawnedMobs.remove(e);
					e.remove();
				}
		}
		// The console dispatch reaches onCommand, where a non-player sender has only the uinv
		// branch, so no umob action runs from it.
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "umob refresh");
		// mobs.yml must hold a Mobs section. Each child key supplies world_spawn, location,
		// mob_name and mob_type, and optionally mobParticle.
		final ConfigurationSection mb = mobs.getConfigurationSection("Mobs");

		for (final String sv : mb.getKeys(false)) {
			String worldname = mb.getString(sv + ".world_spawn");
			// location is x,y,z, so 10.5,64,-3 places the mob at (10.5, 64.0, -3.0).
			String loc[] = mb.getString(sv + ".location").split(",");
			final String mob_name = mb.getString(sv + ".mob_name");
			final String mob_type = mb.getString(sv + ".mob_type");

			// Bukkit.getWorld gives null for an unknown name, and the worlds list never contains
			// null, so that mob is skipped with a console warning.
			final World world = Bukkit.getWorld(worldname);
			if (Bukkit.getWorlds().contains(world)) {
				double x, y, z;
				x = Double.parseDouble(loc[0]);
				y = Double.parseDouble(loc[1]);
				z = Double.parseDouble(loc[2]);

				final Location spawnmob = new Location(world, x, y, z);
				// mob_type is upper-cased and looked up as an EntityType name, so zombie and
				// ZOMBIE both work. The result is then cast to LivingEntity to set its name, empty
				// hand and slowness effect.
				final Entity b = world.spawnEntity(spawnmob, EntityType.valueOf(mob_type.toUpperCase()));
				((LivingEntity) b).setCustomName(mob_name.replaceAll("&", "§"));
				((LivingEntity) b).setCustomNameVisible(true);
				((LivingEntity) b).getEquipment().setItemInHand(new ItemStack(Material.AIR));
				((LivingEntity) b).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 99999, 500));
				// Entry in this map is what noDaño checks to cancel damage and what the task below
				// checks to keep running.
				spawnedMobs.put(b, mob_name.replaceAll("&", "§"));
				// Every tick the mob is teleported back to its spawn point and extinguished, which
				// keeps it in place. Particles appear only when mobParticle is true. The task ends
				// once the mob is removed.
				final int[] task = new int[1];
				task[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
					@Override
					public void run() {
						if (!spawnedMobs.containsKey(b)) {
							Bukkit.getServer().getScheduler().cancelTask(task[0]);
							return;
						}
						if (mb.contains(sv + ".mobParticle") &&
								mb.getBoolean(sv + ".mobParticle")) {
							Particle.HEART.display(1.0f, 1.0f, 1.0f, 1.0f, 1, b.getLocation(), 2.0D);
						}

						b.teleport(spawnmob);
						b.setFireTicks(0);
					}
				}, 0L, 1L);
			} else {

				enviarInformacion(
						prefix + "&cWorld " + worldname + " &cdont exist, please check your world name.");
			}
		}
	}

	/**
	 * Cancels any entity-on-entity damage in which a tracked mob is either the victim or the
	 * damager.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void noDaño(EntityDamageByEntityEvent event) {
		Entity t = event.getEntity();
		Entity b = event.getDamager();

		if ((spawnedMobs.containsKey(t)) || (spawnedMobs.containsKey(b)))
			event.setCancelled(true);
	}

	/**
	 * Mobs are matched by custom name rather than through spawnedMobs, so any living entity
	 * carrying a configured name opens that mob's inventory. Names come from the mobs-name list,
	 * which is separate from the Mobs keys that gMob spawns from.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void abrirMenuMob(PlayerInteractEntityEvent event) {
		Player p = event.getPlayer();
		if (event.getRightClicked() instanceof LivingEntity) {
			Entity mob = event.getRightClicked();
			if (((LivingEntity) mob).getCustomName() == null)
				return;

			for (String b : mobs.getStringList("mobs-name")) {
				String name = mobs.getString("Mobs." + b + ".mob_name").replaceAll("&", "§");
				if (((LivingEntity) mob).getCustomName().equals(name)) {
					// Cancelling the interaction keeps a villager's trade window from opening
					// alongside the shop.
					if (mob instanceof Villager) {
						event.setCancelled(true);
					}
					// The named inventory must exist in inventories.yml; otherwise both the player
					// and the console are told, and nothing opens.
					if (!mobs.contains("Mobs." + b + ".inventory-open-name")) {
						p.sendMessage(prefix + "§cInventory open dont exist, check configuration.");
						enviarInformacion(prefix + "§cInventory open dont exist, check configuration.");
					} else {

						if (!shop.contains("Inventarios." + mobs.getString("Mobs." + b +
								".inventory-open-name")))
						{
							p.sendMessage(prefix + "§cInventory open dont exist, check configuration.");
							enviarInformacion(prefix + "§cInventory open dont exist, check configuration.");
						} else {

							String shopname = mobs.getString("Mobs." + b + ".inventory-open-name");
							// Tienda is called here without the per-item permission check that
							// /uinv and the showall menu run first.
							Tienda(p, shopname);
						}
					}
				}
			}
		}
	}
}
