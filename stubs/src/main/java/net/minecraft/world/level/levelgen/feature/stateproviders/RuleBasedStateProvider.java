// Stand-in for Minecraft's RuleBasedStateProvider: rules of predicate and provider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public record RuleBasedStateProvider(List<Rule> rules) {

    public static Builder builder() {
        return new Builder();
    }

    public record Rule(BlockPredicate ifTrue, CopyPropertiesProvider then) {
    }

    public static final class Builder {

        private final List<Rule> rules = new ArrayList<>();

        public Builder ifTrueThenProvide(BlockPredicate ifTrue, CopyPropertiesProvider then) {
            this.rules.add(new Rule(ifTrue, then));
            return this;
        }

        public RuleBasedStateProvider build() {
            return new RuleBasedStateProvider(List.copyOf(this.rules));
        }
    }
}
