/*
 * Registers the codec of LootifyGlobalModifier under the id lootify:lootify_modifier through a
 * Forge deferred register.
 */
package mod.fishydish.lootify.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "lootify");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> LOOTIFY_MODIFIER =
            LOOT_MODIFIER_SERIALIZERS.register("lootify_modifier", LootifyGlobalModifier.CODEC);

    /**
     * Must be given the mod event bus; until then the deferred entry is not added to the registry
     * and LOOTIFY_MODIFIER cannot resolve.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
