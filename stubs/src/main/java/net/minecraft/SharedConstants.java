// Stand-in for Minecraft's SharedConstants: the current version's pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {

    private static final Version CURRENT = new Version(new PackFormat(88, 0), new PackFormat(69, 0));

    /**
     * Always returns fixed formats; the game throws here until its version is detected.
     */
    public static Version getCurrentVersion() {
        return CURRENT;
    }

    public record Version(PackFormat serverData, PackFormat clientResources) {

        public PackFormat packVersion(PackType type) {
            return type == PackType.SERVER_DATA ? this.serverData : this.clientResources;
        }
    }

    public record PackFormat(int major, int minor) {

        public PackFormatRange minorRange() {
            return new PackFormatRange(new PackFormat(this.major, 0), this);
        }
    }

    public record PackFormatRange(PackFormat min, PackFormat max) {
    }
}
