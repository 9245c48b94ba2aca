// Stand-in for Minecraft's Registries: the registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Registries {

    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "block"));
    public static final ResourceKey<Registry<BlockTransformer>> BLOCK_TRANSFORMER = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "block_transformer"));
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "sound_event"));
    public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "loot_table"));
}
