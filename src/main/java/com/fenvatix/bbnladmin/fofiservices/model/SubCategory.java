/*
 * Holds a subcategory name, an id and a selected flag as public fields.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class SubCategory {
    public String subcategory_name = null;
    public boolean selected = false;
    public String subCategory_id = null;
}
