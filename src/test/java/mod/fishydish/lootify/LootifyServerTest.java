/*
 * Checks the mod inside a running server: what it logs and writes at start, and that its saved
 * entries survive a restart. Also covers who may run /lootify, what populate samples from the
 * datapack's chest tables, and how reload treats good and bad hand-edited files. The remaining
 * tests cover when chest loot is replaced and what the creative tab lists. Each test starts a
 * StandinServer child process in its own folder and talks to it through console lines, and some
 * then inspect the files left behind.
 */
package mod.fishydish.lootify;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static mod.fishydish.lootify.StandinServer.assertContains;
import static mod.fishydish.lootify.StandinServer.folder;
import static mod.fishydish.lootify.StandinServer.readConfig;
import static mod.fishydish.lootify.StandinServer.slotOf;
import static mod.fishydish.lootify.StandinServer.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Loading, server start, permissions, populate, reload, chest loot replacement and the creative
 * tab, each through the stand-in server's console.
 */
class LootifyServerTest {
    private static final String DUNGEON = "minecraft:chests/simple_dungeon";
    private static final String MINESHAFT = "minecraft:chests/abandoned_mineshaft";

    @Test
    void loadingBuildsTheModAndRegistersThroughItsModBus() throws Exception {
        Path folder = folder("loading");
        try (StandinServer server = new StandinServer(folder)) {
            assertContains(server.startup,
                    "Loaded mod lootify (mod.fishydish.lootify.LootifyMod)",
                    "Registered lootify:lootify_tab in minecraft:creative_mode_tab",
                    "Registered lootify:lootify_modifier in forge:global_loot_modifier_serializers",
                    "INFO mod.fishydish.lootify.LootifyMod - Lootify mod initializing...",
                    "Loaded global loot modifier lootify:lootify_modifier of type lootify:lootify_modifier");
        }
        // The server has stopped by now, and the run has left a spawn_config.json holding the
        // default count of 10.
        assertEquals(10, readConfig(folder, "spawn_config.json").get("chest_spawn_count").getAsInt());
    }

    @Test
    void serverStartReadsTheEntriesSavedBeforeARestart() throws Exception {
        Path folder = folder("restart");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            // populate writes loot_tables.json into the folder, and the second server below reads
            // that file at start.
            server.send("/lootify populate");
        }
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            String menu = server.send("/lootify config");
            // slotOf fails the test unless the mineshaft table is listed too.
            slotOf(menu, "§e" + MINESHAFT);
            assertContains(server.send("click " + slotOf(menu, "§e" + DUNGEON)),
                    "1 minecraft:enchanted_book {StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:2}]}", "1 minecraft:iron_sword");
        }
    }

    @Test
    void onlyOperatorsAndTheConsoleRunLootify() throws Exception {
        try (StandinServer server = new StandinServer(folder("permission"))) {
            server.send("op");
            // Result: 1 shows that the command succeeded for an operator.
            assertContains(server.send("/lootify populate"), "Result: 1");
            server.send("deop");
            // After deop, the command is not even offered to the player.
            assertContains(server.send("/lootify populate"), "Unknown or incomplete command");
            // The console may still run it, without a slash.
            assertContains(server.send("lootify reload"), "§aLootify configuration reloaded!", "Result: 1");
        }
    }

    @Test
    void populateSamplesEveryChestTable() throws Exception {
        Path folder = folder("populate");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            assertContains(server.send("/lootify populate"), "[chat] §aPopulated all structure loot tables!");
        }
        JsonObject structures = readConfig(folder, "loot_tables.json").getAsJsonObject("structures");
        // Only the two chest tables of the datapack are sampled.
        assertEquals(Set.of(DUNGEON, MINESHAFT), structures.keySet());

        // The mineshaft rolls two stacks each time, so 50 samples give weights adding up to 2.
        float totalWeight = 0;
        for (JsonElement entry : structures.getAsJsonArray(MINESHAFT)) {
            totalWeight += entry.getAsJsonObject().get("weight").getAsFloat();
        }
        // The 1e-4 tolerance allows for float rounding while the weights are summed.
        assertEquals(2.0f, totalWeight, 1e-4f);

        Map<String, JsonObject> dungeon = new HashMap<>();
        structures.getAsJsonArray(DUNGEON).forEach(entry -> dungeon.put(entry.getAsJsonObject().get("item").getAsString(), entry.getAsJsonObject()));
        assertEquals(Set.of("minecraft:bread", "minecraft:iron_ingot", "minecraft:enchanted_book", "minecraft:iron_sword"), dungeon.keySet());
        JsonObject bread = dungeon.get("minecraft:bread");
        // The counts seen across the samples stay within 1 to 3.
        assertTrue(bread.get("min_count").getAsInt() >= 1 && bread.get("max_count").getAsInt() <= 3, bread::toString);
        JsonObject book = dungeon.get("minecraft:enchanted_book");
        JsonArray variants = book.getAsJsonArray("nbt_variants");
        // The weight is the share of the 50 samples that gave a book, and each such sample adds
        // its nbt as a variant. For example, weight 0.4 means 20 variants.
        assertEquals(Math.round(book.get("weight").getAsFloat() * 50), variants.size());
        // Every book this datapack gives carries sharpness 2.
        variants.forEach(variant -> assertEquals("{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:2}]}", variant.getAsString()));
    }

    @Test
    void reloadTakesHandEditsToEffect() throws Exception {
        Path folder = folder("reload");
        // Broken files neither stop the start nor replace what was read before.
        writeConfig(folder, "loot_tables.json", "");
        writeConfig(folder, "item_config.json", "{\"minecraft:diamond\": {\"min_quantity\": 2}}");
        writeConfig(folder, "spawn_config.json", "{");
        // The start must still succeed with all three files unreadable or partial.
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            // These edits are made while the server runs, and they only take effect through
            // reload.
            writeConfig(folder, "loot_tables.json", "{\"structures\": {\"" + DUNGEON + "\": [{\"item\": \"minecraft:diamond\", \"min_count\": 5, \"max_count\": 5}]}}");
            writeConfig(folder, "spawn_config.json", "{\"chest_spawn_count\": 2}");
            // The slash runs reload as the operator player, who gets the message in chat.
            assertContains(server.send("/lootify reload"), "[chat] §aLootify configuration reloaded!");

            assertEquals(List.of("5 minecraft:diamond"), server.loot(DUNGEON));
            server.send("click " + slotOf(server.send("/lootify spawn"), "§e" + DUNGEON));
            // The new count of 2 from spawn_config.json applies.
            assertEquals(2, server.send("chests").split("Chest at", -1).length - 1);

            // The mineshaft entry has no item. Reload still reports 1 but rejects the whole file,
            // so the dungeon keeps the diamonds read before instead of switching to bread.
            writeConfig(folder, "loot_tables.json", "{\"structures\": {\"" + DUNGEON + "\": [{\"item\": \"minecraft:bread\"}], \"" + MINESHAFT + "\": [{\"min_count\": 2}]}}");
            assertContains(server.send("/lootify reload"), "Result: 1");
            assertEquals(List.of("5 minecraft:diamond"), server.loot(DUNGEON));
        }
    }

    @Test
    void chestLootIsReplacedFromEntriesOrTheGlobalOverride() throws Exception {
        Path folder = folder("replacement");
        try (StandinServer server = new StandinServer(folder)) {
            List<String> own = server.loot(MINESHAFT);
            // With no loot_tables.json, the datapack's own mineshaft table runs, giving two
            // stacks.
            assertEquals(2, own.size());
            own.forEach(stack -> assertTrue(stack.matches("\\d minecraft:(gold_ingot|diamond)"), stack));

            writeConfig(folder, "loot_tables.json", "{\"structures\": {\"" + MINESHAFT + "\": [{\"item\": \"minecraft:bread\", \"min_count\": 9, \"max_count\": 9}]}}");
            server.send("lootify reload");
            assertEquals(List.of("9 minecraft:bread"), server.loot(MINESHAFT));
            // A table without entries keeps its datapack loot while another table is replaced.
            server.loot(DUNGEON).forEach(stack -> assertTrue(stack.matches("\\d minecraft:(bread|iron_ingot|enchanted_book|iron_sword).*"), stack));

            // The global override wins even over the mineshaft's own bread entry.
            writeConfig(folder, "loot_tables.json", "{\"structures\": {\"" + MINESHAFT + "\": [{\"item\": \"minecraft:bread\"}]},"
                    + " \"global_override\": [{\"item\": \"minecraft:iron_ingot\", \"min_count\": 4, \"max_count\": 4}]}");
            server.send("lootify reload");
            assertEquals(List.of("4 minecraft:iron_ingot"), server.loot(MINESHAFT));
            assertEquals(List.of("4 minecraft:iron_ingot"), server.loot(DUNGEON));
            // Entity tables such as the zombie's are left alone by the override.
            assertTrue(server.loot("minecraft:entities/zombie").get(0).matches("[12] minecraft:rotten_flesh"));
        }
    }

    @Test
    void creativeTabListsItsItemsInOrder() throws Exception {
        try (StandinServer server = new StandinServer(folder("tabs"))) {
            // The text block ends with a newline, so the last item line is matched in full.
            assertContains(server.send("tabs"), """
                    Tab lootify:lootify_tab titled Lootify, icon 1 minecraft:ender_chest
                      1 minecraft:enchanted_book
                      1 minecraft:potion
                      1 minecraft:splash_potion
                      1 minecraft:lingering_potion
                      1 minecraft:chest
                      1 minecraft:ender_chest
                      1 minecraft:barrel
                    """);
        }
    }
}
