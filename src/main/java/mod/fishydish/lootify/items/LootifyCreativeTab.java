/*
 * Registers one creative-mode tab under the "lootify" namespace through a Forge deferred register.
 * The tab's title, icon and item list are only set up when the registry event fires, which needs
 * register to have attached the deferred register to a mod event bus first. The tab holds seven
 * vanilla items, and its icon item is one of them.
 */
package mod.fishydish.lootify.items;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class LootifyCreativeTab {
    
    /**
     * Entries added here are held as suppliers and are only created once register hooks this
     * deferred register to a bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
            DeferredRegister.create(Registries.f_279569_, "lootify");

    /**
     * The builder lambda runs at registration time rather than at class load, so nothing on the
     * tab exists before then.
     */
    public static final RegistryObject<CreativeModeTab> LOOTIFY_TAB = CREATIVE_MODE_TABS.register("lootify_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("Lootify"))
                    .m_257737_(() -> new ItemStack(Items.f_42108_))
                    .m_257501_((parameters, output) -> {
                        // Add a fixed set of vanilla items to the tab
                        output.m_246342_(new ItemStack(Items.f_42690_));
                        output.m_246342_(new ItemStack(Items.f_42589_));
                        output.m_246342_(new ItemStack(Items.f_42736_));
                        output.m_246342_(new ItemStack(Items.f_42739_));
                        output.m_246342_(new ItemStack(Items.f_42009_));
                        // The icon item is also added as an entry, so it shows both as the tab
                        // icon and in the list.
                        output.m_246342_(new ItemStack(Items.f_42108_));
                        output.m_246342_(new ItemStack(Items.f_42768_));
                    })
                    .m_257652_());

    /**
     * This must be called for LOOTIFY_TAB to be registered at all.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
