package mod.fishydish.lootify.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import mod.fishydish.lootify.LootifyMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places chests near the player and fills them from either the global override list or one
 * structure's entries.
 */
public class ChestSpawner {

    public static void spawnGlobalChests(ServerPlayer player) {
        // Get the player's world
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        Direction facing = player.m_6350_();
        // Get the global loot entries
        List<LootEntry> lootEntries = LootifyMod.lootTableManager.getGlobalOverride();
        // An empty list aborts before any block is placed.
        if (lootEntries.isEmpty()) {
            player.m_213846_(Component.m_237113_("§cNo global override loot configured!"));
            return;
        }
        // Spawn the configured number of chests in front of the player
        int chestCount = LootifyMod.spawnConfig.chestSpawnCount;
        BlockPos spawnPos = playerPos.m_5484_(facing, 2);
        for (int i = 0; i < chestCount; i++) {
            BlockPos chestPos = spawnPos.m_6630_(i);
            BlockState chestState = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing.m_122424_());
            // Place the chest
            level.m_7731_(chestPos, chestState, 3);
            // Fill it with loot
            BlockEntity blockEntity = level.m_7702_(chestPos);
            // Filling is skipped if the block entity at that position is not a chest.
            if (blockEntity instanceof ChestBlockEntity chest) {
                fillChestWithLoot(chest, lootEntries, level);
            }
        }
        player.m_213846_(Component.m_237113_("§aSpawned " + chestCount + " chest(s) with global override loot!"));
    }

    public static void spawnChests(ServerPlayer player, ResourceLocation structureId) {
        // Get the player's world
        Level level = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        Direction facing = player.m_6350_();
        // Get the loot entries for this structure
        List<LootEntry> lootEntries = LootifyMod.lootTableManager.getLootEntries(structureId);
        if (lootEntries.isEmpty()) {
            player.m_213846_(Component.m_237113_("§cNo loot configured for this structure!"));
            return;
        }
        // Spawn the configured number of chests in front of the player
        int chestCount = LootifyMod.spawnConfig.chestSpawnCount;
        BlockPos spawnPos = playerPos.m_5484_(facing, 2);
        for (int i = 0; i < chestCount; i++) {
            BlockPos chestPos = spawnPos.m_6630_(i);
            BlockState chestState = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing.m_122424_());
            // Place the chest
            level.m_7731_(chestPos, chestState, 3);
            // Fill it with loot
            BlockEntity blockEntity = level.m_7702_(chestPos);
            if (blockEntity instanceof ChestBlockEntity chest) {
                fillChestWithLoot(chest, lootEntries, level);
            }
        }
        player.m_213846_(Component.m_237113_("§aSpawned " + chestCount + " chest(s) with " + structureId + " loot!"));
    }

    /**
     * Each generated stack is split over shuffled, distinct slots. Every slot is written at most
     * once, so no split overwrites another. Once slots run out, the remaining items and stacks are
     * dropped.
     */
    private static void fillChestWithLoot(ChestBlockEntity chest, List<LootEntry> lootEntries, Level level) {
        // Generate loot using the modifier's logic
        List<ItemStack> generatedLoot = LootifyModifier.generateLoot(lootEntries, level.m_213780_());
        // Collect all chest slot indices
        List<Integer> availableSlots = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) {
            availableSlots.add(i);
        }
        // Shuffle the available slots for random placement
        Collections.shuffle(availableSlots, new Random(level.m_213780_().m_188505_()));
        // Place items in random slots and distribute stacks
        int slotIndex = 0;
        for (ItemStack stack : generatedLoot) {
            if (slotIndex >= availableSlots.size()) {
                break; // No more slots available
            }
            // Split the remaining count across random slots
            while (stack.m_41613_() > 0 && slotIndex < availableSlots.size()) {
                int slotToUse = availableSlots.get(slotIndex++);
                // Calculate how many to place in this slot (don't exceed max stack size)
                int countInThisSlot = 1 + level.m_213780_().m_188503_(Math.min(stack.m_41613_(), stack.m_41741_()));
                ItemStack splitStack = stack.m_41777_();
                splitStack.m_41764_(countInThisSlot);
                chest.m_6836_(slotToUse, splitStack);
                stack.m_41774_(countInThisSlot);
            }
        }
        // Mark the chest as changed to ensure it saves properly
        chest.m_6596_();
    }
}
