// Stand-in for NeoForge's RegisterEvent: fired on the mod bus once per registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's RegisterEvent, this stub has no register methods, so handlers can only read
 * the registry.
 */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key, Registry<?> registry) {
        this.key = key;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key == this.key ? (Registry<T>) registry : null;
    }
}
