package mod.fishydish.lootify.loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mod.fishydish.lootify.LootifyMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class LootifyModifier {

    /**
     * Registers onLootTableLoad on the Forge event bus as soon as an instance is created.
     */
    public LootifyModifier() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation lootTableId = event.getName();

        // Only process structure loot tables (chests, etc)
        if (!lootTableId.m_135815_().contains("chests/") && !lootTableId.m_135815_().contains("chest")) {
            return;
        }

        // Check if we have custom loot for this structure
        List<LootEntry> globalOverride = LootifyMod.lootTableManager.getGlobalOverride();

        if (!globalOverride.isEmpty()) {
            // Use global override loot table
            injectCustomLoot(event, globalOverride);
        } else {
            // Use structure-specific loot
            List<LootEntry> customLoot = LootifyMod.lootTableManager.getLootEntries(lootTableId);

            if (!customLoot.isEmpty()) {
                injectCustomLoot(event, customLoot);
            }
        }
    }

    // Does nothing; chest loot is replaced by LootifyGlobalModifier
    private void injectCustomLoot(LootTableLoadEvent event, List<LootEntry> lootEntries) {
    }

    // Generate loot from custom entries
    public static List<ItemStack> generateLoot(List<LootEntry> entries, RandomSource random) {
        // Each entry is rolled on its own and adds at most one stack, so the result can be empty
        // or hold every entry.
        List<ItemStack> result = new ArrayList<>();

        for (LootEntry entry : entries) {
            // Check if this item should spawn based on weight/probability
            if (random.m_188501_() > entry.getWeight()) {
                continue;
            }

            // Determine count
            int count = entry.getMinCount() + random.m_188503_(Math.max(1, entry.getMaxCount() - entry.getMinCount() + 1));

            // Create item stack
            ItemStack stack = new ItemStack(
                    BuiltInRegistries.f_257033_.m_7745_(entry.getItemId()),
                    count
            );

            // Check if we have captured NBT variants (enchantments, potions, etc.)
            List<CompoundTag> nbtVariants = entry.getNbtVariants();
            // Captured variants take priority. When they exist, the book, potion, durability and
            // enchantment fallbacks below are all skipped.
            boolean hasNbtVariants = nbtVariants != null && !nbtVariants.isEmpty();

            // Apply random NBT variant if available
            if (hasNbtVariants) {
                // Picked uniformly by index, so duplicate captured tags weight that variant.
                CompoundTag selectedNbt = nbtVariants.get(random.m_188503_(nbtVariants.size()));
                stack.m_41751_(selectedNbt.m_6426_());
                LootifyMod.LOGGER.info("  Applied captured NBT variant (may include enchantments)");
            } else if (entry.getNbt() != null) {
                // Fallback: Apply single NBT tag
                stack.m_41751_(entry.getNbt().m_6426_());
            }

            // Special handling for enchanted books if no variants captured
            if (stack.m_150930_(Items.f_42690_)) {
                if (!hasNbtVariants) {
                    applyRandomEnchantmentsToBook(stack, random);
                    LootifyMod.LOGGER.info("  Applied random enchantment to enchanted book (no variants captured)");
                } else {
                    LootifyMod.LOGGER.info("  Using captured enchanted book variant from original loot table");
                }
            }
            // Special handling for potions if no variants captured
            else if (stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_)) {
                if (!hasNbtVariants) {
                    applyRandomPotionEffect(stack, random);
                    LootifyMod.LOGGER.info("  Applied random potion effect (no variants captured)");
                } else {
                    LootifyMod.LOGGER.info("  Using captured potion variant from original loot table");
                }
            }
            // Apply durability and enchantments for other items if no variants captured
            else {
                if (!hasNbtVariants && stack.m_41763_() && stack.m_41776_() > 0) {
                    // Apply durability based on configured range
                    int maxDamage = stack.m_41776_();
                    // The result lies between minDurability and maxDurability. Example: maxDamage
                    // 250 and 0.4 durability give damage 150, leaving 100.
                    float durabilityPercent = entry.getMinDurability() + random.m_188501_() * (entry.getMaxDurability() - entry.getMinDurability());
                    int damage = (int) (maxDamage * (1.0f - durabilityPercent));
                    // Caps damage at maxDamage - 1 so even a durability near 0 leaves one use.
                    stack.m_41721_(Math.min(damage, maxDamage - 1)); // Ensure at least 1 durability
                    LootifyMod.LOGGER.info("  Applied durability: " + (durabilityPercent * 100.0f) + "% (damage: " + damage + "/" + maxDamage + ")");
                }
                if (!hasNbtVariants) {
                    // Chance to apply enchantments if item can be enchanted and no variants captured
                    if (stack.m_41792_() || stack.m_41720_().m_8120_(stack)) {
                        applyRandomEnchantments(stack, random);
                    }
                }
            }

            result.add(stack);
        }

        LootifyMod.LOGGER.info("Total items generated: " + result.size());
        LootifyMod.LOGGER.info("======================");
        return result;
    }

    // Apply random enchantments to an enchanted book
    private static void applyRandomEnchantmentsToBook(ItemStack stack, RandomSource random) {
        // Get all available enchantments
        List<Enchantment> allEnchantments = BuiltInRegistries.f_256876_.m_123024_()
                .filter(enchantment -> !enchantment.m_6589_() || random.m_188501_() < 0.1f) // 10% chance to keep each curse
                .collect(Collectors.toList());

        if (allEnchantments.isEmpty()) {
            return;
        }

        // Pick a random enchantment
        Enchantment selectedEnchantment = allEnchantments.get(random.m_188503_(allEnchantments.size()));

        // Determine random level (1 to max level)
        int maxLevel = selectedEnchantment.m_6586_();
        int level = 1;
        // Each further level needs another 50% success. With max level 3 this gives level 1 at
        // 50%, level 2 at 25% and level 3 at 25%.
        for (int l = 2; l <= maxLevel; l++) {
            if (random.m_188501_() < 0.5f) { // 50% chance to increase level
                level = l;
            } else {
                break;
            }
        }

        // Add enchantment to enchanted book
        CompoundTag tag = stack.m_41784_();
        ListTag enchantments = new ListTag();
        CompoundTag enchantmentTag = new CompoundTag();
        String enchantmentId = BuiltInRegistries.f_256876_.m_7981_(selectedEnchantment).toString();
        enchantmentTag.m_128359_("id", enchantmentId);
        enchantmentTag.m_128405_("lvl", level);
        enchantments.add(enchantmentTag);
        // Writes a single-entry list under StoredEnchantments, replacing any list already there.
        // Other keys in the tag are kept.
        tag.m_128365_("StoredEnchantments", enchantments);
        stack.m_41751_(tag);

        LootifyMod.LOGGER.info("  Added enchantment to book: " + enchantmentId + " level " + level);
    }

    // Apply random potion effect to a potion
    private static void applyRandomPotionEffect(ItemStack stack, RandomSource random) {
        // Get all available potions
        List<Potion> allPotions = BuiltInRegistries.f_256980_.m_123024_()
                .filter(potion -> potion != Potions.f_43598_ && potion != Potions.f_43599_) // Exclude empty and water
                .collect(Collectors.toList());

        // The fallback potion is applied only if the filter left nothing.
        if (allPotions.isEmpty()) {
            // Fallback potion if no potions found
            PotionUtils.m_43549_(stack, Potions.f_43623_);
            return;
        }

        // Pick a random potion
        Potion selectedPotion = allPotions.get(random.m_188503_(allPotions.size()));

        // Apply potion to item
        PotionUtils.m_43549_(stack, selectedPotion);

        LootifyMod.LOGGER.info("  Applied potion: " + BuiltInRegistries.f_256980_.m_7981_(selectedPotion));
    }

    // Apply random enchantments to an item
    private static void applyRandomEnchantments(ItemStack stack, RandomSource random) {
        // Only about 30% of eligible items get any enchantment.
        if (random.m_188501_() > 0.3f) { // 30% chance to enchant
            return;
        }

        // Get all applicable enchantments
        List<Enchantment> possibleEnchantments = new ArrayList<>();
        for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
            if (enchantment.m_6081_(stack)) {
                possibleEnchantments.add(enchantment);
            }
        }

        if (possibleEnchantments.isEmpty()) {
            return;
        }

        // Apply 1-2 random enchantments
        int enchantmentCount = 1 + (random.m_188501_() < 0.3f ? 1 : 0);

        Map<Enchantment, Integer> enchantments = new HashMap<>();
        for (int i = 0; i < enchantmentCount && !possibleEnchantments.isEmpty(); i++) {
            Enchantment enchant = possibleEnchantments.get(random.m_188503_(possibleEnchantments.size()));
            // Removed so the same enchantment cannot be chosen twice for one item.
            possibleEnchantments.remove(enchant);

            // Determine level
            int maxLevel = enchant.m_6586_();
            int level = 1;
            for (int l = 2; l <= maxLevel; l++) {
                if (random.m_188501_() < 0.5f) {
                    level = l;
                } else {
                    break;
                }
            }

            enchantments.put(enchant, level);
        }

        EnchantmentHelper.m_44865_(enchantments, stack);
    }
}
