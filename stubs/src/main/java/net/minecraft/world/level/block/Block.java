// Stand-in for Minecraft's Block (see README).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public BlockState m_49966_() {
        return new BlockState(this, Map.of());
    }

    /**
     * The block entity that a newly set block gets: none for a plain block.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }
}
