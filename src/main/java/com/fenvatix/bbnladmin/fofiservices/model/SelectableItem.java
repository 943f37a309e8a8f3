package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * A service or plan row in the selection dialog: a copy of the details plus its checked state.
 * equals is left as identity, which the single-selection loop relies on.
 */
public class SelectableItem extends AvailableServiceDetails {
    private boolean isSelected = false;

    public SelectableItem(AvailableServiceDetails item, boolean isSelected) {
        // Copies only id, title, description and keyword; any other field of the source stays at
        // its default.
        super();
        setId(item.getId());
        setTitle(item.getTitle());
        setDescription(item.getDescription());
        setKeyword(item.getKeyword());
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
