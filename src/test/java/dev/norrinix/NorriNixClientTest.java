/*
 * Starts the launcher in a child JVM on this test's class path with a temporary game folder, and
 * checks its combined output: the mod announces its limits, logs render-state totals before and
 * after the renderers are rebuilt at frame 1200, and exits with 0.
 */
package dev.norrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class NorriNixClientTest {
	@Test
	void theLauncherStartsTheModAndItLogsTheTotals(@TempDir Path gameDir) throws Exception {
		Path config = Files.createDirectories(gameDir.resolve("config")).resolve("norrinix.json");
		// Only logStatistics is set, so the other values in the active line are expected from the
		// defaults.
		Files.writeString(config, "{\"logStatistics\": true}");
		Process game = new ProcessBuilder(
			Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"),
			"net.fabricmc.loader.launch.Launcher",
			"--gameDir", gameDir.toString(), "--frames", "2400", "--entities", "6", "--reloadAt", "1200"
		).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a full pipe cannot stall the child;
		// stderr is merged in.
		String log = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		assertEquals(0, game.waitFor(), log);
		assertTrue(log.contains("NorriNix is active (max retained states: 4096, vanilla renderers only: true)"), log);
		// Three of the six entities use the game's renderer.
		assertTrue(log.contains("Render-state totals: 3597 reused, 3 created, 3 retained"), log);
		// After 2400 frames the three pooled entities make 7200 acquisitions, 7194 + 6, so the
		// three states created again for the renderers rebuilt at frame 1200 are counted too.
		assertTrue(log.contains("Render-state totals: 7194 reused, 6 created, 3 retained"), log);
		// The file lacks most fields yet must be left exactly as written.
		assertEquals("{\"logStatistics\": true}", Files.readString(config));
	}
}
