/*
 * Read and write access to a checkbox's checked state, implemented by CheckboxMixin.
 */
package net.solnerio.solnerio_core.util;

public interface SelectableCheckbox {

    boolean isSelected();

    void setSelected(boolean selected);

}
