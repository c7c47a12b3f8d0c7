// Stand-in for Minecraft's DefaultedRegistry: ids to entries, answering the default entry for an unknown id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id overwrites here; Minecraft's registry throws on a duplicate key.
        entries.put(id, value);
        return value;
    }

    public T get(ResourceLocation id) {
        return entries.getOrDefault(id, entries.get(defaultKey));
    }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(defaultKey);
    }
}
