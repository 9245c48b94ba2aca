/*
 * Runs the mod outside the game to show it working end to end. It constructs SolnerioCore on a
 * fresh event bus and registers a few blocks in the built-in block registry. It passes those
 * blocks to BlockTransformHelper's registration methods. It then posts AddPackFindersEvent for
 * server data and client resources, printing each pack found and the data-map files it serves
 * under neoforge/data_maps. Finally it casts a Checkbox to SelectableCheckbox and prints both
 * views of its selection after a select, a deselect and a press. The mod must be built first,
 * because its constructor is what adds the pack-finder listener that the event posts rely on.
 */
package net.solnerio.solnerio_core.example;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.solnerio.solnerio_core.SolnerioCore;
import net.solnerio.solnerio_core.api.common.helper.BlockTransformHelper;
import net.solnerio.solnerio_core.api.common.registry.RegistryEntry;
import net.solnerio.solnerio_core.util.SelectableCheckbox;

/**
 * Plays NeoForge's part and a using mod's part: starts the mod, registers transforms, reads the hidden pack and
 * selects a checkbox through the mixin.
 */
public final class Example {

    public static void main(String[] args) throws IOException {
        IEventBus modBus = BusBuilder.builder().build();
        // Adds the pack-finder listener to modBus; without it the posts below reach no listener
        // and every source list stays empty.
        new SolnerioCore(modBus);

        // The two logs stay RegistryEntry values so the overload taking entries is used; the other
        // blocks are unwrapped to plain Block.
        RegistryEntry<Block, Block> mossyLog = entry("mossy_log");
        RegistryEntry<Block, Block> strippedMossyLog = entry("stripped_mossy_log");
        Block copperTile = block("copper_tile");
        Block waxedCopperTile = block("waxed_copper_tile");
        Block weatheredCopperTile = block("weathered_copper_tile");
        Block peat = block("peat");
        Block peatPath = block("peat_path");
        Block peatFarmland = block("peat_farmland");

        // Each call appends to BlockTransformHelper's static lists, and the pack encodes those
        // lists when a file is opened, so all of this must run before the loop below reads the
        // files.
        BlockTransformHelper.registerStripping(mossyLog, strippedMossyLog);
        BlockTransformHelper.registerWaxOff(waxedCopperTile, copperTile);
        BlockTransformHelper.registerFlattening(peat, peatPath);
        // Tilling with an explicit loot table key; the helper's test shows that key becomes the
        // transform's loot, dropped at the clicked face.
        BlockTransformHelper.registerTilling(peat, peatFarmland,
                ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("example", "blocks/peat_tilled")));
        // The scraping data is built inside a supplier and registered for the axe as a tool-wide
        // appender rather than as a per-block transform.
        BlockTransformHelper.registerAxe(() -> BlockTransformHelper.createScraping(weatheredCopperTile, copperTile));

        for (PackType type : List.of(PackType.SERVER_DATA, PackType.CLIENT_RESOURCES)) {
            List<RepositorySource> sources = new ArrayList<>();
            // The false argument marks the post as untrusted; the pack test shows that only
            // untrusted server data gets the pack, so CLIENT_RESOURCES should print 0 pack(s).
            modBus.post(new AddPackFindersEvent(type, sources::add, false));
            List<Pack> packs = new ArrayList<>();
            // Each registered source pushes its packs into the list through the callback.
            sources.forEach(source -> source.loadPacks(packs::add));
            System.out.println(type + ": " + packs.size() + " pack(s) added");
            for (Pack pack : packs) {
                System.out.println(pack.getId() + " hidden=" + pack.isHidden() + " required=" + pack.isRequired());
                // Takes the first resources of the opened pack; orElseThrow fails if the pack
                // opens to none.
                PackResources resources = pack.open().findFirst().orElseThrow();
                resources.listResources(PackType.SERVER_DATA, "neoforge", "data_maps", (id, file) -> {
                    try (InputStream in = file.get()) {
                        System.out.println(id + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // The listing callback cannot throw a checked IOException, so a read
                        // failure is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                });
            }
        }

        Checkbox checkbox = new Checkbox();
        // The cast succeeds only when the mixin has made Checkbox implement SelectableCheckbox;
        // without it this line throws ClassCastException.
        SelectableCheckbox selectable = (SelectableCheckbox) checkbox;
        selectable.setSelected(true);
        printSelection("select", selectable, checkbox);
        selectable.setSelected(false);
        printSelection("deselect", selectable, checkbox);
        // onPress flips the same field that setSelected wrote: select gives true, deselect gives
        // false, and the press turns it back to true.
        checkbox.onPress();
        printSelection("press", selectable, checkbox);
    }

    private static void printSelection(String step, SelectableCheckbox selectable, Checkbox checkbox) {
        // Prints both reads so the output shows that the interface and the widget agree.
        System.out.println("after " + step + ": isSelected()=" + selectable.isSelected() + " selected()=" + checkbox.selected());
    }

    private static Block block(String name) {
        return entry(name).value();
    }

    /**
     * The key is created apart from the holder but from the same example:<name> id, so the entry
     * answers key checks for that id.
     */
    private static RegistryEntry<Block, Block> entry(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("example", name);
        Holder<Block> holder = Registry.registerForHolder(BuiltInRegistries.BLOCK, id, new Block());
        return new RegistryEntry<>(ResourceKey.create(Registries.BLOCK, id), holder);
    }
}
