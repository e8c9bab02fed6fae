/*
 * Describes one weighted loot item: item id, count range, weight, optional NBT variants and a
 * durability range on a 0–1 scale. It converts to and from item stacks and JSON. fromJson always
 * builds through the list constructor, so a single saved "nbt" value comes back as a one-element
 * variant list. toJson then writes it as "nbt_variants". NBT that fails to parse is dropped
 * silently rather than failing the entry.
 */
package mod.fishydish.lootify.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootEntry {
    private final ResourceLocation itemId;
    private final int minCount;
    private final int maxCount;
    private final float weight;
    private final CompoundTag nbt;
    /**
     * Holds every variant, and nbt is kept as the first one, so callers that need a single tag can
     * use getNbt.
     */
    private final List<CompoundTag> nbtVariants;
    private final float minDurability; // 0.0 to 1.0 scale
    private final float maxDurability; // 0.0 to 1.0 scale

    public LootEntry(ResourceLocation itemId, int minCount, int maxCount, float weight, CompoundTag nbt) {
        // The durability range defaults to 0.1–1.0, the same defaults fromJson uses when the keys
        // are missing.
        this(itemId, minCount, maxCount, weight, nbt, 0.1f, 1.0f);
    }

    public LootEntry(ResourceLocation itemId, int minCount, int maxCount, float weight, CompoundTag nbt, float minDurability, float maxDurability) {
        this.itemId = itemId;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.weight = weight;
        this.nbt = nbt;
        this.nbtVariants = new ArrayList<>();
        // A null or empty tag leaves the variant list empty, but nbt still keeps the given tag.
        // For example, an empty CompoundTag gives a non-null getNbt with no variants.
        if (nbt != null && !nbt.m_128456_()) {
            this.nbtVariants.add(nbt);
        }
        this.minDurability = minDurability;
        this.maxDurability = maxDurability;
    }

    public LootEntry(ResourceLocation itemId, int minCount, int maxCount, float weight, List<CompoundTag> nbtVariants, float minDurability, float maxDurability) {
        this.itemId = itemId;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.weight = weight;
        // A null list becomes empty and nbt becomes null. Unlike the other constructor, empty tags
        // in the list are not filtered out here.
        this.nbtVariants = nbtVariants != null ? new ArrayList<>(nbtVariants) : new ArrayList<>();
        // nbt mirrors the first variant, so toItemStack always uses the first variant.
        this.nbt = !this.nbtVariants.isEmpty() ? this.nbtVariants.get(0) : null;
        this.minDurability = minDurability;
        this.maxDurability = maxDurability;
    }

    public ResourceLocation getItemId() {
        return itemId;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getWeight() {
        return weight;
    }

    public CompoundTag getNbt() {
        return nbt;
    }

    public List<CompoundTag> getNbtVariants() {
        // Only the list is new; the tags inside are the entry's own, so changing one changes the
        // entry.
        return new ArrayList<>(nbtVariants);
    }

    public float getMinDurability() {
        return minDurability;
    }

    public float getMaxDurability() {
        return maxDurability;
    }

    public ItemStack toItemStack() {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(itemId));
        // Only the primary tag is applied. The count stays 1, and neither the durability range nor
        // the other variants are used here.
        if (nbt != null) {
            stack.m_41751_(nbt.m_6426_());
        }
        return stack;
    }

    public static LootEntry fromItemStack(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        CompoundTag nbt = null;
        if (stack.m_41783_() != null) {
            nbt = stack.m_41783_().m_6426_();
            // Remove durability damage from NBT since it is covered by the durability range
            nbt.m_128473_("Damage");
        }
        // The stack's own count is ignored. New entries get count 1–1, weight 1 and the default
        // 0.1–1.0 durability.
        return new LootEntry(itemId, 1, 1, 1.0f, nbt);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemId.toString());
        json.addProperty("min_count", minCount);
        json.addProperty("max_count", maxCount);
        json.addProperty("weight", weight);
        json.addProperty("min_durability", minDurability);
        json.addProperty("max_durability", maxDurability);

        // Handle NBT variants
        if (!nbtVariants.isEmpty()) {
            JsonArray variantsArray = new JsonArray();
            for (CompoundTag variant : nbtVariants) {
                if (variant != null && !variant.m_128456_()) {
                    // The tag's text form is what TagParser reads back in fromJson.
                    variantsArray.add(variant.toString());
                }
            }
            if (variantsArray.size() > 0) {
                json.add("nbt_variants", variantsArray);
            }
        } else if (nbt != null && !nbt.m_128456_()) {
            json.addProperty("nbt", nbt.toString());
        }
        return json;
    }

    public static LootEntry fromJson(JsonObject json) {
        // "item" is the only required key; every other key falls back to a default.
        ResourceLocation itemId = new ResourceLocation(json.get("item").getAsString());
        int minCount = json.has("min_count") ? json.get("min_count").getAsInt() : 1;
        int maxCount = json.has("max_count") ? json.get("max_count").getAsInt() : 1;
        float weight = json.has("weight") ? json.get("weight").getAsFloat() : 1.0f;
        float minDurability = json.has("min_durability") ? json.get("min_durability").getAsFloat() : 0.1f;
        float maxDurability = json.has("max_durability") ? json.get("max_durability").getAsFloat() : 1.0f;
        List<CompoundTag> nbtVariants = new ArrayList<>();

        // Handle both the single NBT format and the NBT variants format
        if (json.has("nbt_variants")) {
            // Multiple NBT variants
            JsonArray variantsArray = json.getAsJsonArray("nbt_variants");
            for (JsonElement element : variantsArray) {
                try {
                    // Each element is parsed on its own. A malformed or non-string element is
                    // dropped while the rest are kept, and empty tags are dropped too.
                    CompoundTag variant = TagParser.m_129359_(element.getAsString());
                    if (variant != null && !variant.m_128456_()) {
                        nbtVariants.add(variant);
                    }
                } catch (Exception ignored) {
                    // Skip invalid NBT
                }
            }
        } else if (json.has("nbt")) {
            // Single NBT
            try {
                CompoundTag nbt = TagParser.m_129359_(json.get("nbt").getAsString());
                if (nbt != null && !nbt.m_128456_()) {
                    nbtVariants.add(nbt);
                }
            } catch (Exception ignored) {
                // Skip invalid NBT
            }
        }
        // nbt ends up as the first surviving variant, or null when none parsed.
        return new LootEntry(itemId, minCount, maxCount, weight, nbtVariants, minDurability, maxDurability);
    }
}
