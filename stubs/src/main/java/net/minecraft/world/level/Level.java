// Stand-in for Minecraft's Level (see README): block entities by position, and the level's random.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final RandomSource random = new RandomSource();

    /**
     * Sets the block; a block with a block entity, such as a chest, gets a new empty one. Only
     * block entities are kept, since nothing here reads other blocks back.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity != null) {
            blockEntities.put(pos, blockEntity);
        } else {
            blockEntities.remove(pos);
        }
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    public RandomSource m_213780_() {
        return random;
    }
}
