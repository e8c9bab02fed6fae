/*
 * Replaces the items a chest loot table generates with items rolled from the manager's custom
 * entries. doApply acts on any queried table whose path contains "chest". A non-empty global
 * override wins over the table's own list, and when the chosen list is empty the generated loot is
 * returned unchanged.
 */
package mod.fishydish.lootify.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import mod.fishydish.lootify.LootifyMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class LootifyGlobalModifier extends LootModifier {

    /**
     * Suppliers.memoize builds the codec on the first get and hands the same instance to later
     * calls, including registration and codec().
     */
    public static final Supplier<Codec<LootifyGlobalModifier>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.create(inst -> codecStart(inst)
                    .apply(inst, LootifyGlobalModifier::new))
    );

    /**
     * The conditions are kept by LootModifier, which tests them before doApply runs.
     */
    public LootifyGlobalModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Get the loot table being queried
        ResourceLocation lootTableId = context.getQueriedLootTableId();

        // Check if this is a chest loot table
        if (lootTableId != null && isChestLootTable(lootTableId)) {
            // Check for global override
            List<LootEntry> globalOverride = LootifyMod.lootTableManager.getGlobalOverride();
            List<LootEntry> customLoot;

            if (!globalOverride.isEmpty()) {
                customLoot = globalOverride;
            } else {
                // Use structure-specific loot
                customLoot = LootifyMod.lootTableManager.getLootEntries(lootTableId);
            }

            // If we have custom loot, replace the generated loot
            if (!customLoot.isEmpty()) {
                // The list is emptied and refilled in place, so the caller receives the same
                // object it passed in.
                generatedLoot.clear();
                // Rolls draw from the loot context's random source rather than a new one.
                List<ItemStack> newLoot = LootifyModifier.generateLoot(customLoot, context.m_230907_());
                generatedLoot.addAll(newLoot);
            }
        }

        return generatedLoot;
    }

    /**
     * Uses the same filter as the manager's scan, so the ids checked here match the keys it
     * stored.
     */
    private boolean isChestLootTable(ResourceLocation lootTableId) {
        String path = lootTableId.m_135815_();
        return path.contains("chests/") || path.contains("chest");
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
