/*
 * Drives the player menus from the console: the paged list of loot tables, the loot editor opened
 * from it, saving an edited page when the menu closes, and the spawn menu that places filled
 * chests. Each test writes its own loot_tables.json through lootTables and starts a StandinServer
 * in its own folder. It then makes the console's player an operator, types slash commands and
 * clicks, and checks the printed menu text or the saved file.
 */
package mod.fishydish.lootify;

import com.google.gson.JsonArray;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static mod.fishydish.lootify.StandinServer.assertContains;
import static mod.fishydish.lootify.StandinServer.count;
import static mod.fishydish.lootify.StandinServer.folder;
import static mod.fishydish.lootify.StandinServer.readConfig;
import static mod.fishydish.lootify.StandinServer.slotOf;
import static mod.fishydish.lootify.StandinServer.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * /lootify config, its loot editor and /lootify spawn, driven from the stand-in server's console.
 */
class LootifyMenusTest {
    private static final String DUNGEON = "minecraft:chests/simple_dungeon";

    /**
     * Builds a file with the given dungeon entries, an empty mineshaft table and the given global
     * override entries. Both lists are pasted in as raw JSON, so "" gives empty arrays.
     */
    private static String lootTables(String dungeonEntries, String globalEntries) {
        return "{\"structures\": {\"" + DUNGEON + "\": [" + dungeonEntries + "], \"minecraft:chests/abandoned_mineshaft\": []},"
                + " \"global_override\": [" + globalEntries + "]}";
    }

    @Test
    void configMenuListsTheTablesOnPages() throws Exception {
        Path folder = folder("config-menu");
        // These 44 extra tables, plus the dungeon and the mineshaft, make 46: two more than the 44
        // chest slots on a page.
        String moreTables = IntStream.range(0, 44).mapToObj(i -> ", \"minecraft:chests/extra_" + i + "\": []").collect(Collectors.joining());
        // The replace inserts the extra tables right after the empty mineshaft array, the only
        // place "[]}," occurs when both lists are empty.
        writeConfig(folder, "loot_tables.json", lootTables("", "").replace("[]},", "[]" + moreTables + "},"));
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            String page0 = server.send("/lootify config");
            assertContains(page0, "Menu: Lootify - Structure Selection",
                    "  0: 1 minecraft:ender_chest {display:{Name:'{\"text\":\"§5Global Override\"}'}}",
                    "  53: 1 minecraft:green_concrete {display:{Name:'{\"text\":\"§aNext Page\"}'}}");
            // count only matches stack lines whose item is exactly minecraft:chest, so this counts
            // one icon per listed table.
            assertEquals(44, count(page0, "minecraft:chest"));
            IntStream.rangeClosed(46, 52).forEach(slot -> assertContains(page0, "  " + slot + ": 1 minecraft:blue_stained_glass_pane"));
            // Page 0 has no Previous Page button, so slot 45 stays empty.
            assertFalse(page0.contains("  45: "));

            String page1 = server.send("click 53");
            assertContains(page1, "  45: 1 minecraft:red_concrete {display:{Name:'{\"text\":\"§cPrevious Page\"}'}}");
            assertFalse(page1.contains("ender_chest"));
            // These are the two tables left over from page 0.
            assertEquals(2, count(page1, "minecraft:chest"));
            // slotOf throws when the text is missing, so these two calls check that both named
            // tables appear on one of the pages.
            slotOf(page0 + page1, "{\"text\":\"§e" + DUNGEON + "\"}");
            slotOf(page0 + page1, "{\"text\":\"§eminecraft:chests/abandoned_mineshaft\"}");
            assertContains(server.send("click 45"), "  0: 1 minecraft:ender_chest");

            server.send("close");
            // Without the slash the line runs from the console, which has no player to show a menu
            // to, so the command returns 0.
            String fromConsole = server.send("lootify config");
            assertContains(fromConsole, "Result: 0");
            assertFalse(fromConsole.contains("Menu:"));
        }
    }

    @Test
    void clickingAChestOpensItsLootEditor() throws Exception {
        Path folder = folder("editor");
        // 46 entries, one more than the 45 editor slots on a page, each tagged with its index so
        // the page cut can be seen.
        String breads = IntStream.range(0, 46).mapToObj(i -> "{\"item\": \"minecraft:bread\", \"nbt\": \"{n:" + i + "}\"}").collect(Collectors.joining(","));
        writeConfig(folder, "loot_tables.json", lootTables(breads, "{\"item\": \"minecraft:diamond\"}"));
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            server.send("/lootify config");
            // Slot 0 of the table list opens the global override's editor.
            assertContains(server.send("click 0"), "Menu: Lootify - Global Override", "  0: 1 minecraft:diamond");
            server.send("close");

            String editor = server.send("click " + slotOf(server.send("/lootify config"), "§e" + DUNGEON));
            assertContains(editor, "Menu: Lootify - " + DUNGEON, "  0: 1 minecraft:bread {n:0}", "  44: 1 minecraft:bread {n:44}");
            // The 46th entry is left for page 1.
            assertFalse(editor.contains("{n:45}"));
        }
    }

    @Test
    void editingAPageSavesItWhenTheMenuCloses() throws Exception {
        Path folder = folder("editing");
        // Page 0 is exactly 45 entries: three distinct ones, then 42 bread. substring(1) drops the
        // leading comma of the repeated text.
        String page0 = "{\"item\": \"minecraft:enchanted_book\", \"nbt\": \"{StoredEnchantments:[{id:\\\"minecraft:mending\\\",lvl:1}]}\"},"
                + "{\"item\": \"minecraft:iron_ingot\", \"min_count\": 2, \"max_count\": 6, \"weight\": 0.5},"
                + "{\"item\": \"minecraft:enchanted_book\", \"weight\": 0.25, \"nbt\": \"{StoredEnchantments:[{id:\\\"minecraft:sharpness\\\",lvl:2}]}\"},"
                + ",{\"item\": \"minecraft:bread\"}".repeat(42).substring(1);
        // Page 1 holds gold in slot 0 and the tagged diamond in slot 1.
        String page1 = "{\"item\": \"minecraft:gold_ingot\"}, {\"item\": \"minecraft:diamond\", \"min_count\": 7, \"max_count\": 7, \"nbt\": \"{n:7}\"}";
        writeConfig(folder, "loot_tables.json", lootTables(page0 + "," + page1, ""));
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            // The given flesh shows in the editor as menu slot 81.
            server.send("give minecraft:rotten_flesh 3");
            server.send("give minecraft:iron_sword");
            server.send("click " + slotOf(server.send("/lootify config"), "§e" + DUNGEON));
            assertContains(server.send("click 53"), "  0: 1 minecraft:gold_ingot", "  1: 1 minecraft:diamond {n:7}", "  81: 3 minecraft:rotten_flesh");
            // Move the three flesh into editor slot 5, shift-click the sword from slot 82 into the
            // editor, then lift the gold from slot 0.
            server.send("click 81");
            server.send("click 5");
            server.send("shift 82");
            server.send("click 0");
            // Clicking a filler pane with gold on the cursor changes neither, so the gold is still
            // carried at close and is not saved.
            assertContains(server.send("click 47"), "  47: 1 minecraft:blue_stained_glass_pane", "  Carried: 1 minecraft:gold_ingot");
            server.send("close");
        }
        JsonArray saved = readConfig(folder, "loot_tables.json").getAsJsonObject("structures").getAsJsonArray(DUNGEON);
        // That is the 45 entries of page 0 plus the diamond, sword and flesh from page 1; the gold
        // held on the cursor is gone.
        assertEquals(48, saved.size());
        // Page 0 was not touched but is still rewritten. Its single nbt values are saved as
        // one-element nbt_variants lists, and its weights are kept.
        assertEquals("{StoredEnchantments:[{id:\"minecraft:mending\",lvl:1}]}", saved.get(0).getAsJsonObject().getAsJsonArray("nbt_variants").get(0).getAsString());
        assertEquals(0.5f, saved.get(1).getAsJsonObject().get("weight").getAsFloat());
        assertEquals("{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:2}]}", saved.get(2).getAsJsonObject().getAsJsonArray("nbt_variants").get(0).getAsString());
        assertEquals(0.25f, saved.get(2).getAsJsonObject().get("weight").getAsFloat());
        // The diamond moves from index 46 to 45 because the gold before it was removed, and it
        // keeps its nbt and count.
        assertEquals("{n:7}", saved.get(45).getAsJsonObject().getAsJsonArray("nbt_variants").get(0).getAsString());
        assertEquals(7, saved.get(45).getAsJsonObject().get("min_count").getAsInt());
        // Items placed by hand get only the six default fields, with max_count 1 even for the
        // stack of three flesh.
        for (int i = 46; i < 48; i++) {
            assertEquals(Set.of("item", "min_count", "max_count", "weight", "min_durability", "max_durability"), saved.get(i).getAsJsonObject().keySet());
            assertEquals(1, saved.get(i).getAsJsonObject().get("max_count").getAsInt());
            assertEquals(1.0f, saved.get(i).getAsJsonObject().get("weight").getAsFloat());
        }
        // Entries are saved in slot order: the sword comes before the flesh, which was placed in
        // slot 5.
        assertEquals("minecraft:iron_sword", saved.get(46).getAsJsonObject().get("item").getAsString());
        assertEquals("minecraft:rotten_flesh", saved.get(47).getAsJsonObject().get("item").getAsString());
    }

    @Test
    void spawnPlacesFilledChestsInFrontOfThePlayer() throws Exception {
        Path folder = folder("spawn");
        // Three chests are asked for, and each gets the dungeon's two diamonds.
        writeConfig(folder, "loot_tables.json", lootTables("{\"item\": \"minecraft:diamond\", \"min_count\": 2, \"max_count\": 2}", ""));
        writeConfig(folder, "spawn_config.json", "{\"chest_spawn_count\": 3}");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            String menu = server.send("/lootify spawn");
            assertContains(menu, "Menu: Lootify - Spawn Chests");
            // Slot 0 of the spawn menu is the global override, which is empty here, so nothing is
            // placed.
            assertContains(server.send("click 0"), "[chat] §cNo global override loot configured!");
            assertEquals("", server.send("chests"));

            server.send("/lootify spawn");
            // menu is the listing printed by the first /lootify spawn; it is reused here to find
            // the dungeon's slot.
            assertContains(server.send("click " + slotOf(menu, "§e" + DUNGEON)), "[chat] §aSpawned 3 chest(s) with " + DUNGEON + " loot!");
            String chests = server.send("chests");
            // The three chests stack upward in one column, from y 64 to 66.
            assertContains(chests, "Chest at 0 64 -2 facing south", "Chest at 0 65 -2 facing south", "Chest at 0 66 -2 facing south");
            // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is
            // how often "Chest at" occurs.
            assertEquals(3, chests.split("Chest at", -1).length - 1);
            // Three chests with two diamonds each.
            assertEquals(6, count(chests, "minecraft:diamond"));

            writeConfig(folder, "loot_tables.json", lootTables("", "{\"item\": \"minecraft:gold_ingot\"}"));
            // The rewritten file takes effect only after reload.
            server.send("lootify reload");
            server.send("/lootify spawn");
            assertContains(server.send("click 0"), "[chat] §aSpawned 3 chest(s) with global override loot!");
            chests = server.send("chests");
            // The default count of 1 gives one gold per chest.
            assertEquals(3, count(chests, "minecraft:gold_ingot"));
            assertEquals(0, count(chests, "minecraft:diamond"));
        }
    }
}
