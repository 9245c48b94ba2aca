// Stand-in for Minecraft's BlockTransformer: the data a tool transform is made of.
package net.minecraft.core.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.RuleBasedStateProvider;
import net.minecraft.world.level.storage.loot.LootTable;

public final class BlockTransformer {

    public enum TransformParticle {
        NONE,
        SCRAPE,
        WAX_OFF
    }

    public enum DropStrategy {
        CLICKED_FACE
    }

    public record BlockTransformData(Optional<RuleBasedStateProvider> provider, Optional<BlockPredicate> predicate,
            Optional<Block> target, Holder<SoundEvent> sound, TransformParticle particle, List<Direction> disallowedFaces,
            Optional<ResourceKey<LootTable>> loot, Optional<DropStrategy> dropStrategy) {

        public static Builder builder(RuleBasedStateProvider provider) {
            return new Builder(Optional.of(provider), Optional.empty(), Optional.empty());
        }

        public static Builder builder(BlockPredicate predicate, Block target) {
            return new Builder(Optional.empty(), Optional.of(predicate), Optional.of(target));
        }

        public static final class Builder {

            private final Optional<RuleBasedStateProvider> provider;
            private final Optional<BlockPredicate> predicate;
            private final Optional<Block> target;
            private Holder<SoundEvent> sound;
            private TransformParticle particle = TransformParticle.NONE;
            private List<Direction> disallowedFaces = List.of();
            private Optional<ResourceKey<LootTable>> loot = Optional.empty();
            private Optional<DropStrategy> dropStrategy = Optional.empty();

            private Builder(Optional<RuleBasedStateProvider> provider, Optional<BlockPredicate> predicate, Optional<Block> target) {
                this.provider = provider;
                this.predicate = predicate;
                this.target = target;
            }

            public Builder sound(Holder<SoundEvent> sound) {
                this.sound = sound;
                return this;
            }

            public Builder particle(TransformParticle particle) {
                this.particle = particle;
                return this;
            }

            public Builder disallowedFaces(List<Direction> disallowedFaces) {
                this.disallowedFaces = disallowedFaces;
                return this;
            }

            public Builder loot(ResourceKey<LootTable> loot) {
                this.loot = Optional.of(loot);
                return this;
            }

            public Builder dropStrategy(DropStrategy dropStrategy) {
                this.dropStrategy = Optional.of(dropStrategy);
                return this;
            }

            public BlockTransformData build() {
                return new BlockTransformData(this.provider, this.predicate, this.target, this.sound, this.particle, this.disallowedFaces, this.loot, this.dropStrategy);
            }
        }
    }
}
