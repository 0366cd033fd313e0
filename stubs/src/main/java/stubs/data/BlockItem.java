// Stand-in for Minecraft 1.20.1's BlockItem: the item form of a block.
package stubs.data;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

/** An item that stands for a block; it shares the block's name. */
public class BlockItem extends class_1792 {
    private final class_2248 block;

    /** The item form of the block. */
    public BlockItem(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
    }

    /** Block items use the block's translation key ("block.minecraft.stone"). */
    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
