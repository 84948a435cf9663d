/*
 * Routes class_897.method_62425's call to method_55269 through RenderStatePool.acquire, so that
 * method may receive a state object reused from an earlier frame.
 */
package dev.norrinix.mixin;

import dev.norrinix.pool.RenderStatePool;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
abstract class EntityRendererMixin {
	@Redirect(
		method = "method_62425(Lnet/minecraft/class_1297;F)Lnet/minecraft/class_10017;",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_897;method_55269()Lnet/minecraft/class_10017;"
		)
	)
	private class_10017 norrinix$reuseRenderState(class_897<?, ?> renderer) {
		// method_55269 stays the factory, called whenever the pool declines or has no spare state
		// for this renderer instance.
		return RenderStatePool.acquire(renderer, renderer::method_55269);
	}
}
