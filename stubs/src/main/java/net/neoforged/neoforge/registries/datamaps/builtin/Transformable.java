// Stand-in for NeoForge's Transformable data map value: a block's transform per transformer.
package net.neoforged.neoforge.registries.datamaps.builtin;

import java.util.Map;

import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.ResourceKey;

public record Transformable(Map<ResourceKey<BlockTransformer>, BlockTransformer.BlockTransformData> transforms) {
}
