/*
 * Hooks the game renderer's render method at four points (frame start, right after the first
 * framebuffer beginWrite, just before the GUI DrawContext draw, and the method tail) and forwards
 * each to ScreenshotService in that order. This lets ScreenshotService act at each stage of a
 * frame. The same render method's read of pauseOnLostFocus is filtered through PauseControl, so
 * focus-loss pausing can be switched off. getFov's result is replaced whenever ScreenshotService
 * reports an override, so a screenshot can use its own field of view while the game's own FOV
 * logic still runs first.
 */
package k4k.claudecraft.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import k4k.claudecraft.client.AgentViewer;
import k4k.claudecraft.client.PauseControl;
import k4k.claudecraft.client.ScreenshotService;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
abstract class GameRendererMixin {
    /**
     * The renderer's own client reference, shadowed so every frame hook can hand the same instance
     * to ScreenshotService.
     */
    @Shadow @Final class_310 field_4015;

    @Inject(method = "render", at = @At("HEAD"))
    private void claudecraft$onFrameStart(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        ScreenshotService.onFrameStart(field_4015);
    }

    /** Сразу после первого beginWrite фреймбуфера — мир уже отрисован. */
    @Inject(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gl/Framebuffer;beginWrite(Z)V", ordinal = 0, shift = At.Shift.AFTER))
    private void claudecraft$onWorldRendered(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        // Targets ordinal 0, so only the first beginWrite in a frame triggers this, even if render
        // binds the framebuffer again later.
        ScreenshotService.onWorldRendered(field_4015);
    }

    /** Индикатор захвата и подсказка AgentViewer поверх интерфейса. */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;draw()V"))
    private void claudecraft$drawCaptureIndicator(float tickDelta, long startTime, boolean tick, CallbackInfo ci,
                                                  @Local class_332 drawContext) {
        // The capture indicator is drawn before the AgentViewer hint, so the hint ends up on top
        // where the two overlap.
        ScreenshotService.renderIndicator(drawContext);
        AgentViewer.renderHint(drawContext);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void claudecraft$onFrameEnd(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        // TAIL runs at each normal return from render, closing the pair opened by onFrameStart.
        ScreenshotService.onFrameEnd(field_4015);
    }

    /** Пока PauseControl.suppressLostFocusPause() — игра не встает на паузу при потере фокуса окном. */
    @ModifyExpressionValue(method = "render", at = @At(value = "FIELD", target = "Lnet/minecraft/client/option/GameOptions;pauseOnLostFocus:Z"))
    private boolean claudecraft$keepRunningWithoutFocus(boolean pauseOnLostFocus) {
        // The original option value still decides: if pausing on lost focus is off in the options,
        // this returns false whatever PauseControl says; if it is on, suppression turns it off.
        return pauseOnLostFocus && !PauseControl.suppressLostFocusPause();
    }

    /** Подменяет FOV, если ScreenshotService его задал. */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void claudecraft$overrideFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        // Runs at RETURN, so vanilla FOV code has already run. A null override leaves the computed
        // value untouched.
        Double fov = ScreenshotService.getFovOverride();
        if (fov != null) {
            cir.setReturnValue(fov);
        }
    }
}
