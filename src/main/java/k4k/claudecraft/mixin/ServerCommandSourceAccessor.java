package k4k.claudecraft.mixin;

import net.minecraft.class_2165;
import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Доступ к приватному полю output у источника команды. */
@Mixin(class_2168.class)
public interface ServerCommandSourceAccessor {
    /**
     * The Mixin generates this getter, so the name must match the target field exactly.
     */
    @Accessor("output")
    class_2165 getOutput();
}
