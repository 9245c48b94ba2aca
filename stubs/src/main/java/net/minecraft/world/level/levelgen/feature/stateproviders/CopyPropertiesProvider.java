// Stand-in for Minecraft's CopyPropertiesProvider: provides the target block with the matched state's properties.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.world.level.block.Block;

public record CopyPropertiesProvider(Block block) {
}
