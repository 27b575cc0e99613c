/*
 * Holds the display state of one selectable item: a label plus checked and enabled flags, all
 * replaceable through setters after construction.
 */
package net.sourceforge.gallarel.model;

public class ItemState {

    private String label;

    private boolean checked;
    /**
     * The only constructor always overwrites this true initializer, so the enabled argument
     * decides the starting value.
     */
    private boolean enabled = true;


    public ItemState(String label, boolean checked, boolean enabled) {
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
