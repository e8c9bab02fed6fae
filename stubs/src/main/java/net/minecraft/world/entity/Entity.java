// Stand-in for Minecraft's Entity (see README): a level, a block position and a facing.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final BlockPos position;
    private final Direction facing;

    public Entity(Level level, BlockPos position, Direction facing) {
        this.level = level;
        this.position = position;
        this.facing = facing;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return position;
    }

    public Direction m_6350_() {
        return facing;
    }
}
