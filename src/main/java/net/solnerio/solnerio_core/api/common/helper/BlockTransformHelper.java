/*
 * Keeps two static registries of tool-driven block transforms and builds the transform data that
 * goes into them. Each public register call checks its arguments for null, appends a record to one
 * of the two lists, and then passes the same transformer key and data, either as a supplier or as
 * a ready object, to SolnerioCore's shared instance. Calls that name a target block go to
 * BLOCK_TRANSFORMS, and calls that only name a transformer go to TRANSFORMER_APPENDERS. The typed
 * shortcuts (stripping, scraping, wax-off, flattening, tilling) pick the AXE, SHOVEL or HOE key
 * and one of the create factories, which fill a BlockTransformData builder with a predicate or
 * state provider, a sound and optional extras. Supplier overloads postpone both block lookup and
 * data creation until the supplier is invoked, while Block overloads need both blocks to exist at
 * call time.
 */
package net.solnerio.solnerio_core.api.common.helper;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.CopyPropertiesProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.RuleBasedStateProvider;
import net.minecraft.world.level.storage.loot.LootTable;
import net.solnerio.solnerio_core.SolnerioCore;

/**
 * Helper class for registering block transformations.
 *
 * <p>Use {@link #register(Block, ResourceKey, BlockTransformer.BlockTransformData)} for simple single-block transforms
 * like stripping or waxing. For transforms whose data should be built lazily, use the
 * {@link #register(Supplier, ResourceKey, Supplier)} and {@link #register(ResourceKey, Supplier)} overloads with a
 * supplier that builds the {@linkplain BlockTransformer.BlockTransformData transform data}.</p>
 */
public final class BlockTransformHelper {

    /**
     * Receives every entry that names a target block, from both block-level register overloads and
     * so from all stripping, scraping, wax-off, flattening and tilling calls. Because it is a
     * CopyOnWriteArrayList, an iterator over it works on a snapshot taken when the iterator is
     * created, so a registration made while another caller iterates does not throw
     * ConcurrentModificationException.
     */
    private static final List<BlockTransformEntry> BLOCK_TRANSFORMS = new CopyOnWriteArrayList<>();
    /**
     * Receives entries that only name a transformer key, from the key-only register overloads and
     * from registerAxe, registerHoe and registerShovel. It uses the same copy-on-write list type
     * as the block list.
     */
    private static final List<TransformerAppendEntry> TRANSFORMER_APPENDERS = new CopyOnWriteArrayList<>();

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private BlockTransformHelper() {}

    // ------ Single block registration ------

    /**
     * Registers a {@linkplain BlockTransformer.BlockTransformData block transform} in the given transformer
     * targeting the block.
     *
     * @param block          targeted block
     * @param transformer    transformer to append the transform in
     * @param transformData  supplier producing the transform data, e.g. {@link BlockTransformHelper#createStripping(Block, Block)}
     */
    public static void register(Supplier<? extends Block> block, ResourceKey<BlockTransformer> transformer,
            Supplier<BlockTransformer.BlockTransformData> transformData) {
        // All null checks run before anything is stored, so a rejected call leaves both the list
        // and the core registration untouched.
        Objects.requireNonNull(block, "block");
        Objects.requireNonNull(transformer, "transformer");
        Objects.requireNonNull(transformData, "transformData");
        // The entry keeps the block and data suppliers as given, and neither is called here, so
        // blocks that are not created yet may still be referenced.
        BLOCK_TRANSFORMS.add(new BlockTransformEntry(block, transformer, transformData));
        // Runs only after the local list has been updated, and passes the caller's own supplier
        // instead of a wrapper.
        SolnerioCore.INSTANCE.registerBlockTransform(transformer, transformData);
    }

    /**
     * Eager single-block convenience overload. See {@link #register(Supplier, ResourceKey, Supplier)}.
     */
    public static void register(Block block, ResourceKey<BlockTransformer> transformer,
            BlockTransformer.BlockTransformData transformData) {
        Objects.requireNonNull(block, "block");
        Objects.requireNonNull(transformer, "transformer");
        Objects.requireNonNull(transformData, "transformData");
        // Wraps the eager values in constant lambdas so that entries from both overloads have the
        // same shape, and readers of getBlockTransforms can call get() on any entry.
        BLOCK_TRANSFORMS.add(new BlockTransformEntry(() -> block, transformer, () -> transformData));
        // The data object itself, not the constant supplier built just above, is what
        // SolnerioCore receives.
        SolnerioCore.INSTANCE.registerBlockTransform(transformer, transformData);
    }

    // ------ Transformer-level registration ------

    /**
     * Adds a {@linkplain BlockTransformer.BlockTransformData transform data} to an existing block transformer lazily.
     *
     * @param transformer   transformer to append the transform in
     * @param transformData supplier producing the transform data
     */
    public static void register(ResourceKey<BlockTransformer> transformer,
            Supplier<BlockTransformer.BlockTransformData> transformData) {
        Objects.requireNonNull(transformer, "transformer");
        Objects.requireNonNull(transformData, "transformData");
        // No block is recorded, so this goes to the appender list and never shows up in
        // getBlockTransforms.
        TRANSFORMER_APPENDERS.add(new TransformerAppendEntry(transformer, transformData));
        SolnerioCore.INSTANCE.registerBlockTransform(transformer, transformData);
    }

    /**
     * Eager appender overload. See {@link #register(ResourceKey, Supplier)}.
     */
    public static void register(ResourceKey<BlockTransformer> transformer,
            BlockTransformer.BlockTransformData transformData) {
        Objects.requireNonNull(transformer, "transformer");
        Objects.requireNonNull(transformData, "transformData");
        // Same constant-lambda wrapping as the eager block overload, with the plain object
        // forwarded to SolnerioCore.
        TRANSFORMER_APPENDERS.add(new TransformerAppendEntry(transformer, () -> transformData));
        SolnerioCore.INSTANCE.registerBlockTransform(transformer, transformData);
    }

    // ------ Typed transformer shortcuts ------

    /**
     * Adds a {@linkplain BlockTransformer.BlockTransformData transform data} to the existing {@link BlockTransformers#AXE} transformer.
     *
     * @param transformData supplier producing the transform data
     */
    public static void registerAxe(Supplier<BlockTransformer.BlockTransformData> transformData) {
        // Delegates to the key-only overload, so axe additions made here land in
        // TRANSFORMER_APPENDERS rather than BLOCK_TRANSFORMS.
        register(BlockTransformers.AXE, transformData);
    }

    /**
     * Eager axe appender overload. See {@link #registerAxe(Supplier)}.
     */
    public static void registerAxe(BlockTransformer.BlockTransformData transformData) {
        // The non-supplier argument type is what makes the compiler select the eager register
        // overload.
        register(BlockTransformers.AXE, transformData);
    }

    /**
     * Adds a {@linkplain BlockTransformer.BlockTransformData transform data} to the existing {@link BlockTransformers#HOE} transformer.
     *
     * @param transformData supplier producing the transform data
     */
    public static void registerHoe(Supplier<BlockTransformer.BlockTransformData> transformData) {
        // Same delegation for the hoe key, with the entry going to the appender list.
        register(BlockTransformers.HOE, transformData);
    }

    /**
     * Eager hoe appender overload. See {@link #registerHoe(Supplier)}.
     */
    public static void registerHoe(BlockTransformer.BlockTransformData transformData) {
        register(BlockTransformers.HOE, transformData);
    }

    /**
     * Adds a {@linkplain BlockTransformer.BlockTransformData transform data} to the existing {@link BlockTransformers#SHOVEL} transformer.
     *
     * @param transformData supplier producing the transform data
     */
    public static void registerShovel(Supplier<BlockTransformer.BlockTransformData> transformData) {
        // Same delegation for the shovel key.
        register(BlockTransformers.SHOVEL, transformData);
    }

    /**
     * Eager shovel appender overload. See {@link #registerShovel(Supplier)}.
     */
    public static void registerShovel(BlockTransformer.BlockTransformData transformData) {
        register(BlockTransformers.SHOVEL, transformData);
    }

    // ------ Lazy typed transform factories (supplier-based) ------

    /**
     * Registers a <i>stripping</i> in the {@link BlockTransformers#AXE} transformer lazily.
     *
     * @param original supplier for the original block
     * @param stripped supplier for the stripped block
     * @see BlockTransformHelper#registerStripping(Block, Block)
     * @see BlockTransformHelper#createStripping(Block, Block)
     */
    public static void registerStripping(Supplier<? extends Block> original, Supplier<? extends Block> stripped) {
        // The method reference fits the BiFunction parameter, so createStripping runs only when
        // the resulting data supplier is invoked, after both block suppliers can be resolved.
        registerSingleBlockTransform(original, stripped, BlockTransformers.AXE, BlockTransformHelper::createStripping);
    }

    /**
     * Eager stripping overload. See {@link #registerStripping(Supplier, Supplier)}.
     */
    public static void registerStripping(Block original, Block stripped) {
        // These checks come before createStripping runs, so a null block fails here with the
        // parameter's own name.
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(stripped, "stripped");
        // The data is built right away, so both blocks must already exist when this overload is
        // called.
        register(original, BlockTransformers.AXE, createStripping(original, stripped));
    }

    /**
     * Registers a <i>scraping</i> in the {@link BlockTransformers#AXE} transformer lazily.
     *
     * @param original supplier for the original block
     * @param scraped  supplier for the scraped block
     * @see BlockTransformHelper#registerScraping(Block, Block)
     * @see BlockTransformHelper#createScraping(Block, Block)
     */
    public static void registerScraping(Supplier<? extends Block> original, Supplier<? extends Block> scraped) {
        // Same deferred pattern as stripping, with the scraping factory on the AXE key.
        registerSingleBlockTransform(original, scraped, BlockTransformers.AXE, BlockTransformHelper::createScraping);
    }

    /**
     * Eager scraping overload. See {@link #registerScraping(Supplier, Supplier)}.
     */
    public static void registerScraping(Block original, Block scraped) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(scraped, "scraped");
        register(original, BlockTransformers.AXE, createScraping(original, scraped));
    }

    /**
     * Registers a <i>wax-off</i> in the {@link BlockTransformers#AXE} transformer lazily.
     *
     * @param original supplier for the original block
     * @param unwaxed  supplier for the unwaxed block
     * @see BlockTransformHelper#registerWaxOff(Block, Block)
     * @see BlockTransformHelper#createWaxOff(Block, Block)
     */
    public static void registerWaxOff(Supplier<? extends Block> original, Supplier<? extends Block> unwaxed) {
        // Same deferred pattern, with the wax-off factory on the AXE key.
        registerSingleBlockTransform(original, unwaxed, BlockTransformers.AXE, BlockTransformHelper::createWaxOff);
    }

    /**
     * Eager wax-off overload. See {@link #registerWaxOff(Supplier, Supplier)}.
     */
    public static void registerWaxOff(Block original, Block unwaxed) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(unwaxed, "unwaxed");
        register(original, BlockTransformers.AXE, createWaxOff(original, unwaxed));
    }

    /**
     * Registers a <i>flattening</i> in the {@link BlockTransformers#SHOVEL} transformer lazily.
     *
     * @param original  supplier for the original block
     * @param flattened supplier for the flattened block
     * @see BlockTransformHelper#registerFlattening(Block, Block)
     * @see BlockTransformHelper#createFlattening(Block, Block)
     */
    public static void registerFlattening(Supplier<? extends Block> original, Supplier<? extends Block> flattened) {
        // Flattening uses the SHOVEL key and the air-above factory, so its check on the block
        // above runs whenever the transform is evaluated, not at registration.
        registerSingleBlockTransform(original, flattened, BlockTransformers.SHOVEL, BlockTransformHelper::createFlattening);
    }

    /**
     * Eager flattening overload. See {@link #registerFlattening(Supplier, Supplier)}.
     */
    public static void registerFlattening(Block original, Block flattened) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(flattened, "flattened");
        register(original, BlockTransformers.SHOVEL, createFlattening(original, flattened));
    }

    /**
     * Registers a <i>tilling</i> in the {@link BlockTransformers#HOE} transformer using the same loot table lazily.
     *
     * @param original supplier for the original block
     * @param tilled   supplier for the tilled block
     * @see BlockTransformHelper#registerTilling(Block, Block)
     * @see BlockTransformHelper#createTilling(Block, Block)
     */
    public static void registerTilling(Supplier<? extends Block> original, Supplier<? extends Block> tilled) {
        // Uses the two-argument tilling factory, so the original block's drops stay in effect.
        registerSingleBlockTransform(original, tilled, BlockTransformers.HOE, BlockTransformHelper::createTilling);
    }

    /**
     * Eager tilling overload. See {@link #registerTilling(Supplier, Supplier)}.
     */
    public static void registerTilling(Block original, Block tilled) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(tilled, "tilled");
        register(original, BlockTransformers.HOE, createTilling(original, tilled));
    }

    /**
     * Registers a <i>tilling</i> in the {@link BlockTransformers#HOE} transformer lazily.
     *
     * @param original supplier for the original block
     * @param tilled   supplier for the tilled block
     * @param loot     the loot table to use instead of the original block drops
     * @see BlockTransformHelper#registerTilling(Block, Block, ResourceKey)
     * @see BlockTransformHelper#createTilling(Block, Block, ResourceKey)
     */
    public static void registerTilling(Supplier<? extends Block> original, Supplier<? extends Block> tilled, ResourceKey<LootTable> loot) {
        // Checked at once because the lambda below captures loot, and otherwise a null would only
        // surface later when the data supplier is resolved.
        Objects.requireNonNull(loot, "loot");
        // The lambda adapts the three-argument createTilling to the two-block BiFunction shape by
        // closing over loot.
        registerSingleBlockTransform(original, tilled, BlockTransformers.HOE, (orig, target) -> createTilling(orig, target, loot));
    }

    /**
     * Eager tilling overload. See {@link #registerTilling(Supplier, Supplier, ResourceKey)}.
     */
    public static void registerTilling(Block original, Block tilled, ResourceKey<LootTable> loot) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(tilled, "tilled");
        Objects.requireNonNull(loot, "loot");
        // Eager version, with the loot table fixed into the data at call time.
        register(original, BlockTransformers.HOE, createTilling(original, tilled, loot));
    }

    // ------ Internal helpers ------

    private static void registerSingleBlockTransform(
            Supplier<? extends Block> original,
            Supplier<? extends Block> target,
            ResourceKey<BlockTransformer> transformer,
            BiFunction<Block, Block, BlockTransformer.BlockTransformData> factory) {
        // The two suppliers are checked now, but their results are checked only later, inside the
        // data supplier.
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(target, "target");
        // Each call of the data supplier calls both block suppliers again and runs the factory, so
        // nothing is cached and every invocation builds a new data object. The entry's block
        // supplier is the same original supplier.
        register(original, transformer, () -> factory.apply(
                Objects.requireNonNull(original.get(), "original block supplier returned null"),
                Objects.requireNonNull(target.get(), "target block supplier returned null")));
    }

    // ------ Transform data factories ------

    /**
     * Creates axe transformation data for stripping.
     *
     * @param original block to be stripped
     * @param stripped the resulting block when stripped
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createStripping(Block original, Block stripped) {
        // Stripping uses the strip sound and the NONE particle, and is otherwise the same as
        // scraping and wax-off.
        return createCopyPropertiesAxeTransform(original, stripped, SoundEvents.AXE_STRIP, BlockTransformer.TransformParticle.NONE);
    }

    /**
     * Creates axe transformation data for scraping.
     *
     * @param original block to scrape
     * @param scraped  the resulting block when scraped
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createScraping(Block original, Block scraped) {
        // Scraping differs from stripping only in its sound and the SCRAPE particle.
        return createCopyPropertiesAxeTransform(original, scraped, SoundEvents.AXE_SCRAPE, BlockTransformer.TransformParticle.SCRAPE);
    }

    /**
     * Creates axe transformation data for removing wax.
     *
     * @param original block to remove wax from
     * @param unwaxed  the resulting block when unwaxed
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createWaxOff(Block original, Block unwaxed) {
        // Wax-off differs only in its sound and the WAX_OFF particle.
        return createCopyPropertiesAxeTransform(original, unwaxed, SoundEvents.AXE_WAX_OFF, BlockTransformer.TransformParticle.WAX_OFF);
    }

    /**
     * Shared by the three axe factories, so any change to how the replacement state is chosen
     * affects stripping, scraping and wax-off alike.
     */
    private static BlockTransformer.BlockTransformData createCopyPropertiesAxeTransform(Block original, Block target, Holder<SoundEvent> sound, BlockTransformer.TransformParticle particle) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(target, "target");
        // Builds a provider with a single rule: a state matching the original block is handed to a
        // CopyPropertiesProvider for the target block. No fallback is set on this builder.
        RuleBasedStateProvider provider = RuleBasedStateProvider.builder()
                .ifTrueThenProvide(BlockPredicate.matchesBlocks(original), new CopyPropertiesProvider(target))
                .build();

        // The data is built from the provider alone, with no separate predicate, so the match
        // check lives inside the provider's rule.
        return BlockTransformer.BlockTransformData.builder(provider)
                .sound(sound)
                .particle(particle)
                .build();
    }

    /**
     * Creates shovel transformation data for <i>flattening</i>.
     *
     * @param original  block to be flattened
     * @param flattened the resulting block when flattened
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createFlattening(Block original, Block flattened) {
        // Flattening and tilling share one shape and differ only in the sound passed.
        return createAirAboveToolTransform(original, flattened, SoundEvents.SHOVEL_FLATTEN);
    }

    /**
     * Creates hoe transformation data for <i>tilling</i> (using the same loot table as the original block provides).
     *
     * @param original block to be tilled
     * @param tilled   the resulting block when tilled
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createTilling(Block original, Block tilled) {
        // This tilling variant carries no loot table, unlike the three-argument overload below.
        return createAirAboveToolTransform(original, tilled, SoundEvents.HOE_TILL);
    }

    /**
     * Used for flattening and plain tilling, and adds a condition on the block above, unlike the
     * axe helper.
     */
    private static BlockTransformer.BlockTransformData createAirAboveToolTransform(Block original, Block target, Holder<SoundEvent> sound) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(target, "target");
        // Both conditions must hold, because allOf needs every predicate to match. For example,
        // the original block with air above matches, while the same block with stone above fails
        // and no transform applies.
        BlockPredicate predicate = BlockPredicate.allOf(
                BlockPredicate.matchesBlocks(original),
            BlockPredicate.matchesTag(Direction.UP, BlockTags.AIR)
        );

        // Takes the predicate and the target block directly instead of a state provider, so no
        // properties are copied here. DOWN is given as the disallowed face.
        return BlockTransformer.BlockTransformData.builder(predicate, target)
                .sound(sound)
                .disallowedFaces(List.of(Direction.DOWN))
                .build();
    }

    /**
     * Creates hoe transformation data for <i>tilling</i> in order to use a different loot table than the original block.
     *
     * @param original block to be tilled
     * @param tilled   the resulting block when tilled
     * @param loot     loot table to use instead of the original block drops when tilled
     * @return transformation data
     */
    public static BlockTransformer.BlockTransformData createTilling(Block original, Block tilled, ResourceKey<LootTable> loot) {
        // Checked here as well, because this factory is public and can be called without the
        // register wrappers.
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(tilled, "tilled");
        Objects.requireNonNull(loot, "loot");

        // Unlike the two-argument tilling, this version has no air-above condition and no
        // disallowed faces. It adds a loot table and the CLICKED_FACE drop strategy.
        return BlockTransformer.BlockTransformData.builder(BlockPredicate.matchesBlocks(original), tilled)
                .sound(SoundEvents.HOE_TILL)
                .loot(loot)
                .dropStrategy(BlockTransformer.DropStrategy.CLICKED_FACE)
                .build();
    }

    // ------ Accessor ------

    /**
     * @return an unmodifiable list of all registered block transform entries.
     */
    public static List<BlockTransformEntry> getBlockTransforms() {
        // Returns a read-only view over the live list rather than a copy, so later registrations
        // show up through the same reference, and calls that would modify it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(BLOCK_TRANSFORMS);
    }

    /**
     * @return an unmodifiable list of all registered transformer-level entries.
     */
    public static List<TransformerAppendEntry> getTransformerAppenders() {
        // Same read-only live view, over the transformer-level entries.
        return Collections.unmodifiableList(TRANSFORMER_APPENDERS);
    }

    /**
     * @param block          targeted block
     * @param transformer    transformer to use
     * @param transformData  transformation data
     */
    public record BlockTransformEntry(
            Supplier<? extends Block> block,
            ResourceKey<BlockTransformer> transformer,
            Supplier<BlockTransformer.BlockTransformData> transformData) {}

    /**
     * @param transformer   transformer to use
     * @param transformData transformation data
     */
    public record TransformerAppendEntry(
            ResourceKey<BlockTransformer> transformer,
            Supplier<BlockTransformer.BlockTransformData> transformData) {}
}
