// Stand-in for Minecraft 1.20.1's simple vanilla mobs and armor stands: a living entity with no AI.
package stubs.world;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PlainEntity extends class_1309 {
    public PlainEntity(class_1299<? extends PlainEntity> type, class_1937 world) {
        super(type, world);
    }
}
