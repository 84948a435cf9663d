/*
 * Runs RenderStatePool.clear at the head of class_898's method_14491, which drops every retained
 * and lent state and resets the extraction flag, so the arena starts empty before that method's
 * work.
 */
package dev.norrinix.mixin;

import dev.norrinix.pool.RenderStatePool;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
abstract class EntityRenderDispatcherMixin {
	@Inject(method = "method_14491", at = @At("HEAD"))
	private void norrinix$clearBeforeRendererReload(CallbackInfo callbackInfo) {
		RenderStatePool.clear();
	}
}
