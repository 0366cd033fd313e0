// Stand-in for Minecraft 1.20.1's BlockItem: the item form of a block.
package stubs.data;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

public class BlockItem extends class_1792 {
    private final class_2248 block;

    public BlockItem(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
