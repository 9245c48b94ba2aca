// Stand-in for NeoForge's AddPackFindersEvent: collects repository sources for one pack type.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's event, this stub has no addPackFinders helper, so sources arrive only through
 * addRepositorySource.
 */
public class AddPackFindersEvent extends Event {

    private final PackType packType;
    private final Consumer<RepositorySource> sources;
    private final boolean trusted;

    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources, boolean trusted) {
        this.packType = packType;
        this.sources = sources;
        this.trusted = trusted;
    }

    public void addRepositorySource(RepositorySource source) {
        this.sources.accept(source);
    }

    public PackType getPackType() {
        return this.packType;
    }

    public boolean isTrusted() {
        return this.trusted;
    }
}
