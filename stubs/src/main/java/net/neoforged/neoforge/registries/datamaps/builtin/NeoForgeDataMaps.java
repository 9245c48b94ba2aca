// Stand-in for NeoForge's built-in data map types.
package net.neoforged.neoforge.registries.datamaps.builtin;

import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class NeoForgeDataMaps {

    /**
     * Ids only; NeoForge data map types also hold codecs.
     */
    public static final DataMapType<Block, Transformable> TRANSFORMABLES = new DataMapType<>(Identifier.fromNamespaceAndPath("neoforge", "transformables"));
    public static final DataMapType<BlockTransformer, BlockTransformAppender> BLOCK_TRANSFORM_APPENDERS = new DataMapType<>(Identifier.fromNamespaceAndPath("neoforge", "block_transform_appenders"));
}
