/*
 * State of one music list row: the file path or the built-in theme marker, whether it shows as
 * selected, and whether it can be deleted; both flags start false.
 */
package com.fenreren.ie.lolaroid3.helpers;

public final class MusicItem {
    private String path;
    private boolean selected = false;
    private boolean deletable = false;

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
    
    public final boolean isSelected() {
        return selected;
    }

    public final boolean isDeletable() {
        return deletable;
    }

}
