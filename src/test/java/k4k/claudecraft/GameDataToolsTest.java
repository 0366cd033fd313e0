/*
 * Queries registries, tags and recipes through the MCP data tools and checks their text format:
 * rows with fields separated by |, counts of matches, the showing range, and a (more: use
 * offset=N) hint when rows remain. Tag lookups expand nested tags into their entries, and
 * get_recipe prints a readable layout followed by the recipe's source file and its raw JSON.
 * Unknown registries, tags and recipe ids each give their own error.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The registry and recipe tools over the stand-in's vanilla data. */
class GameDataToolsTest {

    @Test
    void registriesEntriesAndTags() {
        // Each row reads registry id | two counts | static or dynamic.
        assertTrue(call("d", "list_registries", "").contains("\nminecraft:block | 13 | 10 | static\n"));
        // Filters ignore case: DIMENSION finds both dimension registries, and the reply ends with
        // a count of rows.
        assertTrue(call("d", "list_registries", "'filter':'DIMENSION'").endsWith("kind\nminecraft:dimension | 3 | 0 | dynamic\nminecraft:dimension_type | 4 | 0 | dynamic\n(2 registries)\n"));
        // With limit 1 the range 0..0 shows one of the 2 matches, and the hint gives the next
        // offset.
        assertEquals("2 matching entries, showing 0..0:\nminecraft:oak_log\n(more: use offset=1)\n",
                call("d", "list_registry_entries", "'registry':'minecraft:item','filter':'oak','limit':1"));
        // The four matching tags are listed in alphabetical order, range 0..3.
        assertEquals("4 matching tags, showing 0..3:\n#minecraft:birch_logs\n#minecraft:logs\n#minecraft:logs_that_burn\n#minecraft:oak_logs\n",
                call("d", "list_registry_tags", "'registry':'minecraft:block','filter':'logs'"));
        // #logs holds #logs_that_burn, which holds #oak_logs and #birch_logs.
        assertEquals("#minecraft:logs (2 entries):\nminecraft:birch_log\nminecraft:oak_log\n",
                call("d", "get_tag_entries", "'registry':'minecraft:block','tag':'#minecraft:logs'"));
        // A tag the registry lacks and a registry that does not exist give different errors.
        assertTrue(call("d", "get_tag_entries", "'registry':'minecraft:item','tag':'a:ores'").startsWith("ERROR Registry minecraft:item has no tag"));
        assertTrue(call("d", "get_tag_entries", "'registry':'minecraft:spell','tag':'a:b'").startsWith("ERROR Unknown registry 'minecraft:spell'."));
    }

    @Test
    void recipes() {
        // The totals come first, then one row per recipe type with its count.
        assertTrue(call("d", "recipe_types", "").startsWith("12 recipes of 4 types:\nminecraft:crafting | 8\nminecraft:smelting | 2\n"));
        // Ingredients are shown as a count times an item or tag, and the result as a count times
        // an item.
        assertTrue(call("d", "find_recipes", "'output':'minecraft:stick'").endsWith(" 0..0:\nminecraft:stick | minecraft:crafting | 2x #minecraft:planks -> 4x minecraft:stick\n"));
        // Items match tag ingredients and smithing slots.
        assertTrue(call("d", "find_recipes", "'input':'minecraft:oak_planks'").startsWith("3 matching recipes"));
        assertTrue(call("d", "find_recipes", "'input':'#minecraft:trim_templates'").contains(" | minecraft:smithing | "));
        // query ignores case, and offset 1 shows the second of the two matches as range 1..1.
        assertEquals("2 matching recipes, showing 1..1:\nminecraft:iron_ingot_from_smelting_raw_iron | minecraft:smelting"
                + " | 1x minecraft:raw_iron -> 1x minecraft:iron_ingot\n", call("d", "find_recipes", "'namespace':'minecraft','query':'IRON','offset':1"));
        assertTrue(call("d", "find_recipes", "'type':'minecraft:smelting','limit':1").endsWith("\n(more: use offset=1)\n"));
        // An input starting with # must name an item tag.
        assertTrue(call("d", "find_recipes", "'input':'#minecraft:ores'").startsWith("ERROR There is no item tag #minecraft:ores."));

        String pickaxe = call("d", "get_recipe", "'id':'minecraft:wooden_pickaxe'");
        // The shaped grid uses letters A and B, and each tag key lists its member items in
        // parentheses.
        assertTrue(pickaxe.contains("\nshaped 3x3:\n  \"AAA\"\n  \" B \"\n  \" B \"\n  A = #minecraft:planks (minecraft:oak_planks,"
                + " minecraft:birch_planks)\n  B = minecraft:stick\n\nsource: data/minecraft/recipes/wooden_pickaxe.json from vanilla"), pickaxe);
        // The raw JSON keeps the recipe's own key letters, such as XXX, unlike the A and B in the
        // grid.
        assertTrue(pickaxe.contains("\"XXX\","));
        // The cooking time of 200 ticks is shown as 10.0 s, at 20 ticks per second.
        assertTrue(call("d", "get_recipe", "'id':'minecraft:stone'").contains("\n  1x minecraft:cobblestone\ncooking: 200 ticks (10.0 s), 0.10 xp\n"));
        assertTrue(call("d", "get_recipe", "'id':'minecraft:repair_item'").contains("\nspecial: yes; the result is computed by code"));
        // For smithing recipes the template, base and addition are left to the JSON instead of
        // being listed.
        assertTrue(call("d", "get_recipe", "'id':'minecraft:coast_armor_trim_smithing_template_smithing_trim'")
                .contains("\ningredients: the template, base and addition are in the JSON below\n"));
        assertTrue(call("d", "get_recipe", "'id':'minecraft:cake'").startsWith("ERROR No recipe 'minecraft:cake'."));
    }
}
