// Stand-in for Minecraft 1.20.1's creative inventory contents: a tab's vanilla items plus what mods add.
package stubs.data;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class CreativeTabs {
    private CreativeTabs() {
    }

    /** The tab's vanilla items, then what modifyEntriesEvent listeners add. */
    public static List<class_1799> entries(class_5321<class_1761> key) {
        Bootstrap.initialize();
        class_1761 group = class_7923.ITEM_GROUP.method_10223(key.method_29177());
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        group.collectEntries(entries);
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return List.copyOf(entries.getStacks());
    }
}
