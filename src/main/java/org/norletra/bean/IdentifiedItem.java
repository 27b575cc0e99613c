/*
 * A SettingsState whose two-argument constructor stores the id as the level, then sets the title.
 */
package org.norletra.bean;

public class IdentifiedItem extends SettingsState {

    public IdentifiedItem() {

    }

    public IdentifiedItem(int id, String title) {
        setLevel(id);
        setTitle(title);
    }
}
