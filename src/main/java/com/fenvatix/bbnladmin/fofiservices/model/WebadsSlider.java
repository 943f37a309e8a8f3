/*
 * Maps a JSON object with count and imglist keys through Gson, naming each key with SerializedName
 * and marking both fields with Expose.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebadsSlider {

    /**
     * Integer rather than int, so an absent count stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    @Expose
    @SerializedName("imglist")
    private List<Imglist> imglist = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Imglist> getImglist() {
        return imglist;
    }

    public void setImglist(List<Imglist> imglist) {
        this.imglist = imglist;
    }

}
