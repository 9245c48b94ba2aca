/*
 * Checks that the mixin lets any Checkbox be cast to SelectableCheckbox, and that this interface
 * and the widget share one field: after setSelected(true), one press reads back false.
 */
package net.solnerio.solnerio_core.mixin.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.components.Checkbox;
import net.solnerio.solnerio_core.util.SelectableCheckbox;

import org.junit.jupiter.api.Test;

class CheckboxMixinTest {

    @Test
    void everyCheckboxIsSelectableThroughItsOwnField() {
        Checkbox checkbox = new Checkbox();
        SelectableCheckbox selectable = (SelectableCheckbox) checkbox;

        selectable.setSelected(true);
        assertTrue(checkbox.selected());
        checkbox.onPress();
        assertFalse(selectable.isSelected());
    }
}
