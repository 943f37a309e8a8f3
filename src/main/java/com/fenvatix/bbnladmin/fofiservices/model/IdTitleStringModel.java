package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * A filter or sort option: an id and a title, both text.
 */
public class IdTitleStringModel {
    private String id;
    private String title;

    /**
     * The id is text even for numeric options, so compare it with equals, not ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
