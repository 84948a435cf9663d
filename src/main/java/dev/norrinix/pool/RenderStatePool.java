package dev.norrinix.pool;

import dev.norrinix.NorriNixClient;
import dev.norrinix.config.NorriNixConfig;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_897;

/**
 * Recycles entity render states created during world entity extraction.
 *
 * <p>State objects are lent to the extraction pipeline and made eligible for reuse
 * only after the frame has finished.
 */
@Environment(EnvType.CLIENT)
public final class RenderStatePool {
	private static final int STAT_LOG_INTERVAL_FRAMES = 20 * 60;

	/**
	 * Holds at most 4,096 states, matching the config default, until configure runs.
	 */
	private static final FrameArena<class_897<?, ?>, class_10017> ARENA = new FrameArena<>(4_096);

	private static NorriNixConfig config = new NorriNixConfig();
	private static boolean extractingWorldEntities;
	private static int framesSinceLog;

	private RenderStatePool() {
	}

	public static void configure(NorriNixConfig newConfig) {
		config = newConfig;
		ARENA.setMaxRetained(newConfig.maxRetainedStates);
		// Disabling also empties the arena, and acquire then bypasses it entirely.
		if (!newConfig.enabled) {
			ARENA.clear();
		}
	}

	public static class_10017 acquire(class_897<?, ?> renderer, Supplier<? extends class_10017> factory) {
		// Each excluded case creates a fresh state that is never registered or recycled.
		if (!config.enabled || !extractingWorldEntities || !isRendererAllowed(renderer)) {
			return factory.get();
		}

		return ARENA.acquire(renderer, factory);
	}

	public static void beginWorldEntityExtraction() {
		extractingWorldEntities = true;
	}

	public static void endWorldEntityExtraction() {
		extractingWorldEntities = false;
	}

	public static void finishFrame() {
		// Clears the flag in case the extraction RETURN hook was skipped.
		extractingWorldEntities = false;
		ARENA.finishFrame();

		// Frames are counted only while logging is on. 1,200 frames is about 20 seconds at 60 fps.
		// The logged totals are cumulative and never reset.
		if (config.logStatistics && ++framesSinceLog >= STAT_LOG_INTERVAL_FRAMES) {
			framesSinceLog = 0;
			NorriNixClient.LOGGER.info(
				"Render-state totals: {} reused, {} created, {} retained",
				ARENA.reusedCount(),
				ARENA.createdCount(),
				ARENA.availableCount()
			);
		}
	}

	public static void clear() {
		extractingWorldEntities = false;
		ARENA.clear();
	}

	private static boolean isRendererAllowed(class_897<?, ?> renderer) {
		// Matches by class name prefix: the game's classes carry their runtime names in
		// net.minecraft, so renderer subclasses declared in other packages are excluded.
		return !config.vanillaRenderersOnly
			|| renderer.getClass().getName().startsWith("net.minecraft.");
	}
}
