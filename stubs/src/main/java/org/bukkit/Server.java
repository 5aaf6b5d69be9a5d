// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

import com.google.gson.Gson;

/**
 * The host: enables a built-in Vault, loads each plug-in with its own class loader from its
 * plugin.yml and enables it, runs the console lines of README.md, and answers Minecraft status
 * pings on server-port.
 */
public class Server {
	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
	}
	public final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final Properties properties = new Properties();
	final World world = new World("world");
	private ServerSocket status;
	private boolean running = true;

	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Server server = new Server(System.out, jars == null ? new File[0] : jars);
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long tick = System.currentTimeMillis(); server.running; tick += 50) {
			for (String line; server.running && (line = lines.poll()) != null;)
				try {
					server.console(line);
				} catch (Exception e) {
					e.printStackTrace(server.out);
				}
			server.tick();
			Thread.sleep(Math.max(0, tick + 50 - System.currentTimeMillis()));
		}
		System.exit(0);
	}

	/** Starts the server with the plug-ins in these jars or class folders, and enables them. */
	public Server(PrintStream out, File... plugins) throws Exception {
		this.out = out;
		Bukkit.server = this;
		File file = new File("server.properties");
		if (file.exists())
			try (Reader reader = new FileReader(file)) {
				properties.load(reader);
			}
		listen(Integer.parseInt(properties.getProperty("server-port", "25565")));
		JavaPlugin.loading = new YamlConfiguration();
		JavaPlugin.loading.set("name", "Vault");
		// Vault is built in here and enabled first, while a real server loads it from its own
		// plug-in jar.
		pluginManager.plugins.add(new JavaPlugin() {
			@Override
			public void onEnable() {
				servicesManager.register(Economy.class, new Economy() {
					public double getBalance(String playerName) {
						return balances.getOrDefault(playerName, 0.0);
					}

					public void withdrawPlayer(String playerName, double amount) {
						balances.put(playerName, getBalance(playerName) - amount);
						out.println("[" + playerName + "] balance " + getBalance(playerName));
					}
				});
			}
		});
		for (File plugin : plugins)
			load(plugin);
		for (JavaPlugin plugin : new ArrayList<JavaPlugin>(pluginManager.plugins)) {
			out.println("Enabling " + plugin.getName());
			plugin.onEnable();
		}
	}

	private void load(File file) throws Exception {
		// Each plug-in's classes are looked up in its own jar before the parent loader, the
		// reverse of URLClassLoader's usual parent-first order.
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		JavaPlugin.loading = YamlConfiguration.loadConfiguration(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(JavaPlugin.loading.getString("main"))
				.getDeclaredConstructor().newInstance();
		pluginManager.plugins.add(plugin);
		commands.putAll(plugin.commands);
	}

	/** Runs one console line, as README.md lists them. */
	public void console(String line) throws IOException {
		String[] a = line.split(" ", 3);
		Player p = a.length > 1 ? players.get(a[1]) : null;
		switch (a[0]) {
		case "join":
			players.put(a[1], new Player(a[1], world.spawn, new Block(Material.AIR)));
			out.println(a[1] + " joined the game");
			break;
		case "op":
			p.op = true;
			out.println("Opped " + a[1]);
			break;
		case "as":
			if (a[2].startsWith("/")) {
				if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(p, a[2])).isCancelled())
					dispatchCommand(p, a[2].substring(1));
			} else {
				// The chat event fires here on the thread that runs the console line, while Bukkit
				// fires player chat off the main thread.
				AsyncPlayerChatEvent chat = pluginManager.callEvent(new AsyncPlayerChatEvent(p, a[2]));
				if (!chat.isCancelled())
					out.println("<" + a[1] + "> " + chat.getMessage());
			}
			break;
		case "click":
			InventoryClickEvent click = pluginManager.callEvent(
					new InventoryClickEvent(p, p.open, Integer.parseInt(a[2]), InventoryAction.PICKUP_ALL));
			// An uncancelled click only empties the slot here, where a real server moves the stack
			// onto the cursor.
			if (!click.isCancelled())
				click.getClickedInventory().setItem(click.getSlot(), null);
			break;
		case "look":
			p.target = a[2].equals("chest") ? world.chest : new Block(Material.valueOf(a[2].toUpperCase()));
			break;
		case "view":
			if (p.open != null)
				p.show("open", p.open);
			else if (p.target.getState() instanceof Chest)
				p.show("looking at", ((Chest) p.target.getState()).getInventory());
			break;
		case "entities":
			for (Entity e : world.getEntities())
				out.println("#" + e.id + " " + e.getType() + " " + ((LivingEntity) e).getCustomName() + " at "
						+ e.getLocation());
			out.println(world.particles + " particle effects shown");
			break;
		case "rightclick":
			pluginManager.callEvent(new PlayerInteractEntityEvent(p, entity(a[2])));
			break;
		case "hit":
			out.println("hit cancelled: "
					+ pluginManager.callEvent(new EntityDamageByEntityEvent(p, entity(a[2]))).isCancelled());
			break;
		case "money":
			balances.put(a[1], Double.parseDouble(a[2]));
			break;
		case "stop":
			for (int i = pluginManager.plugins.size() - 1; i >= 0; i--) {
				out.println("Disabling " + pluginManager.plugins.get(i).getName());
				pluginManager.plugins.get(i).onDisable();
			}
			if (status != null)
				status.close();
			running = false;
			break;
		default:
			dispatchCommand(console, line);
		}
	}

	private Entity entity(String id) {
		for (Entity e : world.entities)
			if (e.id == Integer.parseInt(id))
				return e;
		throw new IllegalArgumentException("No entity #" + id);
	}

	public void tick() {
		scheduler.tick();
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		PluginCommand command = commands.get(parts[0].toLowerCase());
		if (command == null) {
			// An unknown command echoes the whole line here, while a Bukkit server sends a fixed
			// unknown-command message.
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Answers status pings: handshake, status request, the JSON status, then the ping echoed. */
	private void listen(int port) {
		try {
			status = new ServerSocket(port);
		} catch (IOException e) {
			out.println("Status pings not answered, port " + port + ": " + e.getMessage());
			return;
		}
		Thread listener = new Thread(() -> {
			while (!status.isClosed())
				try (Socket socket = status.accept()) {
					socket.setSoTimeout(5000);
					DataInputStream in = new DataInputStream(socket.getInputStream());
					OutputStream o = socket.getOutputStream();
					byte[] handshake = packet(in);
					if (handshake[handshake.length - 1] != 1)
						continue;
					packet(in);
					// The version and protocol are fixed here, while a real server reports its
					// own.
					String json = "{\"version\":{\"name\":\"1.7.10\",\"protocol\":5},\"players\":{\"max\":"
							+ properties.getProperty("max-players", "20") + ",\"online\":" + players.size()
							+ "},\"description\":" + new Gson().toJson(properties.getProperty("motd", "A Minecraft Server")) + "}";
					byte[] text = json.getBytes(StandardCharsets.UTF_8);
					ByteArrayOutputStream response = new ByteArrayOutputStream();
					response.write(0);
					varInt(response, text.length);
					response.write(text);
					send(o, response.toByteArray());
					send(o, packet(in));
				} catch (Exception e) {
				}
		});
		listener.setDaemon(true);
		listener.start();
	}

	private static byte[] packet(DataInputStream in) throws IOException {
		int length = 0;
		for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7)
			length |= ((b = in.readUnsignedByte()) & 0x7F) << shift;
		byte[] packet = new byte[length];
		in.readFully(packet);
		return packet;
	}

	private static void send(OutputStream out, byte[] packet) throws IOException {
		varInt(out, packet.length);
		out.write(packet);
	}

	private static void varInt(OutputStream out, int value) throws IOException {
		for (; (value & ~0x7F) != 0; value >>>= 7)
			out.write(value & 0x7F | 0x80);
		out.write(value);
	}
}
