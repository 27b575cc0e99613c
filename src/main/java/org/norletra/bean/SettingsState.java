/*
 * Mutable holder for a settings entry: a title and url string, four boolean flags and an integer
 * level, each with a plain getter and setter. Setters store values as given with no checks, so a
 * fresh instance has null strings, false flags and level 0 until something sets them.
 */
package org.norletra.bean;

public class SettingsState {
    private String title;
    private String url;
    private boolean enabled;
    private boolean selected;
    private boolean checked;
    private int level;
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public int getLevel() {
        return level;
    }

    /**
     * Any int is stored, including negatives; no range is enforced here.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
