// Stand-in for Minecraft's SoundEvents: the tool sounds, registered in the sound event registry.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {

    public static final Holder<SoundEvent> AXE_STRIP = register("item.axe.strip");
    public static final Holder<SoundEvent> AXE_SCRAPE = register("item.axe.scrape");
    public static final Holder<SoundEvent> AXE_WAX_OFF = register("item.axe.wax_off");
    public static final Holder<SoundEvent> SHOVEL_FLATTEN = register("item.shovel.flatten");
    public static final Holder<SoundEvent> HOE_TILL = register("item.hoe.till");

    private static Holder<SoundEvent> register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        // These events carry no range, unlike Minecraft's, which are built as variable-range
        // events.
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }
}
