// Stand-in for Minecraft's BuiltInRegistries, holding the registries the project uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {

    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "root")));
    public static final Registry<Block> BLOCK = register(Registries.BLOCK);
    public static final Registry<SoundEvent> SOUND_EVENT = register(Registries.SOUND_EVENT);

    private static <T> Registry<T> register(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        Registry.registerForHolder(REGISTRY, key.identifier(), registry);
        return registry;
    }
}
