// Stand-in for Forge's LootModifier (see README): a global loot modifier that runs doApply when all its conditions hold.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.jetbrains.annotations.NotNull;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    /**
     * Reads "conditions". The stand-in knows no condition type, so only an empty array decodes.
     */
    protected static <T extends LootModifier> Products.P1<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        // A conditions list that cannot be read throws IllegalArgumentException here, where
        // Forge's codec reports a decode error instead.
        JsonArray conditions = instance.json().getAsJsonArray("conditions");
        if (conditions == null || !conditions.isEmpty()) {
            throw new IllegalArgumentException("Unsupported loot modifier conditions: " + conditions);
        }
        return new Products.P1<>(new LootItemCondition[0]);
    }

    @NotNull
    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) {
                return generatedLoot;
            }
        }
        return doApply(generatedLoot, context);
    }

    @NotNull
    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
