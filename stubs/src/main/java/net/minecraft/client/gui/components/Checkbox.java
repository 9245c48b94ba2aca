// Stand-in for Minecraft's Checkbox widget: its selection only.
package net.minecraft.client.gui.components;

public class Checkbox {

    private boolean selected;

    public boolean selected() {
        return this.selected;
    }

    public void onPress() {
        this.selected = !this.selected;
    }
}
