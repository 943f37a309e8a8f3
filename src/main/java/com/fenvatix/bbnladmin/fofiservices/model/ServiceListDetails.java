/*
 * Plain mutable bean: each of the nine fields has a setter that stores the value as given and a
 * getter that returns it, with no checks or defaults, so null and empty text pass straight
 * through. Both code that builds a row and a reflective mapper work on these fields directly.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One service offered in the app; every value, id included, is text and img is a path relative to the server.
 */
public class ServiceListDetails {
    /**
     * id is text, so two services match by string equality, not numeric value; "01" and "1" are
     * different ids.
     */
    private String id;
    private String title;
    private String img;
    private String description;
    private String icon;
    /**
     * commission and planavailable are kept as text; any number or flag test on them must parse
     * the string and treat null as unset.
     */
    private String commission;
    private String planavailable;
    private String keyword;
    private String servicetype;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPlanavailable() {
        return planavailable;
    }

    public void setPlanavailable(String planavailable) {
        this.planavailable = planavailable;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
