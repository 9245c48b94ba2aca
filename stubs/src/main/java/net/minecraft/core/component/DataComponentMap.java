// Stand-in for Minecraft's DataComponentMap.
package net.minecraft.core.component;

public interface DataComponentMap {

    DataComponentMap EMPTY = new DataComponentMap() {};
}
