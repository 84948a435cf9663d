/*
 * Reads the pool settings from norrinix.json in the Fabric config directory with Gson, and falls
 * back to the field defaults when the file is absent, empty or unreadable. load clamps the
 * retained-state limit and writes a pretty-printed default file only when none exists.
 */
package dev.norrinix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.norrinix.NorriNixClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class NorriNixConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Bounds for maxRetainedStates: a file value of 10 becomes 128, and 100000 becomes 65536.
	 */
	private static final int MIN_RETAINED_STATES = 128;
	private static final int MAX_RETAINED_STATES = 65_536;

	public boolean enabled = true;
	public boolean vanillaRenderersOnly = true;
	public int maxRetainedStates = 4_096;
	public boolean logStatistics = false;

	public static NorriNixConfig load() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("norrinix.json");
		NorriNixConfig config = new NorriNixConfig();

		if (Files.isRegularFile(path)) {
			try (Reader reader = Files.newBufferedReader(path)) {
				NorriNixConfig loaded = GSON.fromJson(reader, NorriNixConfig.class);
				// fromJson returns null for an empty file, so the defaults are kept in that case.
				if (loaded != null) {
					config = loaded;
				}
			} catch (Exception exception) {
				NorriNixClient.LOGGER.warn("Could not read {}; using safe defaults", path, exception);
			}
		}

		config.sanitize();
		// An existing but unreadable file is left untouched rather than overwritten.
		if (!Files.exists(path)) {
			config.save(path);
		}

		return config;
	}

	private void sanitize() {
		maxRetainedStates = Math.clamp(maxRetainedStates, MIN_RETAINED_STATES, MAX_RETAINED_STATES);
	}

	private void save(Path path) {
		try {
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			NorriNixClient.LOGGER.warn("Could not create the default config at {}", path, exception);
		}
	}
}
