package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One entry of a checkable filter list: a title and whether it is ticked.
 */
public class StateVO {
    private String title;
    /**
     * Starts unticked until setSelected is called.
     */
    private boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
