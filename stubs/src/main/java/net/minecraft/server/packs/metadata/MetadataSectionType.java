// Stand-in for Minecraft's MetadataSectionType: a named section of pack.mcmeta.
package net.minecraft.server.packs.metadata;

public record MetadataSectionType<T>(String name) {
}
