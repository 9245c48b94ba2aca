/*
 * Tests RegistryEntry, which pairs a ResourceKey with a Holder. The entry answers key checks from
 * its own key and forwards value, binding and tag queries to the holder. LOG_HOLDER is registered
 * in the built-in block registry once, when the class loads. The last test also feeds entries to
 * BlockTransformHelper to show that their blocks are read through the entry.
 */
package net.solnerio.solnerio_core.api.common.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.stateproviders.CopyPropertiesProvider;
import net.neoforged.bus.api.BusBuilder;
import net.solnerio.solnerio_core.SolnerioCore;
import net.solnerio.solnerio_core.api.common.helper.BlockTransformHelper;

import org.junit.jupiter.api.Test;

class RegistryEntryTest {

    private static final Identifier LOG_ID = Identifier.fromNamespaceAndPath("test", "log");
    private static final ResourceKey<Block> LOG = ResourceKey.create(Registries.BLOCK, LOG_ID);
    /**
     * Registered once at class load, so every test shares this bound holder.
     */
    private static final Holder.Reference<Block> LOG_HOLDER = Registry.registerForHolder(BuiltInRegistries.BLOCK, LOG_ID, new Block());

    @Test
    void answersKeyChecksFromItsKeyAndEqualsByKeyInstance() {
        RegistryEntry<Block, Block> entry = new RegistryEntry<>(LOG, LOG_HOLDER);
        ResourceKey<Block> other = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("test", "other"));

        assertTrue(entry.is(LOG_ID));
        assertTrue(entry.is(LOG));
        assertFalse(entry.is(other));
        // The predicate compares by identity, so it passes only if the entry hands over the very
        // LOG instance it was built with.
        assertTrue(entry.is(key -> key == LOG));
        // unwrap must give the key on the left side; the right mapper returning null would fail
        // assertSame.
        assertSame(LOG, entry.unwrap().map(key -> key, value -> null));
        assertEquals(Optional.of(LOG), entry.unwrapKey());

        // Equality goes by key: an entry with the same key is equal, the entry equals the bare
        // holder when compared from the entry side, and another key with the same holder is
        // unequal.
        assertEquals(new RegistryEntry<>(LOG, LOG_HOLDER), entry);
        assertEquals(entry, LOG_HOLDER);
        assertNotEquals(new RegistryEntry<>(other, LOG_HOLDER), entry);
    }

    @Test
    void forwardsToTheWrappedHolder() {
        RegistryEntry<Block, Block> bound = new RegistryEntry<>(LOG, LOG_HOLDER);
        assertSame(LOG_HOLDER.value(), bound.get());
        assertTrue(bound.isBound());
        assertTrue(bound.canSerializeIn(BuiltInRegistries.BLOCK));

        // An anonymous Reference with no owner and no value, so it is unbound and reports only the
        // air tag; the entry's tag answers must therefore come from this holder.
        Holder.Reference<Block> tagged = new Holder.Reference<>(null, null, LOG, null) {
            @Override
            public Stream<TagKey<Block>> tags() {
                return Stream.of(BlockTags.AIR);
            }

            @Override
            public boolean is(TagKey<Block> tag) {
                return tag == BlockTags.AIR;
            }
        };
        RegistryEntry<Block, Block> unbound = new RegistryEntry<>(LOG, tagged);
        assertFalse(unbound.isBound());
        assertTrue(unbound.is(BlockTags.AIR));
        assertEquals(List.of(BlockTags.AIR), unbound.tags().toList());
    }

    @Test
    void suppliesBlocksToTheHelperLazily() {
        // Built here because this class has no @BeforeAll that starts the mod.
        new SolnerioCore(BusBuilder.builder().build());
        Identifier strippedId = Identifier.fromNamespaceAndPath("test", "stripped_log");
        RegistryEntry<Block, Block> stripped = new RegistryEntry<>(ResourceKey.create(Registries.BLOCK, strippedId),
                Registry.registerForHolder(BuiltInRegistries.BLOCK, strippedId, new Block()));

        // Both blocks are passed as RegistryEntry values; reading the stored block supplier must
        // give the registered log.
        BlockTransformHelper.registerStripping(new RegistryEntry<>(LOG, LOG_HOLDER), stripped);
        BlockTransformHelper.BlockTransformEntry entry = BlockTransformHelper.getBlockTransforms().get(0);
        assertSame(LOG_HOLDER.value(), entry.block().get());
        // Digs through the built provider to the target of its first rule, to show that the
        // stripped entry's value was used.
        assertEquals(new CopyPropertiesProvider(stripped.value()), entry.transformData().get().provider().orElseThrow().rules().get(0).then());
    }
}
