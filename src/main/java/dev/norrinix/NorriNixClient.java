/*
 * Client entry point that loads the settings once at start-up, hands them to RenderStatePool and
 * logs the retained-state limit and renderer filter that took effect.
 */
package dev.norrinix;

import dev.norrinix.config.NorriNixConfig;
import dev.norrinix.pool.RenderStatePool;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class NorriNixClient implements ClientModInitializer {
	public static final String MOD_ID = "norrinix";
	public static final Logger LOGGER = LoggerFactory.getLogger("NorriNix");

	@Override
	public void onInitializeClient() {
		NorriNixConfig config = NorriNixConfig.load();
		// Must follow load so that the pool's arena limit comes from the clamped value.
		RenderStatePool.configure(config);
		LOGGER.info(
			"NorriNix is active (max retained states: {}, vanilla renderers only: {})",
			config.maxRetainedStates,
			config.vanillaRenderersOnly
		);
	}
}
