/*
 * Stores a single integer setting, chestSpawnCount, in config/lootify/spawn_config.json. The
 * constructor loads it and writes a default file when none exists. reload reads the file again,
 * and changes made to the public field reach disk only when saveToDisk is called.
 */
package mod.fishydish.lootify.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.fishydish.lootify.LootifyMod;

public class SpawnConfig {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Defaults to 10. It keeps its current value whenever the file lacks the key or fails to load.
     */
    public int chestSpawnCount = 10;

    public SpawnConfig() {
        loadFromDisk();
    }

    public void saveToDisk() {
        try {
            Path configDir = getConfigDirectory();
            Files.createDirectories(configDir);

            JsonObject root = new JsonObject();
            root.addProperty("chest_spawn_count", chestSpawnCount);

            try (FileWriter writer = new FileWriter(configDir.resolve("spawn_config.json").toFile())) {
                gson.toJson(root, writer);
            }
        } catch (IOException e) {
            LootifyMod.LOGGER.error("Failed to save spawn config", e);
        }
    }

    public void loadFromDisk() {
        try {
            Path configFile = getConfigDirectory().resolve("spawn_config.json");
            if (!Files.exists(configFile)) {
                // On first run this writes the current value of 10, so a file exists to edit.
                saveToDisk(); // Create default config
                return;
            }

            try (FileReader reader = new FileReader(configFile.toFile())) {
                JsonObject root = gson.fromJson(reader, JsonObject.class);
                
                // A missing key leaves the current value in place rather than resetting it to 10,
                // so removing the key before a reload keeps the previous setting.
                if (root.has("chest_spawn_count")) {
                    chestSpawnCount = root.get("chest_spawn_count").getAsInt();
                }
            }
        } catch (IOException | RuntimeException e) {
            LootifyMod.LOGGER.error("Failed to load spawn config", e);
        }
    }

    public void reload() {
        loadFromDisk();
    }

    private Path getConfigDirectory() {
        return Path.of("config", "lootify");
    }
}
