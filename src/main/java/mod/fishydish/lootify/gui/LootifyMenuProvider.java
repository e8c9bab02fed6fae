/*
 * Supplies the title and the menu for three Lootify screens, chosen by the menuType string. "main"
 * builds the paged structure list, while "global" and every other value build a
 * LootifyStructureMenu, with or without a structure id. The page number is passed to whichever
 * menu is built.
 */
package mod.fishydish.lootify.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class LootifyMenuProvider implements MenuProvider {
    private final ResourceLocation structureId;
    /**
     * Any value other than "main" and "global" is handled as a structure screen.
     */
    private final String menuType; // "main", "global", or "structure"
    private final int page;

    /**
     * Starts at page 0.
     */
    public LootifyMenuProvider(@Nullable ResourceLocation structureId, String menuType) {
        this(structureId, menuType, 0);
    }

    public LootifyMenuProvider(@Nullable ResourceLocation structureId, String menuType, int page) {
        this.structureId = structureId;
        this.menuType = menuType;
        this.page = page;
    }

    @Override
    public Component m_5446_() {
        if (menuType.equals("main")) {
            return Component.m_237113_("Lootify - Structure Selection");
        } else if (menuType.equals("global")) {
            return Component.m_237113_("Lootify - Global Override");
        } else {
            // A structure screen built without an id is titled "Lootify - Unknown".
            String structureName = structureId != null ? structureId.toString() : "Unknown";
            return Component.m_237113_("Lootify - " + structureName);
        }
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        if (menuType.equals("main")) {
            return new LootifyMainMenu(containerId, inventory, page);
        } else if (menuType.equals("global")) {
            // The global screen is a LootifyStructureMenu with a null structure id.
            return new LootifyStructureMenu(containerId, inventory, null, page);
        } else {
            return new LootifyStructureMenu(containerId, inventory, structureId, page);
        }
    }
}
