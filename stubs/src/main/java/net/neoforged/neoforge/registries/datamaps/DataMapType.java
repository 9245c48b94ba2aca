// Stand-in for NeoForge's DataMapType.
package net.neoforged.neoforge.registries.datamaps;

import net.minecraft.resources.Identifier;

public record DataMapType<R, T>(Identifier id) {
}
