package k4k.claudecraft.mixin.client;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to the camera's eye-height state, which AgentViewer and ScreenshotService save and restore. */
@Mixin(class_4184.class)
public interface CameraAccessor {
    /**
     * The Mixin generates these, so the names must match the target fields exactly.
     */
    @Accessor("cameraY")
    float getCameraY();

    @Accessor("cameraY")
    void setCameraY(float cameraY);

    @Accessor("lastCameraY")
    float getLastCameraY();

    @Accessor("lastCameraY")
    void setLastCameraY(float lastCameraY);
}
