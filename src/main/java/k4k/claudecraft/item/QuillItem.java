/*
 * Defines the quill item's hooks: it answers false to the mining check, glints whenever QuillData
 * finds an agent binding, and builds a tooltip from the data stored in the stack. The tooltip
 * lists the binding first, then the area or else the entity or a nothing-selected line, and
 * finally four help lines.
 */
package k4k.claudecraft.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3341;

import org.jetbrains.annotations.Nullable;

/**
 * The note quill. It never mines blocks, glints once bound to an agent and
 * shows its binding and selection in the tooltip.
 */
public class QuillItem extends class_1792 {

    public QuillItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) {
        return false;
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // The glint follows the binding alone; a selection without an agent does not glint.
        return QuillData.getAgent(stack) != null;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        var agent = QuillData.getAgent(stack);
        tooltip.add(agent == null
                ? class_2561.method_43471("claudecraft.quill.tooltip.unbound").method_27692(class_124.field_1061)
                : class_2561.method_43469("claudecraft.quill.tooltip.agent", agent).method_27692(class_124.field_1065));

        var area = QuillData.getArea(stack);
        var entity = QuillData.getEntity(stack);
        // The area is checked first. Because QuillData setters replace the whole selection, at
        // most one of area and entity is normally present.
        if (area != null) {
            tooltip.add(class_2561.method_43469("claudecraft.quill.tooltip.area", describe(area))
                    .method_27692(class_124.field_1080));
        } else if (entity != null) {
            tooltip.add(class_2561.method_43469("claudecraft.quill.tooltip.entity", entity.name())
                    .method_27692(class_124.field_1080));
        } else {
            tooltip.add(class_2561.method_43471("claudecraft.quill.tooltip.nothing").method_27692(class_124.field_1080));
        }
        // Help lines come from the keys help1 to help4; a fifth line needs the loop bound raised.
        for (int i = 1; i <= 4; i++) {
            tooltip.add(class_2561.method_43471("claudecraft.quill.tooltip.help" + i).method_27692(class_124.field_1063));
        }
    }

    /** Formats the area as "x y z", or "x y z .. x y z" when it spans more than one block. */
    public static String describe(class_3341 area) {
        var from = area.method_35415() + " " + area.method_35416() + " " + area.method_35417();
        // A single-block box, such as one from a lone first corner, prints one coordinate triple.
        // A box with corners 1 2 3 and 4 2 3 prints "1 2 3 .. 4 2 3".
        if (area.method_35414() == 1 && area.method_14660() == 1 && area.method_14663() == 1) {
            return from;
        }
        return from + " .. " + area.method_35418() + " " + area.method_35419() + " " + area.method_35420();
    }
}
