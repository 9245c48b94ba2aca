// Stand-in for NeoForge's BlockTransformAppender data map value: transforms added to a transformer.
package net.neoforged.neoforge.registries.datamaps.builtin;

import java.util.List;

import net.minecraft.core.component.BlockTransformer;

public record BlockTransformAppender(List<BlockTransformer.BlockTransformData> transforms) {
}
