/*
 * Each test deletes the plugins folder, starts the test Server on the plug-in classes in the
 * classes folder, and joins Steve, an op, and Bob, who is not. run clears the shared buffer first,
 * so each assertion sees only the output of its own lines. Tests that edit config.yml while
 * running need a reload command before the change shows.
 */
package me.Drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * cBlocked as the stand-in server loads it from target/classes, driven by console lines.
 */
public class cBlockedTest {

	private static final Path CONFIG = Paths.get("plugins/cBlocked/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		if (new File("plugins").exists())
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		server = new Server(new PrintStream(out, true, "UTF-8"), new File("classes"));
		// Only Steve is opped, so Bob is the one the blocks and permission checks apply to.
		run("join Steve", "join Bob", "op Steve");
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

	private static void replace(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
		Files.write(CONFIG, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void firstStartWritesTheConfigAndCblockRunsThroughItsExecutor() throws Exception {
		assertTrue(new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8).contains("BlockCMD:\n- /pl\n"));
		// A bare cblock from the console is answered with the usage lines.
		assertEquals("§8[§ccBlocked§8] §cInvalid Arguments!\n§8[§ccBlocked§8] §cUsage: /cblock reload\n", run("cblock"));
	}

	@Test
	public void blockedCommandStopsPlayersButNotOps() throws Exception {
		assertEquals("[Bob] §cSorry Bob, that command is blocked. █\n", run("as Bob /plugins"));
		// The upper-case form is blocked too.
		assertEquals("[Bob] §cSorry Bob, that command is blocked. █\n", run("as Bob /PLUGINS"));
		// Steve passes the block as an op; no plugins command is registered here, so the Server
		// then prints it as unknown.
		assertEquals("[Steve] Unknown command: plugins\n", run("as Steve /plugins"));
	}

	@Test
	public void blockedWordIsStoppedOrRewritten() throws Exception {
		assertEquals("[Bob] §cBob, that word is not allowed here. █\n", run("as Bob you idiot"));
		replace("ActivateMessageBlock: true", "ActivateMessageBlock: false");
		replace("ActivateChangeMessageBlock: false", "ActivateChangeMessageBlock: true");
		run("cblock reload", "join Alex");
		// With blocking off and rewriting on, the line goes through with the word replaced.
		assertEquals("<Alex> §7***\n", run("as Alex you idiot"));
	}

	@Test
	public void antispamStopsASecondLineUntilTheTimeHasPassed() throws Exception {
		assertEquals("<Bob> hello\n", run("as Bob hello"));
		// A second line right after the first is stopped by the antispam.
		assertEquals("[Bob] §cWait 3 seconds before you chat again, Bob.\n", run("as Bob hello again"));
		// 60 ticks at 50 ms each span the three seconds named in the warning.
		for (int i = 0; i < 60; i++)
			server.tick();
		assertEquals("<Bob> hello at last\n", run("as Bob hello at last"));
	}

	@Test
	public void cmdAndCmsgAddEntriesThatBlockAtOnce() throws Exception {
		assertEquals("§aYou have added §b/gamemode §ain configuration file\n", run("cmd gamemode"));
		// The added entry blocks the command even with an argument after it.
		assertEquals("[Bob] §cSorry Bob, that command is blocked. █\n", run("as Bob /gamemode 1"));
		// Adding the same command again is refused.
		assertEquals("§c/gamemode §5is al ready exist!!\n", run("cmd gamemode"));
		assertEquals("§8[§ccBlocked§8] §cNeed specific cmd\n", run("cmd"));
		assertEquals("[Steve] §aYou have added §bnoob §ain configuration file\n", run("as Steve /cmsg noob"));
		assertEquals("[Bob] §cBob, that word is not allowed here. █\n", run("as Bob noob"));
		assertEquals("[Bob] §8[§ccBlocked§8] §cYou dont permissions\n", run("as Bob /cmsg hi"));
		String saved = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
		// Both additions were written to the file, not only kept in memory.
		assertTrue(saved.contains("- /gamemode\n") && saved.contains("- noob\n"));
	}

	@Test
	public void cblockHelpAndReload() throws Exception {
		assertEquals("[Steve] §6§m-----------------------\n[Steve] §9§lcBlocked\n[Steve] §e/cblock help §b<<\n"
				+ "[Steve] §e/cblock reload §b<<\n", run("as Steve /cblock help"));
		// Both edits reach the plug-in only through the reload below, which Bob is refused.
		replace("Sorry %j%", "No %j%");
		replace("- /version", "- /me");
		assertEquals("[Bob] §8[§ccBlocked§8] §cYou dont permissions\n", run("as Bob /cblock reload"));
		assertEquals("[Steve] §8[§ccBlocked§8] §aReload configuration\n", run("as Steve /cblock reload"));
		// /pl stays blocked, now with the edited message.
		assertEquals("[Bob] §cNo Bob, that command is blocked. █\n", run("as Bob /pl"));
		assertEquals("[Bob] §cNo Bob, that command is blocked. █\n", run("as Bob /me waves"));
	}
}
