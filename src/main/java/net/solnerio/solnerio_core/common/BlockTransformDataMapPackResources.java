/*
 * Supplies a hidden, built-in server data pack whose only files are two NeoForge data maps,
 * generated in memory from the block transform and transformer appender entries held by
 * BlockTransformHelper. addPackFinders registers the pack, and the game then asks instances of
 * this class for metadata, namespaces and resources. Each resource lookup returns an encoder that
 * reads the helper's current lists when opened, groups them by key and serializes them to JSON. A
 * data map file is offered only while its list is non-empty, and nothing is cached, so every open
 * encodes again.
 */
package net.solnerio.solnerio_core.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.component.BlockTransformer.BlockTransformData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.conditions.WithConditions;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapEntry;
import net.neoforged.neoforge.registries.datamaps.DataMapFile;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.builtin.BlockTransformAppender;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;
import net.neoforged.neoforge.registries.datamaps.builtin.Transformable;
import net.solnerio.solnerio_core.api.common.helper.BlockTransformHelper;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Hidden built-in data pack that generates NeoForge block transform data maps from the entries registered in {@link BlockTransformHelper}.
 */
public final class BlockTransformDataMapPackResources implements PackResources {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    private static final String NAMESPACE = "neoforge";
    private static final String TRANSFORMABLES_PATH = "data_maps/block/transformables.json";
    private static final String APPENDERS_PATH = "data_maps/block_transformer/block_transform_appenders.json";

    private static final Identifier TRANSFORMABLES_LOCATION = Identifier.fromNamespaceAndPath(NAMESPACE, TRANSFORMABLES_PATH);
    private static final Identifier APPENDERS_LOCATION = Identifier.fromNamespaceAndPath(NAMESPACE, APPENDERS_PATH);

    private final PackLocationInfo location;

    private BlockTransformDataMapPackResources(PackLocationInfo location) {
        this.location = location;
    }

    public static void addPackFinders(AddPackFindersEvent event) {

        // Only server data pack discovery gets this pack, and it is skipped when the event reports
        // itself as trusted.
        if (event.getPackType() != PackType.SERVER_DATA || event.isTrusted()) {
            return;
        }

        PackLocationInfo packInfo = new PackLocationInfo("solnerio_core:block_transforms", Component.literal("Solnerio Core Block Transforms"), PackSource.BUILT_IN, Optional.empty());

        // Both paths build a fresh instance that holds nothing but its location info, so metadata
        // and resources come from equivalent objects.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openMetadata(PackLocationInfo info) {
                return new BlockTransformDataMapPackResources(info);
            }

            @Override
            public Stream<PackResources> openResources(PackLocationInfo info, Pack.Metadata metadata) {
                return Stream.of(new BlockTransformDataMapPackResources(info));
            }
        };

        // readMetaAndCreate opens the pack through openMetadata and reads getMetadataSection
        // below; the config marks the pack as required and places it at the bottom of the pack
        // order without fixing its position there.
        Pack pack = Pack.readMetaAndCreate(packInfo, supplier, PackType.SERVER_DATA, new PackSelectionConfig(true, Pack.Position.BOTTOM, false));

        // A null pack means its metadata could not be read, and nothing is registered; otherwise
        // the hidden copy is handed to every consumer the repository source is given.
        if (pack != null) {
            Pack hidden = pack.hidden();
            event.addRepositorySource(c -> c.accept(hidden));
        }
    }

    @Override
    public PackLocationInfo location() {
        return this.location;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getRootResource(String... segments) {
        // The pack has no root files, so every root lookup finds nothing.
        return null;
    }

    @Override
    public <T> @Nullable T getMetadataSection(MetadataSectionType<T> serializer) {
        // Both the server-specific and the fallback metadata types get the same section, declaring
        // the current game's server data pack version range.
        if (serializer == PackMetadataSection.SERVER_TYPE || serializer == PackMetadataSection.FALLBACK_TYPE) {
            return (T) new PackMetadataSection(Component.literal("Solnerio Core Generated Block Transforms"), SharedConstants.getCurrentVersion().packVersion(PackType.SERVER_DATA).minorRange());
        }
        return null;
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        // Only the neoforge namespace is reported, and only for server data; other namespaces
        // never reach getResource or listResources with a match.
        return type == PackType.SERVER_DATA ? Set.of(NAMESPACE) : Set.of();
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
        if (type != PackType.SERVER_DATA) {
            return null;
        }

        // The returned supplier is a method reference, so encoding happens when the stream is
        // opened, not here; each file exists only while the helper holds at least one entry of its
        // kind.
        if (TRANSFORMABLES_LOCATION.equals(location) && !BlockTransformHelper.getBlockTransforms().isEmpty()) {
            return BlockTransformDataMapPackResources::encodeTransformables;
        }

        if (APPENDERS_LOCATION.equals(location) && !BlockTransformHelper.getTransformerAppenders().isEmpty()) {
            return BlockTransformDataMapPackResources::encodeAppenders;
        }

        return null;
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != PackType.SERVER_DATA || !NAMESPACE.equals(namespace)) {
            return;
        }

        // A file is listed only if its helper list is non-empty and it lies under the requested
        // directory.
        if (!BlockTransformHelper.getBlockTransforms().isEmpty() && matchesDirectory(path, TRANSFORMABLES_PATH)) {
            output.accept(TRANSFORMABLES_LOCATION, BlockTransformDataMapPackResources::encodeTransformables);
        }

        if (!BlockTransformHelper.getTransformerAppenders().isEmpty() && matchesDirectory(path, APPENDERS_PATH)) {
            output.accept(APPENDERS_LOCATION, BlockTransformDataMapPackResources::encodeAppenders);
        }
    }

    @Override
    public void close() {
    }

    private static boolean matchesDirectory(String requestedDirectory, String resourcePath) {
        // An empty directory matches everything. For "data_maps/block", the check becomes
        // "data_maps/block/transformables.json".startsWith("data_maps/block/"), which is true. For
        // "data_maps/bl", the prefix is "data_maps/bl/", which does not match, so partial folder
        // names are rejected.
        return requestedDirectory.isEmpty() || resourcePath.startsWith(requestedDirectory + "/");
    }

    private static InputStream encodeTransformables() {
        // Outer map has one entry per block, inner map one transform per transformer; linked maps
        // keep blocks in registration order.
        Map<ResourceKey<Block>, Map<ResourceKey<BlockTransformer>, BlockTransformData>> grouped = new LinkedHashMap<>();

        for (BlockTransformHelper.BlockTransformEntry entry : BlockTransformHelper.getBlockTransforms()) {
            Block block = entry.block().get();

            // An entry whose block supplier yields null is logged and left out, so one bad entry
            // does not drop the rest.
            if (block == null) {
                LOGGER.warn("Skipping block transform for {} because block supplier returned null", entry.transformer().identifier());
                continue;
            }

            // A block missing from the block registry has no key to attach data to, so it is
            // skipped as well.
            Optional<ResourceKey<Block>> blockKey = BuiltInRegistries.BLOCK.getResourceKey(block);

            if (blockKey.isEmpty()) {
                LOGGER.warn("Skipping block transform for unregistered block {} targeting {}", block, entry.transformer().identifier());
                continue;
            }

            BlockTransformData data = entry.transformData().get();

            if (data == null) {
                LOGGER.warn("Skipping block transform for {} targeting {} because transform data supplier returned null", blockKey.get().identifier(), entry.transformer().identifier());
                continue;
            }

            Map<ResourceKey<BlockTransformer>, BlockTransformData> perBlock = grouped.computeIfAbsent(blockKey.get(), ignored -> new LinkedHashMap<>());
            // A later entry for the same block and transformer replaces the earlier data. For
            // example, entries for one block with transformers X and Y give one Transformable
            // holding both, while two entries with X keep only the second.
            BlockTransformData previous = perBlock.put(entry.transformer(), data);

            if (previous != null) {
                LOGGER.warn("Duplicate block transform registered for block {} and transformer {}; overwriting previous entry", blockKey.get().identifier(), entry.transformer().identifier());
            }
        }

        Map<Either<TagKey<Block>, ResourceKey<Block>>, Optional<WithConditions<DataMapEntry<Transformable>>>> values = new LinkedHashMap<>();

        for (Map.Entry<ResourceKey<Block>, Map<ResourceKey<BlockTransformer>, BlockTransformData>> entry : grouped.entrySet()) {
            // Map.copyOf gives an unmodifiable copy whose iteration order is not guaranteed to
            // match registration order.
            Transformable transformable = new Transformable(Map.copyOf(entry.getValue()));
            // Each block is addressed directly by key, never by tag, and the entry's replace flag
            // is false.
            values.put(Either.right(entry.getKey()), Optional.of(new WithConditions<>(new DataMapEntry<>(transformable, false))));
        }

        return encodeDataMapFile(Registries.BLOCK, NeoForgeDataMaps.TRANSFORMABLES, values);
    }

    private static InputStream encodeAppenders() {
        // Unlike transformables, appenders keep every entry: several data values for the same
        // transformer accumulate in a list in registration order rather than overwriting one
        // another.
        Map<ResourceKey<BlockTransformer>, List<BlockTransformData>> grouped = new LinkedHashMap<>();

        for (BlockTransformHelper.TransformerAppendEntry entry : BlockTransformHelper.getTransformerAppenders()) {
            // A null data value is logged and skipped; the transformer still gets a file entry if
            // any other non-null data targets it.
            BlockTransformData data = entry.transformData().get();

            if (data == null) {
                LOGGER.warn("Skipping block transform appender for {} because transform data supplier returned null", entry.transformer().identifier());
                continue;
            }

            grouped.computeIfAbsent(entry.transformer(), ignored -> new ArrayList<>()).add(data);
        }

        Map<Either<TagKey<BlockTransformer>, ResourceKey<BlockTransformer>>, Optional<WithConditions<DataMapEntry<BlockTransformAppender>>>> values = new LinkedHashMap<>();

        for (Map.Entry<ResourceKey<BlockTransformer>, List<BlockTransformData>> entry : grouped.entrySet()) {
            // List.copyOf keeps the accumulated order in an unmodifiable list.
            BlockTransformAppender appender = new BlockTransformAppender(List.copyOf(entry.getValue()));
            values.put(Either.right(entry.getKey()), Optional.of(new WithConditions<>(new DataMapEntry<>(appender, false))));
        }

        return encodeDataMapFile(Registries.BLOCK_TRANSFORMER, NeoForgeDataMaps.BLOCK_TRANSFORM_APPENDERS, values);
    }

    private static <T, R> InputStream encodeDataMapFile(ResourceKey<Registry<R>> registry, DataMapType<R, T> type, Map<Either<TagKey<R>, ResourceKey<R>>, Optional<WithConditions<DataMapEntry<T>>>> values) {
        // Serialization uses a context built from the built-in registry of registries only, not
        // from a loaded world's registries.
        RegistryOps<JsonElement> ops = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).createSerializationContext(JsonOps.INSTANCE);
        // The file does not ask to replace earlier files of the same data map and lists no
        // removals.
        DataMapFile<T, R> file = new DataMapFile<>(false, values, List.of());

        // An encoding error is thrown as an IllegalStateException naming the data map, so opening
        // the resource fails instead of yielding partial JSON.
        JsonElement json = DataMapFile.codec(registry, type).encodeStart(ops, file)
                .getOrThrow((error) -> new IllegalStateException("Failed to encode virtual data map " + type.id() + ": " + error));

        // The whole file is built in memory and handed out as a stream of UTF-8 bytes.
        return new ByteArrayInputStream(GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
