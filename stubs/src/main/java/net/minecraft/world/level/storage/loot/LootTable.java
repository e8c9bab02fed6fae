// Stand-in for Minecraft's LootTable (see README): pools of weighted item entries in Minecraft's JSON, with set_count and set_nbt.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Reads its JSON only when it rolls, so a bad table fails at the roll instead of when Minecraft
 * loads data. Conditions, bonus rolls and quality are ignored, and stacks above their item's
 * maximum are not split as Minecraft splits them.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(null, new JsonObject());

    private final ResourceLocation id;
    private final JsonArray pools;

    /**
     * @param json the table as Minecraft writes it, read when it rolls
     */
    public LootTable(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.pools = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
    }

    public ResourceLocation getLootTableId() {
        return id;
    }

    /**
     * Rolls each pool, then passes the stacks, with a context naming this table, through every
     * loaded global loot modifier in order, as Forge does.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        RandomSource random = params.getLevel().m_213780_();
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) {
                totalWeight += weight(entry);
            }
            for (int roll = number(pool.get("rolls"), random); roll > 0 && totalWeight > 0; roll--) {
                int pick = random.m_188503_(totalWeight);
                for (JsonElement entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        loot.add(item(entry.getAsJsonObject(), random));
                        break;
                    }
                }
            }
        }
        LootContext context = new LootContext(id, random);
        for (IGlobalLootModifier modifier : params.getLevel().getServer().m_278653_().getModifiers()) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    private static int weight(JsonElement entry) {
        JsonObject json = entry.getAsJsonObject();
        return json.has("weight") ? json.get("weight").getAsInt() : 1;
    }

    private static ItemStack item(JsonObject entry, RandomSource random) {
        // Minecraft also rolls tag, empty, alternatives and table-reference entries, and supports
        // many more functions than the two handled below.
        if (!entry.get("type").getAsString().equals("minecraft:item")) {
            throw new IllegalArgumentException("Unsupported loot entry type: " + entry.get("type"));
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString())));
        JsonArray functions = entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray();
        for (JsonElement element : functions) {
            JsonObject function = element.getAsJsonObject();
            switch (function.get("function").getAsString()) {
                case "minecraft:set_count" -> stack.m_41764_(number(function.get("count"), random));
                case "minecraft:set_nbt" -> stack.m_41751_(TagParser.m_129359_(function.get("tag").getAsString()));
                default -> throw new IllegalArgumentException("Unsupported loot function: " + function.get("function"));
            }
        }
        return stack;
    }

    /**
     * A number, or a uniform {min, max} range rolled here.
     */
    private static int number(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) {
            return value.getAsInt();
        }
        int min = value.getAsJsonObject().get("min").getAsInt();
        int max = value.getAsJsonObject().get("max").getAsInt();
        return min + random.m_188503_(max - min + 1);
    }
}
