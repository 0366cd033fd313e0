// Stand-in for Minecraft 1.20.1's RecipeManager (class_1863): every loaded recipe by id.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_1863 {
    private final Map<class_2960, class_1860<?>> recipes;

    public class_1863(Map<class_2960, class_1860<?>> recipes) {
        // Recipes are fixed at construction, unlike the game's manager, which reloads them with
        // data packs.
        this.recipes = Collections.unmodifiableMap(new LinkedHashMap<>(recipes));
    }

    /** values. */
    public Collection<class_1860<?>> method_8126() {
        return recipes.values();
    }

    /** get. */
    public Optional<? extends class_1860<?>> method_8130(class_2960 id) {
        return Optional.ofNullable(recipes.get(id));
    }
}
