// Stand-in for Minecraft's Pack: a discovered pack with its metadata, selection config and visibility.
package net.minecraft.server.packs.repository;

import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public final class Pack {

    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;
    private final boolean hidden;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig, boolean hidden) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
        this.hidden = hidden;
    }

    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
        try (PackResources pack = resources.openMetadata(location)) {
            PackMetadataSection section = type == PackType.SERVER_DATA ? pack.getMetadataSection(PackMetadataSection.SERVER_TYPE) : null;
            if (section == null) {
                section = pack.getMetadataSection(PackMetadataSection.FALLBACK_TYPE);
            }
            // Keeps only the description and checks no pack format, while Minecraft also reads
            // compatibility, features and overlays.
            return section == null ? null : new Pack(location, resources, new Metadata(section.description()), selectionConfig, false);
        }
    }

    public Pack hidden() {
        return new Pack(this.location, this.resources, this.metadata, this.selectionConfig, true);
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isRequired() {
        return this.selectionConfig.required();
    }

    public String getId() {
        return this.location.id();
    }

    /**
     * Yields a stream, whereas Minecraft's Pack.open returns a single PackResources.
     */
    public Stream<PackResources> open() {
        return this.resources.openResources(this.location, this.metadata);
    }

    public record Metadata(Component description) {
    }

    public enum Position {
        BOTTOM
    }

    public interface ResourcesSupplier {

        PackResources openMetadata(PackLocationInfo location);

        Stream<PackResources> openResources(PackLocationInfo location, Metadata metadata);
    }
}
