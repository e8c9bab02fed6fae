// Stand-in for Minecraft's Blocks (see README).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50087_ = new ChestBlock();
}
