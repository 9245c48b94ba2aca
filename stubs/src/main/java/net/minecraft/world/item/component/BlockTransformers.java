// Stand-in for Minecraft's BlockTransformers: the tool transformer keys.
package net.minecraft.world.item.component;

import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BlockTransformers {

    public static final ResourceKey<BlockTransformer> AXE = create("axe");
    public static final ResourceKey<BlockTransformer> HOE = create("hoe");
    public static final ResourceKey<BlockTransformer> SHOVEL = create("shovel");

    private static ResourceKey<BlockTransformer> create(String name) {
        return ResourceKey.create(Registries.BLOCK_TRANSFORMER, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
