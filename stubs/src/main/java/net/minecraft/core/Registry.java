// Stand-in for Minecraft's Registry: ids to values, with NeoForge's aliases.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();

    public T get(ResourceLocation id) {
        // follow aliases, bounded so a cycle cannot hang
        for (int i = 0; i <= aliases.size() && !byId.containsKey(id) && aliases.containsKey(id); i++)
            id = aliases.get(id);
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public int size() {
        return byId.size();
    }

    /**
     * Registration stays open at all times in this stub, unlike Minecraft, whose built-in
     * registries are frozen after startup and then reject new entries.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate registration of " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to))
            aliases.put(from, to);
    }
}
