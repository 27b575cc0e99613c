/*
 * Adds a selection flag, false until set, to the VoiceFavoFolder entity.
 */
package org.norletra.bean;

import org.norletra.db.entity.VoiceFavoFolder;

public class SelectableFolder extends VoiceFavoFolder {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
