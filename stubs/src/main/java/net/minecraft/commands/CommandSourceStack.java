// Stand-in for Minecraft's CommandSourceStack (see README): who runs a command, at what permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final String name;

    /**
     * @param player the player running the command, or null for the server console
     */
    public CommandSourceStack(ServerPlayer player, MinecraftServer server, int permissionLevel, String name) {
        this.player = player;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Entity m_81373_() {
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /**
     * Shows the message to the source; with broadcast, a player's message also goes to the
     * server log, as other operators would see it.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (player == null) {
            System.out.println(message.get().getString());
            return;
        }
        player.m_213846_(message.get());
        if (broadcast) {
            System.out.println("[" + name + ": " + message.get().getString() + "]");
        }
    }
}
