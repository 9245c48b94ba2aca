/*
 * Tests BlockTransformHelper's two static registration lists and its data factories, with the mod
 * started once for the whole class. The lists are shared across tests and only grow, so each check
 * reads the last entries or compares sizes taken before and after a call, never fixed positions.
 * Overloads taking a Block or a Supplier of Block go to the per-block list, while tool-only
 * registrations go to the appender list. Factory output is compared by value with the records the
 * factories are expected to build: axe factories copy properties to the target block with a fixed
 * sound and particle, while shovel and hoe factories differ in predicate, loot and refused faces.
 */
package net.solnerio.solnerio_core.api.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.core.component.BlockTransformer.BlockTransformData;
import net.minecraft.core.component.BlockTransformer.DropStrategy;
import net.minecraft.core.component.BlockTransformer.TransformParticle;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.CopyPropertiesProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.RuleBasedStateProvider;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.BusBuilder;
import net.solnerio.solnerio_core.SolnerioCore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockTransformHelperTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets fresh blocks; they are
     * never put in a registry.
     */
    private final Block log = new Block();
    private final Block strippedLog = new Block();

    @BeforeAll
    static void startMod() {
        // Runs once before any test, so SolnerioCore.INSTANCE is set before the first
        // registration.
        new SolnerioCore(BusBuilder.builder().build());
    }

    @Test
    void blockTransformsLandLazilyOrEagerly() {
        // Counts calls to both suppliers; a zero count proves that register stored them without
        // calling either.
        AtomicInteger calls = new AtomicInteger();
        Supplier<Block> block = () -> {
            calls.incrementAndGet();
            return this.log;
        };
        Supplier<BlockTransformData> data = () -> {
            calls.incrementAndGet();
            return BlockTransformHelper.createStripping(this.log, this.strippedLog);
        };
        BlockTransformHelper.register(block, BlockTransformers.AXE, data);
        BlockTransformHelper.BlockTransformEntry lazy = last(BlockTransformHelper.getBlockTransforms());
        assertEquals(0, calls.get());
        assertSame(block, lazy.block());
        assertSame(data, lazy.transformData());

        // For the eager overload the Block and the data are wrapped, and each supplier must hand
        // back the very same instance.
        BlockTransformData ready = BlockTransformHelper.createWaxOff(this.log, this.strippedLog);
        BlockTransformHelper.register(this.log, BlockTransformers.HOE, ready);
        BlockTransformHelper.BlockTransformEntry eager = last(BlockTransformHelper.getBlockTransforms());
        assertSame(this.log, eager.block().get());
        assertSame(BlockTransformers.HOE, eager.transformer());
        assertSame(ready, eager.transformData().get());
    }

    @Test
    void transformerAppendersLandUnderTheirTool() {
        // The size is taken first so the final check proves that hoe and shovel appenders add
        // nothing to the per-block list.
        int blocks = BlockTransformHelper.getBlockTransforms().size();
        BlockTransformData ready = BlockTransformHelper.createTilling(this.log, this.strippedLog);
        // The ready overload and the supplier overload both append in call order, so hoe ends
        // second to last and shovel ends last.
        BlockTransformHelper.registerHoe(ready);
        BlockTransformHelper.registerShovel(() -> ready);

        List<BlockTransformHelper.TransformerAppendEntry> appenders = BlockTransformHelper.getTransformerAppenders();
        assertSame(BlockTransformers.HOE, appenders.get(appenders.size() - 2).transformer());
        assertSame(BlockTransformers.SHOVEL, last(appenders).transformer());
        assertSame(ready, last(appenders).transformData().get());
        assertEquals(blocks, BlockTransformHelper.getBlockTransforms().size());
    }

    @Test
    void axeFactoriesCopyPropertiesWithTheirSoundAndParticle() {
        // Stripping, scraping and wax-off share one copy-properties rule and differ only in sound
        // and particle; stripping shows none.
        assertAxeTransform(BlockTransformHelper.createStripping(this.log, this.strippedLog), SoundEvents.AXE_STRIP, TransformParticle.NONE);
        assertAxeTransform(BlockTransformHelper.createScraping(this.log, this.strippedLog), SoundEvents.AXE_SCRAPE, TransformParticle.SCRAPE);
        assertAxeTransform(BlockTransformHelper.createWaxOff(this.log, this.strippedLog), SoundEvents.AXE_WAX_OFF, TransformParticle.WAX_OFF);

        // The supplier overload of registerScraping must file the entry under the axe, with the
        // same data as createScraping.
        BlockTransformHelper.registerScraping(() -> this.log, () -> this.strippedLog);
        BlockTransformHelper.BlockTransformEntry entry = last(BlockTransformHelper.getBlockTransforms());
        assertSame(BlockTransformers.AXE, entry.transformer());
        assertAxeTransform(entry.transformData().get(), SoundEvents.AXE_SCRAPE, TransformParticle.SCRAPE);
    }

    @Test
    void shovelAndHoeFactoriesNeedAirAboveOrDropLoot() {
        BlockTransformHelper.registerFlattening(this.log, this.strippedLog);
        BlockTransformHelper.BlockTransformEntry flattening = last(BlockTransformHelper.getBlockTransforms());
        assertSame(BlockTransformers.SHOVEL, flattening.transformer());
        BlockTransformData flattened = flattening.transformData().get();
        // Flattening needs the source block with air directly above it and refuses the bottom
        // face.
        assertEquals(Optional.of(BlockPredicate.allOf(BlockPredicate.matchesBlocks(this.log), BlockPredicate.matchesTag(Direction.UP, BlockTags.AIR))), flattened.predicate());
        assertEquals(Optional.of(this.strippedLog), flattened.target());
        assertSame(SoundEvents.SHOVEL_FLATTEN, flattened.sound());
        assertEquals(List.of(Direction.DOWN), flattened.disallowedFaces());

        ResourceKey<LootTable> loot = ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("test", "tilled"));
        BlockTransformHelper.registerTilling(() -> this.log, () -> this.strippedLog, loot);
        BlockTransformHelper.BlockTransformEntry tilling = last(BlockTransformHelper.getBlockTransforms());
        assertSame(BlockTransformers.HOE, tilling.transformer());
        BlockTransformData tilled = tilling.transformData().get();
        // Tilling matches the block alone, with no air check, drops the given loot at the clicked
        // face and refuses no face.
        assertEquals(Optional.of(BlockPredicate.matchesBlocks(this.log)), tilled.predicate());
        assertSame(SoundEvents.HOE_TILL, tilled.sound());
        assertEquals(Optional.of(loot), tilled.loot());
        assertEquals(Optional.of(DropStrategy.CLICKED_FACE), tilled.dropStrategy());
        assertEquals(List.of(), tilled.disallowedFaces());
    }

    @Test
    void nullsAreRefusedByNameBeforeAnythingIsStored() {
        // The sizes are taken here so the later checks prove that each refused call stored nothing
        // in either list.
        int blocks = BlockTransformHelper.getBlockTransforms().size();
        int appenders = BlockTransformHelper.getTransformerAppenders().size();
        BlockTransformData data = BlockTransformHelper.createStripping(this.log, this.strippedLog);

        // Each NullPointerException's message is exactly the name of the null parameter.
        assertEquals("block", assertThrows(NullPointerException.class, () -> BlockTransformHelper.register((Block) null, BlockTransformers.AXE, data)).getMessage());
        assertEquals("transformData", assertThrows(NullPointerException.class, () -> BlockTransformHelper.register(BlockTransformers.AXE, (Supplier<BlockTransformData>) null)).getMessage());
        assertEquals("stripped", assertThrows(NullPointerException.class, () -> BlockTransformHelper.registerStripping(this.log, null)).getMessage());
        assertEquals("loot", assertThrows(NullPointerException.class, () -> BlockTransformHelper.registerTilling(() -> this.log, () -> this.strippedLog, null)).getMessage());
        assertEquals(blocks, BlockTransformHelper.getBlockTransforms().size());
        assertEquals(appenders, BlockTransformHelper.getTransformerAppenders().size());

        // A supplier that returns null is accepted at registration; the null only surfaces when
        // the stored data supplier runs, and it has its own message.
        BlockTransformHelper.registerWaxOff(() -> this.log, () -> null);
        Supplier<BlockTransformData> unresolved = last(BlockTransformHelper.getBlockTransforms()).transformData();
        assertEquals("target block supplier returned null", assertThrows(NullPointerException.class, unresolved::get).getMessage());
    }

    private void assertAxeTransform(BlockTransformData data, Object sound, TransformParticle particle) {
        // The expected provider has a single rule: where the block is log, place strippedLog with
        // its properties copied over.
        RuleBasedStateProvider provider = new RuleBasedStateProvider(List.of(
                new RuleBasedStateProvider.Rule(BlockPredicate.matchesBlocks(this.log), new CopyPropertiesProvider(this.strippedLog))));
        assertEquals(Optional.of(provider), data.provider());
        assertSame(sound, data.sound());
        assertSame(particle, data.particle());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, since the index becomes -1.
     */
    private static <E> E last(List<E> list) {
        return list.get(list.size() - 1);
    }
}
