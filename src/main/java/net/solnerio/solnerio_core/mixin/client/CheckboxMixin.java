/*
 * Merges this class into Minecraft's Checkbox so any checkbox can be cast to SelectableCheckbox;
 * @Shadow binds the private selected field, which both methods read and write.
 */
package net.solnerio.solnerio_core.mixin.client;

import net.minecraft.client.gui.components.Checkbox;
import net.solnerio.solnerio_core.util.SelectableCheckbox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Checkbox.class)
public class CheckboxMixin implements SelectableCheckbox {

    // The checkbox's selected state
    @Shadow
    private boolean selected;

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Assigns directly, storing the given value as is.
        this.selected = selected;
    }
}
