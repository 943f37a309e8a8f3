/*
 * Names a category and holds its SubCategory list in public, mutable fields.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class Category {
    public String category_name = null;
    public ArrayList<SubCategory> subcategory_array = new ArrayList<SubCategory>();
}
