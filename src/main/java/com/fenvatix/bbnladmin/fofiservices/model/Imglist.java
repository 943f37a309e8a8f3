/*
 * Gson maps the JSON keys content, desc, descId and id onto these fields, and the setters also let
 * a caller build a slide by hand. @Expose marks each field for both directions when Gson is built
 * to skip fields without that annotation.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ad slide: content is the image URL; desc, descId and id are kept as text.
 */
public class Imglist {
    /**
     * Holds the image address a caller loads for the slide.
     */
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("descId")
    private String descId;
    @Expose
    @SerializedName("id")
    private String id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescId() {
        return descId;
    }

    public void setDescId(String descId) {
        this.descId = descId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
