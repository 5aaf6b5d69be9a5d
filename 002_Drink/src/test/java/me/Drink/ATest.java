/*
 * Each test deletes the plugins folder, starts the test Server on the plug-in classes in the
 * classes folder, and drives it by console lines. run clears the shared buffer first, so it
 * returns only the output of its own lines. Tests that restart write chests.yml between a stop and
 * a new Server, so the plug-in must read the file rather than defaults.
 */
package me.Drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * uChestRefill as the stand-in server loads it from target/classes, driven by console lines.
 */
public class ATest {

	/**
	 * Each item is id,amount,data,name; the later view shows the underscore of Shiny_Gem turned
	 * into a space and &b into §b.
	 */
	private static final String KIT = "cofres:\n  kit:\n    items:\n    - 264,2,0,&bShiny_Gem\n    - 1,64,0,&7Stone\n";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		if (new File("plugins").exists())
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		restart();
	}

	private void restart() throws Exception {
		server = new Server(new PrintStream(out, true, "UTF-8"), new File("classes"));
	}

	@After
	public void stop() throws Exception {
		server.console("stop");
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.console(line);
		return out.toString("UTF-8");
	}

	@Test
	public void firstStartWritesTheExampleAndTheNextLoadsTheFile() throws Exception {
		// With no file, the first start writes one example chest whose items value is the string
		// [].
		assertEquals("cofres:\n  example:\n    items: '[]'\n",
				new String(Files.readAllBytes(Paths.get("plugins/uChestRefill/chests.yml")), StandardCharsets.UTF_8));
		server.console("stop");
		Files.write(Paths.get("plugins/uChestRefill/chests.yml"), KIT.getBytes(StandardCharsets.UTF_8));
		restart();
		assertEquals("[Steve] §7[§aChestRefill§7] §bYou have set items success.\n",
				run("join Steve", "op Steve", "look Steve chest", "as Steve /chest kit").replaceAll("(?m)^[^\\[].*\n", ""));
		assertEquals("[Steve] looking at Chest (27 slots)\n[Steve] 0: 264:0 x2 §bShiny Gem []\n"
				+ "[Steve] 1: 1:0 x64 §7Stone []\n", run("view Steve"));
	}

	@Test
	public void chestCommandRefusals() throws Exception {
		run("join Steve", "join Bob", "op Steve", "look Steve stone");
		assertEquals("[Steve] §7[§aChestRefill§7] §bNeed looking chest block.\n", run("as Steve /chest example"));
		assertEquals("[Steve] §7[§aChestRefill§7] §bnosuch doesnt exist, please check your configuration.\n",
				run("look Steve chest", "as Steve /chest nosuch"));
		assertEquals("[Bob] §7[§aChestRefill§7] §bSorry you dont have permissions..\n", run("as Bob /chest example"));
		assertEquals("[Steve] §7[§aChestRefill§7] §bUse: /chest <chest-name> || and you need look the chest.\n",
				run("as Steve /chest"));
		// Run from the console, so the refusal prints without a [name] prefix.
		assertEquals("§7[§aChestRefill§7] §bSorry this command is only for players..\n", run("chest example"));
	}

	@Test
	public void reloadReadsChestsAgain() throws Exception {
		Files.write(Paths.get("plugins/uChestRefill/chests.yml"), KIT.getBytes(StandardCharsets.UTF_8));
		assertEquals("[Steve] §7[§aChestRefill§7] §bConfiguration success reloaded..\n",
				run("join Steve", "op Steve", "look Steve chest", "as Steve /chest reload").replaceAll("(?m)^[^\\[].*\n", ""));
		// The file written before the first run, read again by reload, now fills the chest.
		assertTrue(run("as Steve /chest kit", "view Steve").contains("[Steve] 0: 264:0 x2 §bShiny Gem []\n"));
	}
}
