// Stand-in for Minecraft's Registry (see README): values in the order registered, each under its id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final ResourceLocation defaultId;

    /**
     * @param defaultId the id whose value an unknown id gives (air for items), or null for none
     */
    public Registry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        values.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T m_7745_(ResourceLocation id) {
        T value = values.get(id);
        return value != null || defaultId == null ? value : values.get(defaultId);
    }

    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    public Stream<T> m_123024_() {
        return values.values().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return values.values().iterator();
    }
}
