// Stand-in for NeoForge's data map entry: a value and its replace flag.
package net.neoforged.neoforge.registries.datamaps;

public record DataMapEntry<T>(T value, boolean replace) {
}
