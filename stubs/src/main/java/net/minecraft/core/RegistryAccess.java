// Stand-in for Minecraft's RegistryAccess: the registries serialization looks values up in.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public record RegistryAccess(Registry<? extends Registry<?>> registries) {

    public static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new RegistryAccess(registries);
    }

    public <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
        return new RegistryOps<>(ops, this.registries);
    }
}
