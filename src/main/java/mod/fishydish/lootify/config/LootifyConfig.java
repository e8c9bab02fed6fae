/*
 * Keeps per-item loot settings (minimum and maximum quantity and a weight) in memory, keyed by
 * item id, and mirrors them to config/lootify/item_config.json as pretty-printed JSON. The
 * constructor loads the file, setItemConfig writes the whole map back after every change, and
 * reload re-reads it. A load replaces the map only after the entire file has parsed.
 */
package mod.fishydish.lootify.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import mod.fishydish.lootify.LootifyMod;

import net.minecraft.resources.ResourceLocation;

public class LootifyConfig {
    /**
     * Holds only items that were explicitly set or loaded; this map is exactly what saveToDisk
     * writes.
     */
    private final Map<ResourceLocation, ItemConfig> itemConfigs = new HashMap<>();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Plain mutable holder; the defaults of 1, 1 and 1.0 also describe every item that has no
     * entry.
     */
    public static class ItemConfig {
        public int minQuantity = 1;
        public int maxQuantity = 1;
        public float weight = 1.0f;

        public ItemConfig() {}

        public ItemConfig(int minQuantity, int maxQuantity, float weight) {
            this.minQuantity = minQuantity;
            this.maxQuantity = maxQuantity;
            this.weight = weight;
        }
    }

    public LootifyConfig() {
        loadFromDisk();
    }

    public ItemConfig getItemConfig(ResourceLocation itemId) {
        // Unknown items get a fresh default instance that is not stored, so changing it has no
        // effect until it is passed to setItemConfig.
        return itemConfigs.getOrDefault(itemId, new ItemConfig());
    }

    public void setItemConfig(ResourceLocation itemId, ItemConfig config) {
        itemConfigs.put(itemId, config);
        // Every call rewrites the whole file; if the write fails the error is only logged, and the
        // new value stays in memory.
        saveToDisk();
    }

    public void saveToDisk() {
        try {
            Path configDir = getConfigDirectory();
            Files.createDirectories(configDir);

            JsonObject root = new JsonObject();
            // Output shape, for example {"lootify:x": {"min_quantity": 1, "max_quantity": 3,
            // "weight": 1.0}}, with each key written from the id's toString.
            for (Map.Entry<ResourceLocation, ItemConfig> entry : itemConfigs.entrySet()) {
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("min_quantity", entry.getValue().minQuantity);
                itemJson.addProperty("max_quantity", entry.getValue().maxQuantity);
                itemJson.addProperty("weight", entry.getValue().weight);
                root.add(entry.getKey().toString(), itemJson);
            }

            try (FileWriter writer = new FileWriter(configDir.resolve("item_config.json").toFile())) {
                gson.toJson(root, writer);
            }
        } catch (IOException e) {
            LootifyMod.LOGGER.error("Failed to save config", e);
        }
    }

    public void loadFromDisk() {
        try {
            Path configFile = getConfigDirectory().resolve("item_config.json");
            // A missing file leaves the current map untouched, so a reload after deleting the file
            // keeps the old values, and no default file is written.
            if (!Files.exists(configFile)) {
                return;
            }

            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject root = gson.fromJson(reader, JsonObject.class);
                Map<ResourceLocation, ItemConfig> loaded = new HashMap<>();

                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    ResourceLocation itemId = new ResourceLocation(entry.getKey());
                    JsonObject itemJson = entry.getValue().getAsJsonObject();

                    ItemConfig config = new ItemConfig();
                    // Every entry needs all three keys. If one is absent, get returns null and
                    // this call throws, which the outer catch logs, and the whole load is
                    // abandoned.
                    config.minQuantity = itemJson.get("min_quantity").getAsInt();
                    config.maxQuantity = itemJson.get("max_quantity").getAsInt();
                    config.weight = itemJson.get("weight").getAsFloat();

                    loaded.put(itemId, config);
                }
                // Entries are replaced only after the whole file has been read, so a read that
                // fails keeps the old values.
                itemConfigs.clear();
                itemConfigs.putAll(loaded);
            }
        } catch (IOException | RuntimeException e) {
            LootifyMod.LOGGER.error("Failed to load config", e);
        }
    }

    public void reload() {
        loadFromDisk();
    }

    private Path getConfigDirectory() {
        // Relative path, so it resolves against the process working directory.
        return Path.of("config", "lootify");
    }
}
