// Stand-in for Minecraft's RegistryOps: a DynamicOps that also finds the registry key of a registered value.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Registry;

public final class RegistryOps<T> implements DynamicOps<T> {

    private final DynamicOps<T> delegate;
    private final Registry<? extends Registry<?>> registries;

    public RegistryOps(DynamicOps<T> delegate, Registry<? extends Registry<?>> registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    /**
     * Reverse search by identity through each registry; Minecraft's RegistryOps has no such
     * method.
     */
    @SuppressWarnings("unchecked")
    public Optional<ResourceKey<Object>> keyOf(Object value) {
        for (Registry<?> registry : this.registries) {
            Optional<ResourceKey<Object>> key = ((Registry<Object>) registry).getResourceKey(value);
            if (key.isPresent()) {
                return key;
            }
        }
        return Optional.empty();
    }

    @Override
    public T createString(String value) {
        return this.delegate.createString(value);
    }

    @Override
    public T createNumeric(Number value) {
        return this.delegate.createNumeric(value);
    }

    @Override
    public T createBoolean(boolean value) {
        return this.delegate.createBoolean(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return this.delegate.createList(values);
    }

    @Override
    public T createMap(Map<T, T> values) {
        return this.delegate.createMap(values);
    }
}
