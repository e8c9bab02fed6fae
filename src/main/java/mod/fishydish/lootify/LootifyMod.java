/*
 * Wires the mod into Forge at load time and holds the shared instances that commands and menus
 * reach through static fields. The constructor registers listeners on the mod bus and the Forge
 * bus, then builds each manager. Item and spawn settings are read from disk as soon as they are
 * constructed, while loot tables are loaded later, when the server starts. Commands are registered
 * whenever Forge raises the command registration event.
 */
package mod.fishydish.lootify;

import com.mojang.logging.LogUtils;

import mod.fishydish.lootify.command.LootifyCommand;
import mod.fishydish.lootify.config.LootifyConfig;
import mod.fishydish.lootify.config.SpawnConfig;
import mod.fishydish.lootify.items.LootifyCreativeTab;
import mod.fishydish.lootify.loot.LootEventHandler;
import mod.fishydish.lootify.loot.LootTableManager;
import mod.fishydish.lootify.loot.LootifyModifier;
import mod.fishydish.lootify.loot.ModLootModifiers;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(LootifyMod.MODID)
public class LootifyMod {
    public static final String MODID = "lootify";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Other classes read these static fields directly, so they are null until the constructor
     * below has run.
     */
    public static LootTableManager lootTableManager;
    public static LootifyConfig config;
    public static SpawnConfig spawnConfig;
    private static LootEventHandler lootEventHandler;
    private static LootifyModifier lootModifier;

    public LootifyMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register common setup event
        modEventBus.addListener(this::commonSetup);
        
        // Register for Forge event bus
        MinecraftForge.EVENT_BUS.register(this);

        // Initialize configuration and managers
        config = new LootifyConfig();
        // Each config constructor reads its file at once, so settings exist before any server
        // starts.
        spawnConfig = new SpawnConfig();
        lootTableManager = new LootTableManager();
        lootEventHandler = new LootEventHandler();
        lootModifier = new LootifyModifier();

        // Register mod loot modifiers
        ModLootModifiers.register(modEventBus);

        // Register creative mode tab
        LootifyCreativeTab.register(modEventBus);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Lootify mod initializing...");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Lootify: Server starting, loading loot tables...");
        // Runs on every server start, so tables are re-read from disk each time a world is
        // launched in the same process.
        lootTableManager.loadFromDisk();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LootifyCommand.register(event.getDispatcher());
    }

    /**
     * Builds an id in this mod's namespace; for example, id("x") gives lootify:x.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
