/*
 * Shows the same paged structure grid as LootifyMainMenu, but clicking an entry spawns chests
 * through ChestSpawner and then closes the menu. The global entry spawns global chests, and each
 * structure entry spawns chests for that structure. Paging closes the menu and reopens it through
 * LootifySpawnMenuProvider at the adjacent page, so each page is a freshly built menu. The top 54
 * slots never hand their items to the player.
 */
package mod.fishydish.lootify.gui;

import java.util.ArrayList;
import java.util.List;

import mod.fishydish.lootify.LootifyMod;
import mod.fishydish.lootify.loot.ChestSpawner;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LootifySpawnMenu extends AbstractContainerMenu {
    private final Container container;
    private final int page;

    public LootifySpawnMenu(int containerId, Inventory playerInventory) {
        // Opens at page 0.
        this(containerId, playerInventory, 0);
    }

    public LootifySpawnMenu(int containerId, Inventory playerInventory, int page) {
        super(MenuType.f_39962_, containerId);
        this.page = page;
        // Six rows of nine. Rows 0-4 (slots 0-44) hold entries, and row 5 (slots 45-53) holds
        // navigation.
        this.container = new SimpleContainer(54); // 9x6

        // Chest inventory
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Container slots are added first, so menu ids 0-53 match container indexes in the
                // click handler. Player inventory follows at 54-80 and the hotbar at 81-89.
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        // Player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The +9 skips inventory indexes 0-8, which the hotbar loop adds.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 198));
        }

        populateMenu();
    }

    private void populateMenu() {
        // Entries are found by position, so paging stays consistent only if getStructures keeps
        // the same order between builds.
        List<ResourceLocation> structures = new ArrayList<>(LootifyMod.lootTableManager.getStructures());
        // Page 0 holds the global option and 44 structures, each later page 45 structures.
        int totalPages = (structures.size() + 45) / 45;
        int slot = 0;

        // Global option on first page only (slot 0)
        if (page == 0) {
            ItemStack enderChest = new ItemStack(Items.f_42108_);
            enderChest.m_41714_(Component.m_237113_("§5Global Override"));
            container.m_6836_(slot++, enderChest);
        }

        // Structure chests fill remaining slots of the current page, offset by 1 on first page
        int structureOffset = page == 0 ? 0 : (page * 45) - 1;
        // Stopping at slot 45 keeps entries out of the navigation row.
        for (int i = structureOffset; i < structures.size() && slot < 45; i++) {
            ResourceLocation structure = structures.get(i);
            ItemStack chest = new ItemStack(Items.f_42009_);
            // The click handler drops this two-character prefix to get the id back, so both places
            // must agree.
            chest.m_41714_(Component.m_237113_("§e" + structure.toString()));
            container.m_6836_(slot++, chest);
        }

        // Last row of slots holds navigation and divider
        setupNavigationRow(page, totalPages);
    }

    /**
     * The previous button appears only when currentPage is above 0, and the next button only when
     * currentPage is below totalPages - 1.
     */
    private void setupNavigationRow(int currentPage, int totalPages) {
        // Slot 45: previous page (if not first page)
        if (currentPage > 0) {
            ItemStack prevPage = new ItemStack(Items.f_42313_);
            prevPage.m_41714_(Component.m_237113_("§cPrevious Page"));
            container.m_6836_(45, prevPage);
        }

        // Slots 46-52: Glass panes for divider
        for (int i = 46; i < 53; i++) {
            ItemStack glass = new ItemStack(Items.f_42187_);
            glass.m_41714_(Component.m_237113_(""));
            container.m_6836_(i, glass);
        }

        // Slot 53: next page (if not last page)
        if (currentPage < totalPages - 1) {
            ItemStack nextPage = new ItemStack(Items.f_42312_);
            nextPage.m_41714_(Component.m_237113_("§aNext Page"));
            container.m_6836_(53, nextPage);
        }
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Clicks on ids 0-53 always return without reaching super, so items shown here cannot be
        // picked up; player slots get default handling.
        if (slotId >= 0 && slotId < 54) {
            // Handle navigation slots (last row)
            if (slotId >= 45 && slotId <= 53) {
                ItemStack clickedItem = container.m_8020_(slotId);
                
                // Previous page
                if (slotId == 45 && clickedItem.m_150930_(Items.f_42313_) && page > 0) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_6915_();
                        // The menu is closed first, then a new spawn menu opens at the earlier
                        // page.
                        serverPlayer.m_5893_(new LootifySpawnMenuProvider(page - 1));
                    }
                }
                // Next page
                else if (slotId == 53 && clickedItem.m_150930_(Items.f_42312_)) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_6915_();
                        serverPlayer.m_5893_(new LootifySpawnMenuProvider(page + 1));
                    }
                }
                // Ignore glass pane clicks
                return;
            }

            ItemStack clickedItem = container.m_8020_(slotId);
            // Only a ServerPlayer can trigger spawning; clicks from any other player do nothing.
            if (!clickedItem.m_41619_() && player instanceof ServerPlayer serverPlayer) {
                if (clickedItem.m_150930_(Items.f_42108_)) {
                    // Spawn global chests
                    ChestSpawner.spawnGlobalChests(serverPlayer);
                    serverPlayer.m_6915_();
                } else if (clickedItem.m_150930_(Items.f_42009_)) {
                    // Spawn structure chests
                    String structureName = clickedItem.m_41786_().getString().substring(2);
                    // The id is parsed from the text read off the stack after its two-character
                    // prefix is removed.
                    ResourceLocation structureId = new ResourceLocation(structureName);
                    ChestSpawner.spawnChests(serverPlayer, structureId);
                    serverPlayer.m_6915_();
                }
            }
            return;
        }

        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
