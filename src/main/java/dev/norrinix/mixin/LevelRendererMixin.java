/*
 * Limits RenderStatePool's lending window to the body of class_761's method_72917, and hands the
 * frame's lent states back to the pool when method_22710 returns.
 */
package dev.norrinix.mixin;

import dev.norrinix.pool.RenderStatePool;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
abstract class LevelRendererMixin {
	@Inject(method = "method_72917", at = @At("HEAD"))
	private void norrinix$beginEntityExtraction(CallbackInfo callbackInfo) {
		RenderStatePool.beginWorldEntityExtraction();
	}

	/**
	 * If method_72917 exits by an exception, this does not run, and the flag stays set until
	 * finishFrame or clear resets it.
	 */
	@Inject(method = "method_72917", at = @At("RETURN"))
	private void norrinix$endEntityExtraction(CallbackInfo callbackInfo) {
		RenderStatePool.endWorldEntityExtraction();
	}

	@Inject(method = "method_22710", at = @At("RETURN"))
	private void norrinix$finishFrame(CallbackInfo callbackInfo) {
		RenderStatePool.finishFrame();
	}
}
