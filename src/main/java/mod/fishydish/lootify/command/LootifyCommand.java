/*
 * Registers the /lootify command tree with four argument-less subcommands. Two of them open menus
 * for the calling player, and two act on the shared managers held in LootifyMod. Each handler
 * returns 1 on success and 0 when there was no player to show a menu to.
 */
package mod.fishydish.lootify.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import mod.fishydish.lootify.LootifyMod;
import mod.fishydish.lootify.gui.LootifyMenuProvider;
import mod.fishydish.lootify.gui.LootifySpawnMenuProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LootifyCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root node, so it gates every subcommand in the tree.
        dispatcher.register(Commands.m_82127_("lootify")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("config")
                        .executes(LootifyCommand::openConfig))
                .then(Commands.m_82127_("populate")
                        .executes(LootifyCommand::populate))
                .then(Commands.m_82127_("reload")
                        .executes(LootifyCommand::reload))
                .then(Commands.m_82127_("spawn")
                        .executes(LootifyCommand::openSpawnMenu)));
    }

    private static int openConfig(CommandContext<CommandSourceStack> context) {
        // Only a ServerPlayer source gets the menu; any other source returns 0 with no message.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The structure id is null because the main screen is not tied to a structure, and the
            // two-argument provider starts it at page 0.
            player.m_5893_(new LootifyMenuProvider(null, "main"));
            return 1;
        }
        return 0;
    }

    private static int populate(CommandContext<CommandSourceStack> context) {
        LootifyMod.lootTableManager.populateStructures(context.getSource().m_81377_());
        // The success message is built only after populateStructures returns, so it is not shown
        // if that call throws.
        context.getSource().m_288197_(() -> Component.m_237113_("§aPopulated all structure loot tables!"), true);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // Loot tables are reloaded first, then item and spawn settings. Both config loads catch
        // and log their own errors, so the success message is sent even when one of them failed.
        LootifyMod.lootTableManager.loadFromDisk();
        LootifyMod.config.reload();
        LootifyMod.spawnConfig.reload();
        context.getSource().m_288197_(() -> Component.m_237113_("§aLootify configuration reloaded!"), true);
        return 1;
    }

    private static int openSpawnMenu(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The no-argument provider opens the spawn menu at page 0.
            player.m_5893_(new LootifySpawnMenuProvider());
            return 1;
        }
        return 0;
    }
}
