/*
 * Groups option lists: genres, languages and broadcasters as IdTitleDetails, price and stream as
 * IdTitleStringModel, plus one sortFilterOptionDetails value. Every getter returns the stored list
 * itself, and every field is package-private, so same-package code can also reach the fields
 * directly.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class FilterOptionDetails {

    ArrayList<IdTitleDetails> genres;
    ArrayList<IdTitleDetails> languages;
    ArrayList<IdTitleDetails> broadcasters;
    ArrayList<IdTitleStringModel> price;
    ArrayList<IdTitleStringModel> stream;
    sortFilterOptionDetails sort;

    /**
     * The accessor pair is spelled getGeneres and setGeneres while the field is genres; code that
     * looks up accessors by name must use this spelling.
     */
    public ArrayList<IdTitleDetails> getGeneres() {
        return genres;
    }

    public void setGeneres(ArrayList<IdTitleDetails> genres) {
        this.genres = genres;
    }

    public ArrayList<IdTitleDetails> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<IdTitleDetails> languages) {
        this.languages = languages;
    }

    public ArrayList<IdTitleDetails> getBroadcasters() {
        return broadcasters;
    }

    public void setBroadcasters(ArrayList<IdTitleDetails> broadcasters) {
        this.broadcasters = broadcasters;
    }

    public ArrayList<IdTitleStringModel> getPrice() {
        return price;
    }

    public void setPrice(ArrayList<IdTitleStringModel> price) {
        this.price = price;
    }

    public ArrayList<IdTitleStringModel> getStream() {
        return stream;
    }

    public void setStream(ArrayList<IdTitleStringModel> stream) {
        this.stream = stream;
    }

    public sortFilterOptionDetails getSort() {
        return sort;
    }

    public void setSort(sortFilterOptionDetails sort) {
        this.sort = sort;
    }
}
