/*
 * Tests the hidden pack that the mod adds through AddPackFindersEvent and the two data-map files
 * it serves. These files are encoded from BlockTransformHelper's lists each time one is opened.
 * One bus and one mod instance are built in a static block shared by all tests. The tests run in a
 * fixed order: the first two check the pack and its files before and after registering, and the
 * third then adds data that cannot be encoded. The helper methods post the event, open the single
 * pack, list files under a path into an insertion-ordered map and parse a file as JSON.
 */
package net.solnerio.solnerio_core.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.solnerio.solnerio_core.SolnerioCore;
import net.solnerio.solnerio_core.api.common.helper.BlockTransformHelper;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Ordered: the helper's lists only grow, and the served files are read before and after registering.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BlockTransformDataMapPackResourcesTest {

    private static final IEventBus MOD_BUS = BusBuilder.builder().build();

    static {
        // Built in a static initializer so the listener is on MOD_BUS before the first test posts.
        new SolnerioCore(MOD_BUS);
    }

    @Test
    @Order(1)
    void hiddenRequiredPackIsAddedForUntrustedServerDataOnly() {
        // An untrusted post for server data finds exactly one pack; a trusted post or a
        // client-resources post finds none.
        List<Pack> packs = findPacks(PackType.SERVER_DATA, false);
        assertEquals(1, packs.size());
        assertEquals("solnerio_core:block_transforms", packs.get(0).getId());
        assertTrue(packs.get(0).isHidden());
        assertTrue(packs.get(0).isRequired());

        assertEquals(List.of(), findPacks(PackType.SERVER_DATA, true));
        assertEquals(List.of(), findPacks(PackType.CLIENT_RESOURCES, false));
    }

    @Test
    @Order(2)
    void packServesBothDataMapsEncodedFromTheRegisteredEntries() throws IOException {
        PackResources pack = openPack();
        Identifier transformables = Identifier.fromNamespaceAndPath("neoforge", "data_maps/block/transformables.json");
        // Before this test registers anything, the pack lists no file and getResource gives null.
        assertEquals(Map.of(), list(pack, ""));
        assertNull(pack.getResource(PackType.SERVER_DATA, transformables));

        Block dirt = block("dirt");
        Block path = block("dirt_path");
        Block farmland = block("farmland");
        Block coarseDirt = block("coarse_dirt");
        // Two flattenings and one tilling of dirt merge into a single test:dirt entry with one
        // transform per tool; the later shovel registration wins, so the shovel target is
        // dirt_path, not farmland.
        BlockTransformHelper.registerFlattening(dirt, farmland);
        BlockTransformHelper.registerFlattening(dirt, path);
        BlockTransformHelper.registerTilling(dirt, farmland);
        // A block supplier returning null is expected to be left out of the file, since only
        // test:dirt appears.
        BlockTransformHelper.registerStripping(() -> null, () -> path);
        // One ready and one lazy shovel appender both end up in the shovel array (size 2); the hoe
        // appender returning null adds no hoe key.
        BlockTransformHelper.registerShovel(BlockTransformHelper.createFlattening(coarseDirt, path));
        BlockTransformHelper.registerShovel(() -> BlockTransformHelper.createFlattening(farmland, path));
        BlockTransformHelper.registerHoe(() -> null);

        // The path filter matches whole segments: data_maps/bl matches nothing, and
        // data_maps/block gives the block file but not block_transformer.
        assertEquals(Map.of(), list(pack, "data_maps/bl"));
        assertEquals(List.of(transformables), List.copyOf(list(pack, "data_maps/block").keySet()));
        Map<Identifier, IoSupplier<InputStream>> files = list(pack, "data_maps");
        assertEquals(2, files.size());

        JsonObject blocks = read(pack.getResource(PackType.SERVER_DATA, transformables)).getAsJsonObject("values");
        assertEquals(List.of("test:dirt"), List.copyOf(blocks.keySet()));
        JsonObject dirtTransforms = blocks.getAsJsonObject("test:dirt").getAsJsonObject("value").getAsJsonObject("transforms");
        assertEquals("test:dirt_path", dirtTransforms.getAsJsonObject("minecraft:shovel").get("target").getAsString());
        assertEquals("test:farmland", dirtTransforms.getAsJsonObject("minecraft:hoe").get("target").getAsString());

        JsonObject appenders = read(files.get(Identifier.fromNamespaceAndPath("neoforge", "data_maps/block_transformer/block_transform_appenders.json"))).getAsJsonObject("values");
        assertEquals(List.of("minecraft:shovel"), List.copyOf(appenders.keySet()));
        assertEquals(2, appenders.getAsJsonObject("minecraft:shovel").getAsJsonObject("value").getAsJsonArray("transforms").size());
    }

    @Test
    @Order(3)
    void unencodableDataFailsWhenTheFileIsOpened() {
        // Blocks never put in the registry cannot be encoded, and the failure appears only when
        // the file is read through get(), not when the pack lists it.
        BlockTransformHelper.registerAxe(BlockTransformHelper.createStripping(new Block(), new Block()));
        IoSupplier<InputStream> appenders = list(openPack(), "").get(Identifier.fromNamespaceAndPath("neoforge", "data_maps/block_transformer/block_transform_appenders.json"));
        assertTrue(assertThrows(IllegalStateException.class, appenders::get).getMessage().startsWith("Failed to encode virtual data map neoforge:block_transform_appenders"));
    }

    private static List<Pack> findPacks(PackType type, boolean trusted) {
        List<Pack> packs = new ArrayList<>();
        // The finder is handed a consumer that loads each source's packs straight into the list.
        MOD_BUS.post(new AddPackFindersEvent(type, source -> source.loadPacks(packs::add), trusted));
        return packs;
    }

    private static PackResources openPack() {
        // Opens the first pack found; this fails when no pack or no resources are found.
        return findPacks(PackType.SERVER_DATA, false).get(0).open().findFirst().orElseThrow();
    }

    private static Map<Identifier, IoSupplier<InputStream>> list(PackResources pack, String path) {
        Map<Identifier, IoSupplier<InputStream>> files = new LinkedHashMap<>();
        // files::put keeps the listing order, so keySet can be compared as a list.
        pack.listResources(PackType.SERVER_DATA, "neoforge", path, files::put);
        return files;
    }

    private static JsonObject read(IoSupplier<InputStream> file) throws IOException {
        try (InputStream in = file.get()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static Block block(String name) {
        // Registered under the test namespace, so the encoded ids read test:<name>.
        return Registry.registerForHolder(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("test", name), new Block()).value();
    }
}
