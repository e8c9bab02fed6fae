package mod.fishydish.lootify.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.fishydish.lootify.LootifyMod;
import mod.fishydish.lootify.loot.LootEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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

/**
 * Edits the loot list of one structure, or the global override list when structureId is null. Menu
 * slots 0-44 show one page of up to 45 entries, 45-53 are the navigation row, 54-80 are the player
 * inventory and 81-89 the hotbar.
 */
public class LootifyStructureMenu extends AbstractContainerMenu {
    private final Container container;
    private final ResourceLocation structureId;
    private final int page;
    private final boolean isGlobal;

    public LootifyStructureMenu(int containerId, Inventory playerInventory,
                                ResourceLocation structureId, int page) {
        super(MenuType.f_39962_, containerId);

        this.structureId = structureId;
        this.page = page;
        this.isGlobal = (structureId == null);
        // The container is filled fresh for each menu, so edits reach the loot table only through
        // saveChanges when the menu closes.
        this.container = new SimpleContainer(54); // Always 54 slots (6 rows)

        // Add 6 rows of loot slots (9 slots each) = 54 slots total
        for (int row = 0; row < 6; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Last row (row 5) is read-only navigation slots
                this.m_38897_(new LootSlot(container, col + row * 9,
                        8 + col * 18, 18 + row * 18,
                        row == 5)); // locked for bottom row
            }
        }

        // Add player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 140 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 198));
        }

        populateMenu();
    }

    private void populateMenu() {
        List<LootEntry> entries = isGlobal ?
                LootifyMod.lootTableManager.getGlobalOverride() :
                LootifyMod.lootTableManager.getLootEntries(structureId);

        // 45 items per page (5 rows), 3 pages total
        int totalPages = 3;
        // Page p covers entries [p*45, p*45+45). For example, page 2 shows entries 90-134. With
        // fewer entries endIndex can fall below startIndex, and the page stays empty.
        int startIndex = page * 45;
        int endIndex = Math.min(startIndex + 45, entries.size());

        // Fill first 45 slots (5 rows) with loot entries
        int slot = 0;
        for (int i = startIndex; i < endIndex && slot < 45; ++i) {
            LootEntry entry = entries.get(i);
            this.container.m_6836_(slot++, entry.toItemStack());
        }

        // Setup navigation in bottom row
        setupNavigationRow(page, totalPages);
    }

    /**
     * Slot 45 stays empty on the first page and slot 53 on the last, so clicks there do nothing.
     */
    private void setupNavigationRow(int currentPage, int totalPages) {
        // Previous page button (slot 45)
        if (currentPage > 0) {
            ItemStack prevPage = new ItemStack(Items.f_42313_);
            prevPage.m_41714_(Component.m_237113_("§cPrevious Page"));
            this.container.m_6836_(45, prevPage);
        }

        // Fill middle navigation area with glass panes (slots 46-52)
        for (int i = 46; i < 53; ++i) {
            ItemStack glass = new ItemStack(Items.f_42187_);
            glass.m_41714_(Component.m_237113_(""));
            this.container.m_6836_(i, glass);
        }

        // Next page button (slot 53)
        if (currentPage < totalPages - 1) {
            ItemStack nextPage = new ItemStack(Items.f_42312_);
            nextPage.m_41714_(Component.m_237113_("§aNext Page"));
            this.container.m_6836_(53, nextPage);
        }
    }

    /**
     * Saving must come before clearing. In the other order an empty page would be saved and its
     * entries deleted.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        saveChanges();
        // Clear the container
        for (int i = 0; i < 54; i++) {
            this.container.m_6836_(i, ItemStack.f_41583_);
        }
    }

    /**
     * Replaces only the current page's range in the full list and leaves other pages in place. For
     * example, with 100 entries on page 1, indices 45-89 are removed and the slot contents are
     * inserted at 45.
     */
    private void saveChanges() {
        // Get ALL existing entries to preserve NBT data
        List<LootEntry> allEntries = isGlobal ?
                new ArrayList<>(LootifyMod.lootTableManager.getGlobalOverride()) :
                new ArrayList<>(LootifyMod.lootTableManager.getLootEntries(structureId));

        // Create a map of existing entries for quick lookup by item ID and the NBT they show
        Map<List<Object>, LootEntry> existingEntriesMap = new HashMap<>();
        for (LootEntry entry : allEntries) {
            existingEntriesMap.put(Arrays.asList(entry.getItemId(), entry.toItemStack().m_41783_()), entry);
        }

        // Remove entries for the current page (we'll rebuild them from the menu)
        int startIndex = page * 45;
        int endIndex = Math.min(startIndex + 45, allEntries.size());
        // Removes from the end backwards so the indices still to be removed do not shift.
        for (int i = endIndex - 1; i >= startIndex; i--) {
            if (i < allEntries.size()) {
                allEntries.remove(i);
            }
        }

        // Add entries from the first 45 slots (5 rows)
        List<LootEntry> pageEntries = new ArrayList<>();
        // Empty slots are skipped, so gaps close up on save and order follows slot order.
        for (int i = 0; i < 45; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());

                // Check if we have an existing entry with this item ID and NBT to preserve its data
                List<Object> key = Arrays.asList(itemId, stack.m_41783_());
                if (existingEntriesMap.containsKey(key)) {
                    pageEntries.add(existingEntriesMap.get(key));
                } else {
                    // New item, create new entry
                    pageEntries.add(LootEntry.fromItemStack(stack));
                }
            }
        }

        // Insert page entries at the correct position
        int insertIndex = Math.min(startIndex, allEntries.size());
        allEntries.addAll(insertIndex, pageEntries);

        // Save back to the loot table manager and disk
        if (isGlobal) {
            LootifyMod.lootTableManager.setGlobalOverride(allEntries);
        } else {
            LootifyMod.lootTableManager.setLootEntries(structureId, allEntries);
        }
        LootifyMod.lootTableManager.saveToDisk();
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Handle navigation clicks in the bottom row
        if (slotId >= 45 && slotId < 54) {
            ItemStack clickedItem = container.m_8020_(slotId);
            // The item check stops an empty slot 45 or 53 from changing page.
            if (slotId == 45 && clickedItem.m_150930_(Items.f_42313_) && page > 0) {
                player.m_6915_();
                player.m_5893_(new LootifyMenuProvider(structureId, isGlobal ? "global" : "structure", page - 1));
            } else if (slotId == 53 && clickedItem.m_150930_(Items.f_42312_)) {
                player.m_6915_();
                player.m_5893_(new LootifyMenuProvider(structureId, isGlobal ? "global" : "structure", page + 1));
            }
            return; // Don't process other click logic for navigation row
        }

        super.m_150399_(slotId, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            itemstack = slotStack.m_41777_();
            // Shift-moves send container stacks into player slots 54 and up. Player stacks go only
            // into 0-44, never into the navigation row.
            if (index < 54) { // If clicking in our container
                // Move to player inventory
                if (!this.m_38903_(slotStack, 54, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Moving to our container - no special navigation slots
                if (!this.m_38903_(slotStack, 0, 45, false)) {
                    return ItemStack.f_41583_;
                }
            }

            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return itemstack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    // Custom slot class that can be locked or unlocked
    private static class LootSlot extends Slot {
        private final boolean isBottomRow;

        public LootSlot(Container container, int slot, int x, int y, boolean isBottomRow) {
            super(container, slot, x, y);
            this.isBottomRow = isBottomRow;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Allow items to be placed in normal slots, but not in bottom row
            return !isBottomRow;
        }

        @Override
        public boolean m_8010_(Player player) {
            // Allow items to be taken from normal slots, but not from bottom row
            return !isBottomRow;
        }
    }
}
