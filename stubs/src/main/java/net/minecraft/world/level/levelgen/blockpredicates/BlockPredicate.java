// Stand-in for Minecraft's BlockPredicate: the predicates the transforms are built from.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Holds data only; Minecraft's predicates test the block at a level position.
 */
public interface BlockPredicate {

    static BlockPredicate matchesBlocks(Block... blocks) {
        return new MatchingBlocks(List.of(blocks));
    }

    static BlockPredicate allOf(BlockPredicate... predicates) {
        return new AllOf(List.of(predicates));
    }

    static BlockPredicate matchesTag(Direction offset, TagKey<Block> tag) {
        return new MatchingTag(offset, tag);
    }

    record MatchingBlocks(List<Block> blocks) implements BlockPredicate {
    }

    record AllOf(List<BlockPredicate> predicates) implements BlockPredicate {
    }

    record MatchingTag(Direction offset, TagKey<Block> tag) implements BlockPredicate {
    }
}
