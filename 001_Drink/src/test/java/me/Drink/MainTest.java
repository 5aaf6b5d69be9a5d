/*
 * Each test starts with no server.properties and an empty plugins folder, builds the test Server
 * on the plug-in classes in the classes folder, and drives it with console lines through run. run
 * clears the shared output buffer first, so it returns only what those lines printed. restart
 * builds a new Server on the same buffer, so files the plug-in wrote, or a test edited after a
 * stop, are read again. tick advances the scheduler, where the plug-in's pings and mob spawns run.
 */
package me.Drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * UltraInventory as the stand-in server loads it from target/classes, driven by console lines.
 */
public class MainTest {

	/**
	 * Shared by every Server a test starts, restarts included, so run has to reset it to see one
	 * batch of output alone.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// A server.properties left by the ping test would move the next test's status port and
		// motd.
		Files.deleteIfExists(Paths.get("server.properties"));
		// Reverse order puts each file before its folder, so every folder is already empty when
		// its delete comes.
		if (new File("plugins").exists())
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		restart();
	}

	private void restart() throws Exception {
		// The constructor binds the status port, loads the plug-in and enables it, so the
		// plug-in's files exist once this returns.
		server = new Server(new PrintStream(out, true, "UTF-8"), new File("classes"));
	}

	@After
	public void stop() throws Exception {
		// Also closes the status socket, so the next test can bind the same port.
		server.console("stop");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.console(line);
		return out.toString("UTF-8");
	}

	/**
	 * The Server's own main loop spaces ticks 50 ms apart, so 120 ticks match six seconds there.
	 */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
	}

	private static void replace(String file, String from, String to) throws Exception {
		Path path = Paths.get(file);
		String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void firstStartWritesTheFilesAndTheNextLoadsThem() throws Exception {
		for (String file : new String[] { "config.yml", "inventories.yml", "mobs.yml" })
			assertTrue(file, new File("plugins/UltraInventory/" + file).exists());
		server.console("stop");
		// Edited between stop and restart, so the new title can only come from the file on disk;
		// &6 shows as §6 once colours are translated.
		replace("plugins/UltraInventory/inventories.yml", "&6Shop", "&6Market");
		restart();
		assertTrue(run("join Steve", "as Steve /uinv showall").contains("0: 54:0 x1 §6Market []"));
	}

	@Test
	public void showallListsEveryShop() throws Exception {
		run("join Steve");
		assertEquals("[Steve] opened §6§lINVENTORYS (54 slots)\n[Steve] 0: 54:0 x1 §6Shop []\n"
				+ "[Steve] 1: 54:0 x1 §5VIP []\n[Steve] 2: 54:0 x1 §9Servers []\n", run("as Steve /uinv showall"));
	}

	@Test
	public void shopOpensOnceWithItsItemsUnlessAPermissionIsMissing() throws Exception {
		run("join Steve");
		assertEquals("[Steve] opened §6Shop (27 slots)\n[Steve] 11: 264:0 x1 §bDiamond [§7Price: §e100]\n"
				+ "[Steve] 15: 297:0 x3 §eBread [§7Free]\n", run("as Steve /uinv shop"));
		assertTrue(run("as Steve /uinv nosuch").contains("§cThe inventory nosuch doesnt exist."));
		assertEquals("[Steve] §7[§aUltraInventorys§7] §bUse: /uinv [inv-name]\n", run("as Steve /uinv"));
		String vip = run("as Steve /uinv vip");
		assertTrue(vip.contains("You dont have permissions §euinventory.vip"));
		assertFalse(vip.contains("opened"));
		assertTrue(run("op Steve", "as Steve /uinv vip").contains("opened §5VIP (9 slots)"));
	}

	@Test
	public void serverItemShowsTheLiveStatusOrOffline() throws Exception {
		AtomicInteger pings = new AtomicInteger();
		// Accepts each connection and closes it without a reply, so the plug-in's ping fails, and
		// counts how many pings arrive.
		ServerSocket lobby = new ServerSocket(25566);
		Thread answering = new Thread(() -> {
			try {
				while (true)
					try (Socket ping = lobby.accept()) {
						pings.incrementAndGet();
					}
			} catch (IOException e) {
			}
		});
		answering.start();
		run("join Steve", "as Steve /uinv servers");
		// One tick lets the scheduled ping run before the menu is viewed.
		tick(1);
		assertTrue(run("view Steve").contains("4: 35:14 x1 §cLobby [§7The server is offline]"));
		run("click Steve 4");
		// Six seconds of ticks after the click closed the menu; a count still at one means no ping
		// ran after the close.
		tick(120);
		assertEquals("a closed menu pings no more", 1, pings.get());
		lobby.close();
		// The port is free once the thread that was accepting has let go of it.
		answering.join();
		server.console("stop");
		// Now the Server itself answers on 25566, with this motd, its two joined players and the
		// default max-players of 20.
		Files.write(Paths.get("server.properties"), "server-port=25566\nmotd=Lobby server\n".getBytes());
		restart();
		run("join Steve", "join Alex", "as Steve /uinv servers");
		tick(1);
		assertTrue(run("view Steve").contains("4: 35:5 x1 §aLobby [§7Players: §e2§7/§e20, §7Lobby server]"));
	}

	@Test
	public void shopClicksPayRewardAndConnect() throws Exception {
		run("join Steve", "money Steve 150", "as Steve /uinv shop");
		// 150 minus the price of 100 leaves 50.0; give is no registered command here, so the
		// Server prints it as unknown.
		assertEquals("[Steve] balance 50.0\nUnknown command: give Steve 264 1\n"
				+ "[Steve] §aThanks for your purchase, Steve!\n[Steve] closed §6Shop\n", run("click Steve 11"));
		run("as Steve /uinv shop");
		// With 50 left the 100 item is refused, and the menu still closes.
		assertEquals("[Steve] §cYou dont have money for buy this item.\n[Steve] closed §6Shop\n",
				run("click Steve 11"));
		run("as Steve /uinv shop");
		assertEquals("Unknown command: give Steve 297 3\n[Steve] §aEnjoy your bread, Steve!\n[Steve] closed §6Shop\n",
				run("click Steve 15"));
		run("as Steve /uinv servers");
		tick(1);
		assertEquals("[Steve] plugin message BungeeCord: ..Connect..lobby\n[Steve] closed §9Servers\n",
				run("click Steve 4"));
		// Alex never joined, so his shop is opened by dispatchCommand and the click event is built
		// by hand.
		Player alex = new Player("Alex", null, null);
		server.dispatchCommand(alex, "uinv shop");
		ItemStack own = new ItemStack(297, 3, (short) 0);
		ItemMeta meta = own.getItemMeta();
		meta.setDisplayName("§eBread");
		own.setItemMeta(meta);
		alex.inventory.setItem(15, own);
		out.reset();
		// Raw slot 33 lies past the shop's 27 slots; in Bukkit's view numbering the player's main
		// rows start at slot 9, so it is his own slot 33 − 27 + 9 = 15, the same number as the
		// shop's bread.
		server.getPluginManager().callEvent(new InventoryClickEvent(alex, alex.open, 33, InventoryAction.PICKUP_ALL));
		assertEquals("a click in the player's own slot 15 buys nothing", "", out.toString("UTF-8"));
	}

	@Test
	public void overviewClickOpensTheShop() throws Exception {
		run("join Steve", "as Steve /uinv showall");
		assertTrue(run("click Steve 0").startsWith("[Steve] opened §6Shop (27 slots)\n"));
		run("as Steve /uinv showall");
		assertTrue(run("click Steve 1").contains("You dont have permissions §euinventory.vip"));
	}

	@Test
	public void reloadReadsInventoriesAgain() throws Exception {
		run("join Steve");
		replace("plugins/UltraInventory/inventories.yml", "&6Shop", "&6Market");
		assertTrue(run("as Steve /uinv reload").contains("§cYou dont have permissions for execute this command."));
		assertTrue(run("uinv reload", "as Steve /uinv shop").contains("opened §6Market"));
		replace("plugins/UltraInventory/inventories.yml", "&6Market", "&6Store");
		assertTrue(run("op Steve", "as Steve /uinv reload", "as Steve /uinv shop").contains("opened §6Store"));
	}

	@Test
	public void mobsSpawnStayUnhurtAndOpenTheirShop() throws Exception {
		tick(12);
		assertEquals("#1 VILLAGER §aShopkeeper at 10.5,64.0,-20.5\n2 particle effects shown\n", run("entities"));
		// A player's hit on the mob is cancelled, and below, so is a hit the mob deals.
		assertTrue(run("join Steve", "hit Steve 1").contains("hit cancelled: true"));
		Entity mob = Bukkit.getWorlds().get(0).getEntities().get(0);
		Player target = new Player("Alex", mob.getLocation(), null);
		assertTrue(server.getPluginManager().callEvent(new EntityDamageByEntityEvent(mob, target)).isCancelled());
		assertTrue(run("rightclick Steve 1").startsWith("[Steve] opened §6Shop (27 slots)\n"));
		// refresh replaces mob #1 with a new #2, and the world still holds a single entity.
		assertTrue(run("op Steve", "as Steve /umob refresh", "entities").contains("\n#2 VILLAGER §aShopkeeper at"));
		assertEquals(1, Bukkit.getWorlds().get(0).getEntities().size());
	}

	@Test
	public void mobConfigurationFaultsAreReported() throws Exception {
		server.console("stop");
		// Without inventory-open-name the mob has no inventory to open.
		replace("plugins/UltraInventory/mobs.yml", "    inventory-open-name: shop\n", "");
		restart();
		tick(10);
		assertTrue(run("join Steve", "rightclick Steve 1").contains("§cInventory open dont exist, check configuration."));
		// The Server has only the world named world, so nether is reported once the file is
		// reloaded and the mobs refreshed.
		replace("plugins/UltraInventory/mobs.yml", "world_spawn: world", "world_spawn: nether");
		assertTrue(run("op Steve", "as Steve /umob reload", "as Steve /umob refresh").contains("§cWorld nether §cdont exist"));
	}

	@Test
	public void disableRemovesTheMobs() throws Exception {
		tick(10);
		assertTrue(run("entities").contains("VILLAGER"));
		// Stop disables the plug-in, and entities run after it finds no villager.
		assertFalse(run("stop", "entities").contains("VILLAGER"));
	}
}
