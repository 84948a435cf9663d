/*
 * Tests NorriNixConfig.load against config/norrinix.json in a fresh temporary game folder:
 * defaults for a missing, unreadable or null file, clamping of maxRetainedStates, and defaults
 * kept for absent fields. A config is compared with the defaults through its Gson JSON, which
 * checks every serialized field at once.
 */
package dev.norrinix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class NorriNixConfigTest {
	private static final Gson GSON = new Gson();
	private static final String DEFAULTS = GSON.toJson(new NorriNixConfig());

	@TempDir
	Path gameDir;

	/**
	 * Points FabricLoader at this test's folder before any load and writes json as the file's
	 * content; null writes nothing, so the file is absent unless an earlier call in the same test
	 * wrote it.
	 */
	private Path file(String json) throws IOException {
		FabricLoader.setGameDir(gameDir);
		Path path = Files.createDirectories(gameDir.resolve("config")).resolve("norrinix.json");
		if (json != null) {
			Files.writeString(path, json);
		}
		return path;
	}

	@Test
	void aMissingFileGivesTheDefaultsAndIsWritten() throws IOException {
		Path path = file(null);
		assertEquals(DEFAULTS, GSON.toJson(NorriNixConfig.load()));
		// A missing file is expected to be created holding the defaults.
		assertEquals(DEFAULTS, GSON.toJson(GSON.fromJson(Files.readString(path), NorriNixConfig.class)));
	}

	@Test
	void outOfRangeLimitsAreClampedAndAbsentFieldsKeepTheirDefaults() throws IOException {
		// Worked bounds: 10 is raised to 128 here, and 100000 below is lowered to 65536.
		file("{\"maxRetainedStates\": 10, \"logStatistics\": true}");
		NorriNixConfig config = NorriNixConfig.load();
		assertEquals(128, config.maxRetainedStates);
		assertTrue(config.logStatistics);
		assertTrue(config.enabled);

		file("{\"maxRetainedStates\": 100000}");
		assertEquals(65_536, NorriNixConfig.load().maxRetainedStates);
	}

	@Test
	void unreadableJsonAndNullGiveTheDefaults() throws IOException {
		Path path = file("{\"enabled\": fals");
		assertEquals(DEFAULTS, GSON.toJson(NorriNixConfig.load()));
		// Unreadable JSON is expected to be left on disk as it was, not overwritten with the
		// defaults.
		assertEquals("{\"enabled\": fals", Files.readString(path));

		file("null");
		assertEquals(DEFAULTS, GSON.toJson(NorriNixConfig.load()));
	}
}
