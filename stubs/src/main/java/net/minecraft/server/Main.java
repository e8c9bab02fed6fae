// Stand-in for the host (see README): a server that loads one mod and datapacks, then takes console lines.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.Codec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Started in a working folder of its own with the mod class's name and one or more datapack
 * folders. Console lines: /command (as the player), command (as the console), op, deop,
 * give item [count], click slot, shift slot, close, loot table, chests, tabs, stop.
 */
public class Main {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Registry<CreativeModeTab> creativeModeTabs = new Registry<>(null);
    private final Registry<Codec<? extends IGlobalLootModifier>> lootModifierSerializers = new Registry<>(null);
    private ServerPlayer player;
    private int permissionLevel;

    public static void main(String[] args) throws Exception {
        Main main = start(args[0], Arrays.copyOfRange(args, 1, args.length));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = console.readLine();
            if (line == null || line.strip().equals("stop")) {
                break;
            }
            main.console(line);
        }
        System.out.println("Stopping the server");
    }

    /**
     * Loads the mod, the datapacks' loot tables and the mods' loot modifiers, then starts the
     * server with one player at 0 64 0 facing north.
     */
    public static Main start(String modClassName, String... datapacks) throws Exception {
        // Fill the built-in registries, as Minecraft's bootstrap does.
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(Potions.f_43598_);
        Main main = new Main();
        main.loadMod(Class.forName(modClassName));
        for (String datapack : datapacks) {
            main.loadLootTables(Path.of(datapack, "data"));
        }
        main.loadLootModifiers();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(main.dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        main.player = new ServerPlayer(main.server.m_129783_(), new BlockPos(0, 64, 0), Direction.NORTH);
        System.out.println("Player joined at 0 64 0 facing north");
        return main;
    }

    private void loadMod(Class<?> modClass) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!declaredModIds().contains(modId)) {
            throw new IllegalStateException("Mod " + modId + " is not declared in META-INF/mods.toml");
        }
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        modClass.getDeclaredConstructor().newInstance();
        System.out.println("Loaded mod " + modId + " (" + modClass.getName() + ")");
        // Forge posts a RegisterEvent for every registry, items and blocks included, but this stub
        // posts one for just these two.
        register(modBus, Registries.f_279569_, creativeModeTabs);
        register(modBus, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, lootModifierSerializers);
        modBus.post(new FMLCommonSetupEvent());
    }

    /**
     * The modId of each [[mods]] entry of every META-INF/mods.toml on the class path.
     */
    private static Set<String> declaredModIds() throws IOException {
        Set<String> ids = new HashSet<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            String section = "";
            for (String line : read(url).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) {
                    section = line;
                } else if (section.equals("[[mods]]") && line.matches("modId\\s*=\\s*\"[^\"]+\".*")) {
                    ids.add(line.split("\"")[1]);
                }
            }
        }
        return ids;
    }

    private static <T> void register(IEventBus modBus, ResourceKey<Registry<T>> key, Registry<T> registry) {
        modBus.post(new RegisterEvent(key, registry));
        for (T value : registry) {
            System.out.println("Registered " + registry.m_7981_(value) + " in " + key.location());
        }
    }

    /**
     * Each data/<namespace>/loot_tables/<path>.json becomes the table namespace:path.
     */
    private void loadLootTables(Path data) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(file -> file.toString().endsWith(".json")).sorted().toList();
        }
        for (Path file : files) {
            Path relative = data.relativize(file);
            if (relative.getNameCount() > 2 && relative.getName(1).toString().equals("loot_tables")) {
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
                server.m_278653_().register(new LootTable(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
                MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(id));
                System.out.println("Loaded loot table " + id);
            }
        }
    }

    /**
     * Reads data/forge/loot_modifiers/global_loot_modifiers.json of every mod on the class path,
     * and decodes each modifier it lists with the codec registered under its type, as Forge does.
     */
    private void loadLootModifiers() throws IOException {
        ClassLoader loader = Main.class.getClassLoader();
        // Forge reads these lists from every datapack and honours a list's replace flag. This stub
        // reads only class-path copies, not the datapack folders given at start, and it loads
        // every entry of every list.
        for (URL list : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
            for (JsonElement entry : JsonParser.parseString(read(list)).getAsJsonObject().getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                URL file = loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.m_135815_() + ".json");
                JsonObject json = JsonParser.parseString(read(Objects.requireNonNull(file, "No loot modifier file for " + id))).getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = lootModifierSerializers.m_7745_(type);
                server.m_278653_().getModifiers().add(Objects.requireNonNull(codec, "No loot modifier serializer " + type).decode(json));
                System.out.println("Loaded global loot modifier " + id + " of type " + type);
            }
        }
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs one console line and prints what it gave, then the open menu, if any.
     */
    public void console(String line) {
        String[] words = line.strip().split(" +");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "op", "deop" -> {
                    permissionLevel = words[0].equals("op") ? 4 : 0;
                    System.out.println("Player's permission level is " + permissionLevel);
                }
                case "give" -> give(new ResourceLocation(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                case "click", "shift" -> openMenu().m_150399_(Integer.parseInt(words[1]), 0, words[0].equals("click") ? ClickType.PICKUP : ClickType.QUICK_MOVE, player);
                case "close" -> player.m_6915_();
                case "loot" -> loot(new ResourceLocation(words[1]));
                case "chests" -> printChests();
                case "tabs" -> printTabs();
                default -> runCommand(line.strip());
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
        printMenu();
    }

    private void give(ResourceLocation id, int count) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == Items.AIR) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        player.getInventory().add(new ItemStack(item, count));
        System.out.println("Gave " + count + " " + id + " to Player");
    }

    private AbstractContainerMenu openMenu() {
        return Objects.requireNonNull(player.getContainerMenu(), "No menu is open");
    }

    /**
     * A line starting with / runs as the player, any other as the console (level 4).
     */
    private void runCommand(String line) {
        boolean asPlayer = line.startsWith("/");
        CommandSourceStack source = asPlayer
                ? new CommandSourceStack(player, server, permissionLevel, "Player")
                : new CommandSourceStack(null, server, 4, "Server");
        System.out.println("Result: " + dispatcher.execute(asPlayer ? line.substring(1) : line, source));
    }

    /**
     * Rolls the table as a chest at the origin would.
     */
    private void loot(ResourceLocation id) {
        LootParams params = new LootParams.Builder(server.m_129783_())
                .m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                .m_287235_(LootContextParamSets.f_81411_);
        List<ItemStack> loot = server.m_278653_().m_278676_(id).m_287195_(params);
        System.out.println("Loot of " + id + ": " + loot.size() + " stack(s)");
        loot.forEach(stack -> System.out.println("  " + stack));
    }

    private void printChests() {
        for (BlockEntity blockEntity : server.m_129783_().getBlockEntities()) {
            if (blockEntity instanceof ChestBlockEntity chest) {
                BlockPos pos = chest.getBlockPos();
                System.out.println("Chest at " + pos.x() + " " + pos.y() + " " + pos.z() + " facing " + chest.getBlockState().getValue(ChestBlock.f_51478_));
                for (int slot = 0; slot < chest.m_6643_(); slot++) {
                    if (!chest.m_8020_(slot).m_41619_()) {
                        System.out.println("  " + slot + ": " + chest.m_8020_(slot));
                    }
                }
            }
        }
    }

    private void printTabs() {
        for (CreativeModeTab tab : creativeModeTabs) {
            System.out.println("Tab " + creativeModeTabs.m_7981_(tab) + " titled " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem());
            tab.getDisplayItems().forEach(stack -> System.out.println("  " + stack));
        }
    }

    private void printMenu() {
        AbstractContainerMenu menu = player.getContainerMenu();
        if (menu == null) {
            return;
        }
        System.out.println("Menu: " + player.getMenuTitle().getString());
        for (int slot = 0; slot < menu.f_38839_.size(); slot++) {
            if (menu.f_38839_.get(slot).m_6657_()) {
                System.out.println("  " + slot + ": " + menu.f_38839_.get(slot).m_7993_());
            }
        }
        if (!menu.getCarried().m_41619_()) {
            System.out.println("  Carried: " + menu.getCarried());
        }
    }
}
