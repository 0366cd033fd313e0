// Stand-in for Minecraft 1.20.1's SmithingTrimRecipe (class_8062): applies an armor trim at the smithing table.
package net.minecraft;

import stubs.data.BaseRecipe;

/** A trim recipe: the result is the base armor piece with a Trim tag naming the pattern and material. */
public class class_8062 extends BaseRecipe implements class_8059 {
    private final class_1856 template;
    private final class_1856 base;
    private final class_1856 addition;

    /** No group and no exposed ingredients: the three inputs are tested per slot instead. */
    public class_8062(class_2960 id, class_1856 template, class_1856 base, class_1856 addition, class_1865<?> serializer) {
        super(id, "", class_2371.of(), class_1799.field_8037, serializer, class_3956.SMITHING);
        this.template = template;
        this.base = base;
        this.addition = addition;
    }

    @Override
    public boolean method_48453(class_1799 stack) {
        return template.test(stack);
    }

    @Override
    public boolean method_48454(class_1799 stack) {
        return base.test(stack);
    }

    @Override
    public boolean method_30029(class_1799 stack) {
        return addition.test(stack);
    }

    /** An example result: the first base item trimmed with the first template and material. */
    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        class_1799[] bases = base.method_8105();
        class_1799[] templates = template.method_8105();
        class_1799[] materials = addition.method_8105();
        if (bases.length == 0 || templates.length == 0 || materials.length == 0) {
            return class_1799.field_8037;
        }
        class_1799 result = bases[0].method_7972();
        class_2487 trim = new class_2487();
        trim.method_10582("pattern", class_7923.field_41178.method_10221(templates[0].method_7909()).toString());
        trim.method_10582("material", class_7923.field_41178.method_10221(materials[0].method_7909()).toString());
        result.method_7948().method_10566("Trim", trim);
        return result;
    }
}
