/*
 * Checks that per-item quantity and weight settings and the spawn count are written to disk when
 * set and read back from the JSON files on reload. Both tests run against one server, started once
 * inside this JVM. Both tests share that server and the static LootifyMod state, so each test sets
 * the items it later checks.
 */
package mod.fishydish.lootify;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mod.fishydish.lootify.config.LootifyConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static mod.fishydish.lootify.StandinServer.readConfig;
import static mod.fishydish.lootify.StandinServer.writeConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The item settings are a public call, so this one server runs inside the test's JVM, in
 * target/test-run.
 */
class ItemSettingsTest {
    private static final Path HERE = Path.of("");
    private static final Path ITEM_CONFIG = Path.of("config/lootify/item_config.json");
    private static Main server;

    @BeforeAll
    static void start() throws Exception {
        // Files left in the shared working folder would otherwise be read at start and change the
        // defaults checked below.
        Files.deleteIfExists(ITEM_CONFIG);
        Files.deleteIfExists(Path.of("config/lootify/spawn_config.json"));
        server = Main.start(LootifyMod.class.getName(), StandinServer.DATAPACK);
    }

    private static List<Number> values(ResourceLocation item) {
        LootifyConfig.ItemConfig config = LootifyMod.config.getItemConfig(item);
        // Weight is a float, so expected lists must write it as 0.25f: List.equals matches Integer
        // 3 with Integer 3, but Float 0.25f never equals Double 0.25.
        return List.of(config.minQuantity, config.maxQuantity, config.weight);
    }

    @Test
    void itemSettingsAreWrittenAndReadBack() throws Exception {
        ResourceLocation diamond = new ResourceLocation("diamond");
        LootifyMod.config.setItemConfig(diamond, new LootifyConfig.ItemConfig(2, 5, 0.5f));
        // Setting an item writes item_config.json at once. ResourceLocation("diamond") gets the
        // minecraft namespace, hence the key minecraft:diamond.
        assertEquals(5, readConfig(HERE, "item_config.json").getAsJsonObject("minecraft:diamond").get("max_quantity").getAsInt());

        writeConfig(HERE, "item_config.json", "{\"minecraft:diamond\": {\"min_quantity\": 3, \"max_quantity\": 9, \"weight\": 0.25}}");
        server.console("lootify reload");
        assertEquals(List.of(3, 9, 0.25f), values(diamond));
        // An item with no entry in the file reads as 1, 1, 1.0.
        assertEquals(List.of(1, 1, 1.0f), values(new ResourceLocation("bread")));
    }

    @Test
    void configsKeepTheirValuesWhenAFileOrKeyIsMissingOrBroken() throws Exception {
        ResourceLocation gold = new ResourceLocation("gold_ingot");
        LootifyMod.config.setItemConfig(gold, new LootifyConfig.ItemConfig(4, 6, 0.75f));
        // With the file gone, reload keeps the in-memory values and does not write the file back.
        Files.delete(ITEM_CONFIG);
        server.console("lootify reload");
        assertEquals(List.of(4, 6, 0.75f), values(gold));
        assertFalse(Files.exists(ITEM_CONFIG));

        // A partial entry for another item leaves gold's values as they were.
        writeConfig(HERE, "item_config.json", "{\"minecraft:diamond\": {\"min_quantity\": 2}}");
        server.console("lootify reload");
        assertEquals(List.of(4, 6, 0.75f), values(gold));

        writeConfig(HERE, "spawn_config.json", "{\"chest_spawn_count\": 4}");
        server.console("lootify reload");
        // An empty object keeps the count of 4 read before, rather than resetting it.
        writeConfig(HERE, "spawn_config.json", "{}");
        server.console("lootify reload");
        assertEquals(4, LootifyMod.spawnConfig.chestSpawnCount);

        // Unlike the item file, a missing spawn file is written again on reload with the current
        // count.
        Files.delete(Path.of("config/lootify/spawn_config.json"));
        server.console("lootify reload");
        assertEquals(4, readConfig(HERE, "spawn_config.json").get("chest_spawn_count").getAsInt());
    }
}
