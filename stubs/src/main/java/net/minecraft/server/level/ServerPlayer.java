// Stand-in for Minecraft's ServerPlayer (see README): a player whose chat shows on the console.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, BlockPos position, Direction facing) {
        super(level, position, facing);
    }

    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
