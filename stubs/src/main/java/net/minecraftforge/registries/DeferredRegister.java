// Stand-in for Forge's DeferredRegister (see README): values built and registered when their registry's RegisterEvent comes.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Consumer<Registry<T>>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = new ResourceLocation(namespace, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        // Forge throws IllegalArgumentException when one name is registered twice; this stub
        // queues both.
        entries.add(registry -> object.fill(registry.register(id, supplier.get())));
        return object;
    }

    public void register(IEventBus bus) {
        // Forge throws if this is called a second time; here each call adds another listener.
        bus.addListener(this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(registryKey)) {
            entries.forEach(entry -> entry.accept((Registry<T>) event.getRegistry()));
        }
    }
}
