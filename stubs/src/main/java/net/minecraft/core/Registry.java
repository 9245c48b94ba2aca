// Stand-in for Minecraft's Registry: values by key, and keys by value.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderOwner<T>, Iterable<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<T, ResourceKey<T>> keys = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Nothing freezes this registry, so registration succeeds at any time, unlike Minecraft, which
     * throws once a registry is frozen.
     */
    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        ResourceKey<T> key = ResourceKey.create(registry.key, id);
        if (registry.values.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + key);
        }
        registry.keys.put(value, key);
        return new Holder.Reference<>(Holder.Reference.Type.STAND_ALONE, registry, key, value);
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.keys.get(value));
    }

    @Override
    public Iterator<T> iterator() {
        return this.values.values().iterator();
    }
}
