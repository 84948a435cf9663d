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
	private static class_10017 acquire(class_897<?, ?> renderer) {
		return RenderStatePool.acquire(renderer, renderer::method_55269);
	}

	/** Lends a state in one frame's extraction window and tells whether the next frame gets it back. */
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
		assertTrue(pooled(new GameEntityRenderer()));
		assertFalse(pooled(new OtherModEntityRenderer()));

		config.vanillaRenderersOnly = false;
		assertTrue(pooled(new GameEntityRenderer()));
		assertTrue(pooled(new OtherModEntityRenderer()));
	}

	@Test
	void poolsOnlyInsideTheExtractionWindowWhileEnabled() {
		NorriNixConfig config = new NorriNixConfig();
		config.vanillaRenderersOnly = false;
		RenderStatePool.configure(config);
		GameEntityRenderer renderer = new GameEntityRenderer();
		class_10017 outside = acquire(renderer);
		RenderStatePool.finishFrame();
		RenderStatePool.beginWorldEntityExtraction();
		class_10017 lent = acquire(renderer);
		assertNotSame(outside, lent);
		// finishFrame closes the window: the state returned by it is not handed out until the next one.
		RenderStatePool.finishFrame();
		assertNotSame(lent, acquire(renderer));
		RenderStatePool.beginWorldEntityExtraction();
		assertSame(lent, acquire(renderer));
		RenderStatePool.finishFrame();

		config.enabled = false;
		RenderStatePool.configure(config);
		RenderStatePool.beginWorldEntityExtraction();
		class_10017 untracked = acquire(renderer);
		RenderStatePool.finishFrame();
		RenderStatePool.beginWorldEntityExtraction();
		assertNotSame(untracked, acquire(renderer));
		RenderStatePool.finishFrame();

		config.enabled = true;
		RenderStatePool.configure(config);
		RenderStatePool.beginWorldEntityExtraction();
		assertNotSame(lent, acquire(renderer));
		RenderStatePool.finishFrame();
	}
}
