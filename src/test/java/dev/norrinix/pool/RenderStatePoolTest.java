/*
 * Drives the static RenderStatePool through frames with the renderers under test:
 * beginWorldEntityExtraction opens the window, acquire asks for a state, and finishFrame ends the
 * frame. A renderer counts as pooled when the state lent in one window comes back in the next. The
 * tests check which renderers are pooled under vanillaRenderersOnly, and that nothing is pooled
 * outside the window or while disabled.
 */
package dev.norrinix.pool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.othermod.OtherModEntityRenderer;

import dev.norrinix.config.NorriNixConfig;

import net.minecraft.GameEntityRenderer;
import net.minecraft.class_10017;
import net.minecraft.class_897;

import org.junit.jupiter.api.Test;

final class RenderStatePoolTest {
	/**
	 * The renderer's method_55269 is the factory used when the pool has no state to give.
	 */
	private static class_10017 acquire(class_897<?, ?> renderer) {
		return RenderStatePool.acquire(renderer, renderer::method_55269);
	}

	/** Tells whether a state lent in one frame's extraction window comes back in the next. */
	private static boolean pooled(class_897<?, ?> renderer) {
		RenderStatePool.beginWorldEntityExtraction();
		class_10017 lent = acquire(renderer);
		RenderStatePool.finishFrame();
		RenderStatePool.beginWorldEntityExtraction();
		boolean pooled = acquire(renderer) == lent;
		RenderStatePool.finishFrame();
		return pooled;
	}

	@Test
	void vanillaRenderersOnlyPoolsTheGameRenderersAlone() {
		NorriNixConfig config = new NorriNixConfig();
		RenderStatePool.configure(config);
		// With the default config, GameEntityRenderer is pooled and OtherModEntityRenderer is not.
		assertTrue(pooled(new GameEntityRenderer()));
		assertFalse(pooled(new OtherModEntityRenderer()));

		// No configure call follows; the test expects this change on the same config object to
		// take effect.
		config.vanillaRenderersOnly = false;
		assertTrue(pooled(new GameEntityRenderer()));
		assertTrue(pooled(new OtherModEntityRenderer()));
	}

	@Test
	void poolsOnlyInsideTheExtractionWindowWhileEnabled() {
		NorriNixConfig config = new NorriNixConfig();
		RenderStatePool.configure(config);
		GameEntityRenderer renderer = new GameEntityRenderer();
		RenderStatePool.beginWorldEntityExtraction();
		class_10017 lent = acquire(renderer);
		// finishFrame closes the window: a state made after it is fresh and never pooled.
		RenderStatePool.finishFrame();
		class_10017 outside = acquire(renderer);
		assertNotSame(lent, outside);
		// This second finishFrame, with no window open, must not lose the state lent in the window
		// above.
		RenderStatePool.finishFrame();
		RenderStatePool.beginWorldEntityExtraction();
		assertSame(lent, acquire(renderer));
		RenderStatePool.finishFrame();

		// Disabling goes through configure, after which even the game's renderer gets a fresh
		// state each frame.
		config.enabled = false;
		RenderStatePool.configure(config);
		assertFalse(pooled(renderer));
		config.enabled = true;
		RenderStatePool.configure(config);
		RenderStatePool.beginWorldEntityExtraction();
		// Re-enabling does not bring back the state held before disabling; the test expects it
		// dropped.
		assertNotSame(lent, acquire(renderer));
		RenderStatePool.finishFrame();
	}
}
