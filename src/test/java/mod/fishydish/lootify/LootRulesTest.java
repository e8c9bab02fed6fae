/*
 * Exercises loot entries end to end: how one roll turns entries into stacks, and how entries are
 * written back to JSON when the editor closes. Also covers how closing a later editor page
 * rewrites only that page's slice, and how spawned chests spread large counts across slots. Each
 * test writes loot_tables.json into its own folder before starting a StandinServer child process.
 * It then reads rolls, menus or the saved file through that server's console.
 */
package mod.fishydish.lootify;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules that the jobs rest on: loot generation, the entries' JSON, the editor's paged save
 * and the filling of spawned chests.
 */
class LootRulesTest {
    private static final String DUNGEON = "minecraft:chests/simple_dungeon";
    private static final String MINESHAFT = "minecraft:chests/abandoned_mineshaft";

    /**
     * Matches one iron sword line. Group 1 is the Damage value, and the optional group allows
     * random enchantments after it.
     */
    private static final String SWORD = "1 minecraft:iron_sword \\{Damage:(\\d+)(,Enchantments:\\[\\{id:\"minecraft:\\w+\",lvl:\\d}.*])?}";

    /**
     * Fails the test, with the stack as the message, unless the whole line matches, then returns
     * group 1 as an int. For example, "3 minecraft:gold_ingot" against "(\\d+)
     * minecraft:gold_ingot" gives 3.
     */
    private static int number(String stack, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(stack);
        assertTrue(matcher.matches(), stack);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void generatedLootFollowsWeightsCountsVariantsAndFallbacks() throws Exception {
        Path folder = folder("generation");
        // The weight-0 flesh never shows up, and every other entry here gives one stack per roll
        // in list order. So each dungeon roll has exactly five stacks, indexed 0 to 4.
        writeConfig(folder, "loot_tables.json", """
                {"structures": {
                  "minecraft:chests/simple_dungeon": [
                    {"item": "minecraft:rotten_flesh", "weight": 0},
                    {"item": "minecraft:gold_ingot", "min_count": 2, "max_count": 5},
                    {"item": "minecraft:enchanted_book"},
                    {"item": "minecraft:potion"},
                    {"item": "minecraft:iron_sword", "min_durability": 0.5, "max_durability": 0.6},
                    {"item": "minecraft:iron_sword", "min_durability": 0.0, "max_durability": 0.0}],
                  "minecraft:chests/abandoned_mineshaft": [
                    {"item": "minecraft:enchanted_book", "nbt": "{StoredEnchantments:[{id:\\"minecraft:mending\\",lvl:1}]}"},
                    {"item": "minecraft:potion", "nbt": "{Potion:\\"minecraft:water\\"}"},
                    {"item": "minecraft:iron_sword", "nbt": "{Damage:3}"}]}}""");
        try (StandinServer server = new StandinServer(folder)) {
            int enchanted = 0;
            // Thirty rolls give the random counts, potion types and enchantment chance room to
            // vary.
            for (int roll = 0; roll < 30; roll++) {
                List<String> loot = server.loot(DUNGEON);
                assertEquals(5, loot.size(), loot::toString);
                int gold = number(loot.get(0), "(\\d+) minecraft:gold_ingot");
                assertTrue(gold >= 2 && gold <= 5, loot.get(0));
                assertTrue(loot.get(1).matches("1 minecraft:enchanted_book \\{StoredEnchantments:\\[\\{id:\"minecraft:\\w+\",lvl:\\d}]}"), loot.get(1));
                // Without nbt the potion gets a random type, but never empty or water.
                assertTrue(loot.get(2).matches("1 minecraft:potion \\{Potion:\"minecraft:(?!empty\"|water\")\\w+\"}"), loot.get(2));
                int damage = number(loot.get(3), SWORD);
                // The iron sword has 250 durability, so a remaining fraction of 0.5 to 0.6 leaves
                // 125 to 150 points. That puts Damage between 100 and 125.
                assertTrue(damage >= 100 && damage <= 125, loot.get(3));
                // A fraction of 0.0 still leaves one point, giving Damage 249.
                assertEquals(249, number(loot.get(4), SWORD));
                enchanted += (loot.get(3) + loot.get(4)).contains("Enchantments") ? 1 : 0;

                // Entries with nbt come out exactly as written, with no random enchantment or
                // potion added.
                assertEquals(List.of("1 minecraft:enchanted_book {StoredEnchantments:[{id:\"minecraft:mending\",lvl:1}]}",
                        "1 minecraft:potion {Potion:\"minecraft:water\"}", "1 minecraft:iron_sword {Damage:3}"), server.loot(MINESHAFT));
            }
            // Damageable items without variants also get the chance of random enchantments.
            assertTrue(enchanted > 0);
        }
    }

    @Test
    void entriesKeepTheirFieldsThroughJson() throws Exception {
        Path folder = folder("entry-json");
        // On save, the unparsable third variant is expected to be dropped, and the diamond's
        // single nbt to become a one-element nbt_variants list.
        writeConfig(folder, "loot_tables.json", """
                {"structures": {"minecraft:chests/simple_dungeon": [
                  {"item": "minecraft:enchanted_book", "min_count": 2, "max_count": 2, "nbt_variants": ["{a:1}", "{a:2}", "{broken"]},
                  {"item": "minecraft:diamond", "nbt": "{b:1}"},
                  {"item": "minecraft:bread"}]}}""");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            // Opening the dungeon's editor and closing it again is enough to save the table. "op"
            // makes the console's player an operator, and a leading slash runs the line as that
            // player.
            server.send("click " + slotOf(server.send("/lootify config"), "§e" + DUNGEON));
            server.send("close");
            // Every saved entry carries count, weight and durability fields with their defaults
            // filled in. An entry without nbt gets no nbt_variants key.
            assertEquals(JsonParser.parseString("""
                    [{"item": "minecraft:enchanted_book", "min_count": 2, "max_count": 2, "weight": 1.0,
                      "min_durability": 0.1, "max_durability": 1.0, "nbt_variants": ["{a:1}", "{a:2}"]},
                     {"item": "minecraft:diamond", "min_count": 1, "max_count": 1, "weight": 1.0,
                      "min_durability": 0.1, "max_durability": 1.0, "nbt_variants": ["{b:1}"]},
                     {"item": "minecraft:bread", "min_count": 1, "max_count": 1, "weight": 1.0,
                      "min_durability": 0.1, "max_durability": 1.0}]"""),
                    readConfig(folder, "loot_tables.json").getAsJsonObject("structures").get(DUNGEON));

            // Reload so the rolls below use the entries as they were saved.
            server.send("lootify reload");
            Set<String> books = new HashSet<>();
            for (int roll = 0; roll < 30; roll++) {
                List<String> loot = server.loot(DUNGEON);
                books.add(loot.get(0));
                assertEquals(List.of("1 minecraft:diamond {b:1}", "1 minecraft:bread"), loot.subList(1, 3));
            }
            // Each roll picks one of the two book variants; the chance that 30 rolls miss one is 2
            // in 2^30.
            assertEquals(Set.of("2 minecraft:enchanted_book {a:1}", "2 minecraft:enchanted_book {a:2}"), books);
        }
    }

    @Test
    void savingPageOneReplacesOnlyEntries45To89() throws Exception {
        Path folder = folder("paged-save");
        // Entries 0 to 44 are bread, 45 to 89 gold, and 90 to 99 diamonds with min_count 100 to
        // 109, so the three runs can be told apart in the saved file.
        String entries = "{\"item\": \"minecraft:bread\"},".repeat(45) + "{\"item\": \"minecraft:gold_ingot\"},".repeat(45)
                + IntStream.range(100, 110).mapToObj(i -> "{\"item\": \"minecraft:diamond\", \"min_count\": " + i + "}").collect(Collectors.joining(","));
        writeConfig(folder, "loot_tables.json", "{\"structures\": {\"" + DUNGEON + "\": [" + entries + "]}}");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            server.send("click " + slotOf(server.send("/lootify config"), "§e" + DUNGEON));
            // Slot 53 turns to page one, which holds entries 45 to 89. Clicking slot 0 then lifts
            // its first gold ingot onto the cursor, so closing saves that page with 44 entries.
            server.send("click 53");
            server.send("click 0");
            server.send("close");
        }
        List<String> saved = new ArrayList<>();
        JsonArray array = readConfig(folder, "loot_tables.json").getAsJsonObject("structures").getAsJsonArray(DUNGEON);
        // min_count is kept as a JsonElement, so it prints as the bare number. Bread written
        // without one saves as 1.
        array.forEach(entry -> saved.add(entry.getAsJsonObject().get("item").getAsString() + " " + entry.getAsJsonObject().get("min_count")));
        List<String> expected = new ArrayList<>();
        IntStream.range(0, 45).forEach(i -> expected.add("minecraft:bread 1"));
        IntStream.range(0, 44).forEach(i -> expected.add("minecraft:gold_ingot 1"));
        // The ten diamonds after the page keep their place and their counts.
        IntStream.range(100, 110).forEach(i -> expected.add("minecraft:diamond " + i));
        assertEquals(expected, saved);
    }

    @Test
    void spawnedChestsSplitStacksOverDistinctSlotsWithinTheChest() throws Exception {
        Path folder = folder("chest-filling");
        // 200 bread needs four stacks (3 × 64 + 8), while 5000 gold would need 79, far more than
        // the chest's 27 slots.
        writeConfig(folder, "loot_tables.json", "{\"global_override\": [{\"item\": \"minecraft:bread\", \"min_count\": 200, \"max_count\": 200},"
                + " {\"item\": \"minecraft:gold_ingot\", \"min_count\": 5000, \"max_count\": 5000}]}");
        writeConfig(folder, "spawn_config.json", "{\"chest_spawn_count\": 1}");
        try (StandinServer server = new StandinServer(folder)) {
            server.send("op");
            server.send("/lootify spawn");
            assertContains(server.send("click 0"), "[chat] §aSpawned 1 chest(s) with global override loot!");
            String chest = server.send("chests");
            // All 200 bread fit, while at most 27 × 64 = 1728 of the gold could.
            assertEquals(200, count(chest, "minecraft:bread"));
            // Captures the slot number and stack size from each slot line of the chest listing.
            Matcher slots = Pattern.compile("(?m)^  (\\d+): (\\d+) ").matcher(chest);
            List<Integer> filled = new ArrayList<>();
            while (slots.find()) {
                filled.add(Integer.parseInt(slots.group(1)));
                assertTrue(Integer.parseInt(slots.group(2)) <= 64, chest);
            }
            // The listing must name slots 0 to 26 once each and in order: every slot is filled,
            // and no two stacks share one.
            assertEquals(IntStream.range(0, 27).boxed().toList(), filled);
        }
    }
}
