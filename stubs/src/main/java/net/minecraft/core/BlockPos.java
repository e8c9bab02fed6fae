// Stand-in for Minecraft's BlockPos (see README).
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos m_5484_(Direction direction, int distance) {
        return new BlockPos(x + direction.getStepX() * distance, y, z + direction.getStepZ() * distance);
    }

    public BlockPos m_6630_(int distance) {
        return new BlockPos(x, y + distance, z);
    }
}
