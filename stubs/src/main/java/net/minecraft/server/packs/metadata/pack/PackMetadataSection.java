// Stand-in for Minecraft's PackMetadataSection: a pack's description and supported formats.
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionType;

public record PackMetadataSection(Component description, SharedConstants.PackFormatRange supportedFormats) {

    public static final MetadataSectionType<PackMetadataSection> SERVER_TYPE = new MetadataSectionType<>("pack.server");
    public static final MetadataSectionType<PackMetadataSection> FALLBACK_TYPE = new MetadataSectionType<>("pack");
}
