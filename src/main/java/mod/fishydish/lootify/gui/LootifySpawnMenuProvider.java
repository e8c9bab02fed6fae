/*
 * Supplies the spawn menu with a fixed title and builds a LootifySpawnMenu at the stored page. The
 * command opens it at page 0, and the menu's own paging buttons reopen it at neighbouring pages.
 */
package mod.fishydish.lootify.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class LootifySpawnMenuProvider implements MenuProvider {
    private final int page;

    public LootifySpawnMenuProvider() {
        this(0);
    }

    /**
     * The page is passed through as given; the menu shows its next and previous buttons only where
     * the result stays between 0 and the last page.
     */
    public LootifySpawnMenuProvider(int page) {
        this.page = page;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Lootify - Spawn Chests");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new LootifySpawnMenu(containerId, inventory, page);
    }
}
