/*
 * Builds, stores and saves chest loot lists for each loot table, plus one global override list.
 * populateStructures collects every loot table id the server reports and keeps those whose path
 * contains "chest". It rolls each of those tables 50 times, condenses the stacks it sees into
 * LootEntry records, and writes everything to a JSON file. The map and the override list are the
 * state that the loot modifier reads through the getters when a chest is filled. saveToDisk and
 * loadFromDisk convert that state to and from config/lootify/loot_tables.json: a "structures"
 * object keyed by table id and a "global_override" array.
 */
package mod.fishydish.lootify.loot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.fishydish.lootify.LootifyMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class LootTableManager {

    // Maps structure loot table ResourceLocation to list of LootEntry
    private final Map<ResourceLocation, List<LootEntry>> structureLoot = new HashMap<>();

    // Global override loot table
    private List<LootEntry> globalOverride = new ArrayList<>();

    /**
     * Pretty printing keeps the saved file readable; the same instance also parses it on load.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    // Scan server for all structure loot tables
    public void populateStructures(MinecraftServer server) {
        // Clearing first drops tables from an earlier scan, so afterwards the map holds only ids
        // found now, and lists stored for those ids are replaced by freshly sampled ones.
        structureLoot.clear();

        LootDataManager lootData = server.m_278653_();
        Collection<ResourceLocation> allLootTables = lootData.m_278706_(LootDataType.f_278413_);

        for (ResourceLocation lootTableId : allLootTables) {
            // Because "chests/" itself contains "chest", the test accepts any path containing
            // "chest", e.g. both "chests/simple_dungeon" and a path like "village/chest_extra".
            String path = lootTableId.m_135815_();
            // Filter for chest loot tables
            if (path.contains("chests/") || path.contains("chest")) {
                LootTable lootTable = lootData.m_278676_(lootTableId);

                // Extract all possible loot from the table
                List<LootEntry> entries = extractLootFromTable(lootTable, lootTableId, server);
                // A table whose sampling failed is still stored with an empty list, and an empty
                // list makes the modifier leave that chest's generated loot alone unless the
                // global override is set.
                structureLoot.put(lootTableId, entries);
            }
        }

        // Save discovered structures
        saveToDisk();
    }

    // Extract loot info from a LootTable
    private List<LootEntry> extractLootFromTable(LootTable lootTable, ResourceLocation tableId, MinecraftServer server) {
        // Entries are added only after all sampling finishes, so an exception while rolling
        // returns this list empty.
        List<LootEntry> entries = new ArrayList<>();

        try {
            // Create proper loot context parameters
            ServerLevel level = server.m_129783_();
            LootParams.Builder builder = new LootParams.Builder(level);
            builder.m_287286_(LootContextParams.f_81460_, Vec3.f_82478_);
            builder.m_287239_(10.0f); // Add luck
            LootParams params = builder.m_287235_(LootContextParamSets.f_81411_);

            // Sample the loot table many times to discover all variants
            Map<ResourceLocation, ItemInfo> itemData = new HashMap<>();
            // Weights below are derived from this count, so it sets their resolution: with 50
            // rolls each stack moves a weight by 0.02.
            int sampleSize = 50; // Roll 50 times

            for (int i = 0; i < sampleSize; i++) {
                ObjectArrayList<ItemStack> generatedLoot = lootTable.m_287195_(params);

                for (ItemStack stack : generatedLoot) {
                    // Stacks are grouped by item id only, so stacks of one item with different NBT
                    // end up in a single entry with several variants.
                    ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());

                    ItemInfo info = itemData.computeIfAbsent(itemId, k -> new ItemInfo());
                    // This counts stacks, not rolls: an item that appears as two stacks in one
                    // roll adds 2, so a weight can exceed 1, e.g. 75 stacks over 50 rolls gives
                    // 1.5.
                    info.count++;
                    info.totalAmount += stack.m_41613_();
                    info.minCount = Math.min(info.minCount, stack.m_41613_());
                    info.maxCount = Math.max(info.maxCount, stack.m_41613_());

                    // Capture NBT variants (enchantments, potions, etc.)
                    if (stack.m_41782_()) {
                        CompoundTag nbt = stack.m_41783_().m_6426_();
                        // Every tagged stack adds a variant, duplicates included, so a variant
                        // seen 5 times is 5 times as likely when generateLoot later picks one by
                        // uniform index.
                        info.nbtVariants.add(nbt);
                    }
                }
            }

            // Convert collected data to LootEntry objects
            for (Map.Entry<ResourceLocation, ItemInfo> entry : itemData.entrySet()) {
                // The weight is stacks seen divided by rolls, e.g. 20 stacks in 50 rolls gives
                // 0.4; generateLoot skips the entry when its random float exceeds this.
                ItemInfo info = entry.getValue();

                // Calculate probability based on how often it appeared
                float weight = (float) info.count / sampleSize;

                // Calculate count range
                int minCount = Math.max(1, info.minCount);
                // The clamps keep the range valid: a recorded minimum of 0 becomes 1, and maxCount
                // is raised to at least minCount.
                int maxCount = Math.max(minCount, info.maxCount);

                // Create entry with NBT variants
                LootEntry lootEntry = new LootEntry(
                        entry.getKey(),
                        minCount,
                        maxCount,
                        weight,
                        info.nbtVariants, // Store all discovered variants
                        0.10f, // minDurability - 10%
                        1.00f  // maxDurability - 100%
                );

                entries.add(lootEntry);
            }

            LootifyMod.LOGGER.info("Extracted " + entries.size() + " items from " + tableId);

        } catch (Exception e) {
            // Any exception while building the parameters or rolling is logged here rather than
            // aborting the scan, so the remaining tables are still processed.
            LootifyMod.LOGGER.error("Failed to extract loot from table: " + tableId, e);
        }

        return entries;
    }

    // Helper class to track item data
    private static class ItemInfo {
        int count = 0;
        int totalAmount = 0;
        /**
         * Starts at Integer.MAX_VALUE so the first Math.min takes the first stack's size; an
         * ItemInfo is created only when a stack is seen, so this start value never reaches an
         * entry.
         */
        int minCount = Integer.MAX_VALUE;
        int maxCount = 0;
        List<CompoundTag> nbtVariants = new ArrayList<>(); // Track NBT/enchantment variants
    }

    // Get a list of discovered structures
    public List<ResourceLocation> getStructures() {
        // Returns a copy of the key set, so callers may change it without touching the map; its
        // order follows HashMap iteration and is not sorted.
        return new ArrayList<>(structureLoot.keySet());
    }

    // Get loot entries for a structure
    public List<LootEntry> getLootEntries(ResourceLocation structureId) {
        // A known id returns the stored list itself, so edits to it change the stored loot; an
        // unknown id gets a fresh empty list that is not stored.
        return structureLoot.getOrDefault(structureId, new ArrayList<>());
    }

    // Set loot entries for a structure
    public void setLootEntries(ResourceLocation structureId, List<LootEntry> entries) {
        // Stores the given list by reference, replacing any previous one; nothing reaches the file
        // until saveToDisk runs.
        structureLoot.put(structureId, entries);
    }

    // Get global override loot
    public List<LootEntry> getGlobalOverride() {
        // Returns the live list rather than a copy, so edits made through it change what the
        // modifier applies.
        return globalOverride;
    }

    // Set global override loot
    public void setGlobalOverride(List<LootEntry> entries) {
        // Replaces the list reference, so lists obtained earlier from getGlobalOverride no longer
        // reflect the manager's state.
        this.globalOverride = entries;
    }

    // Save to disk
    public void saveToDisk() {
        try {
            Path configDir = getConfigDirectory();
            // Creates the directory and any missing parents; an existing directory is left as it
            // is.
            Files.createDirectories(configDir);

            JsonObject root = new JsonObject();

            // Save structures
            JsonObject structures = new JsonObject();
            for (Map.Entry<ResourceLocation, List<LootEntry>> entry : structureLoot.entrySet()) {
                JsonArray lootArray = new JsonArray();
                for (LootEntry lootEntry : entry.getValue()) {
                    lootArray.add(lootEntry.toJson());
                }
                // Keys are written with toString so that loadFromDisk can rebuild them with new
                // ResourceLocation.
                structures.add(entry.getKey().toString(), lootArray);
            }
            root.add("structures", structures);

            // Save global override
            JsonArray globalArray = new JsonArray();
            for (LootEntry entry : globalOverride) {
                globalArray.add(entry.toJson());
            }
            root.add("global_override", globalArray);

            // Write file
            try (FileWriter writer = new FileWriter(configDir.resolve("loot_tables.json").toFile())) {
                gson.toJson(root, writer);
            }

        } catch (IOException e) {
            // The error is only logged and not rethrown, so callers cannot tell that the save
            // failed.
            LootifyMod.LOGGER.error("Failed to save loot tables", e);
        }
    }

    // Load from disk
    public void loadFromDisk() {
        try {
            Path configFile = getConfigDirectory().resolve("loot_tables.json");
            if (!Files.exists(configFile)) {
                // With no file present, the in-memory state is left untouched, e.g. the results of
                // an earlier scan.
                return;
            }

            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject root = gson.fromJson(reader, JsonObject.class);

                // Load structures
                Map<ResourceLocation, List<LootEntry>> loadedStructures = new HashMap<>();
                // A missing "structures" or "global_override" key yields an empty collection,
                // which then replaces the stored one.
                if (root.has("structures")) {
                    JsonObject structures = root.getAsJsonObject("structures");
                    for (Map.Entry<String, JsonElement> entry : structures.entrySet()) {
                        ResourceLocation structureId = new ResourceLocation(entry.getKey());
                        List<LootEntry> entries = new ArrayList<>();

                        // getAsJsonArray and getAsJsonObject throw unchecked exceptions on values
                        // of the wrong shape, and the catch below logs these.
                        JsonArray lootArray = entry.getValue().getAsJsonArray();
                        for (JsonElement element : lootArray) {
                            entries.add(LootEntry.fromJson(element.getAsJsonObject()));
                        }

                        loadedStructures.put(structureId, entries);
                    }
                }

                // Load global override
                List<LootEntry> loadedGlobal = new ArrayList<>();
                if (root.has("global_override")) {
                    JsonArray globalArray = root.getAsJsonArray("global_override");
                    for (JsonElement element : globalArray) {
                        loadedGlobal.add(LootEntry.fromJson(element.getAsJsonObject()));
                    }
                }

                // The state is replaced only after the whole file has been read, so a read that
                // fails keeps it.
                structureLoot.clear();
                structureLoot.putAll(loadedStructures);
                // clear and addAll keep the same list object, so a reference handed out by
                // getGlobalOverride stays current.
                globalOverride.clear();
                globalOverride.addAll(loadedGlobal);
            }

        } catch (IOException | RuntimeException e) {
            LootifyMod.LOGGER.error("Failed to load loot tables", e);
        }
    }

    private Path getConfigDirectory() {
        // The path is relative, so it resolves against the process working directory.
        return Path.of("config", "lootify");
    }
}
