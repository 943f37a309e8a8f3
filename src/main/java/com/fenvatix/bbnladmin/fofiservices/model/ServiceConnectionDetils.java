package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One connection of a user on a service; only its product name is used.
 */
public class ServiceConnectionDetils {
    private String product_name;

    public String getProduct_name() {
        return product_name;
    }

    /**
     * The setter lets code build a connection row without a response.
     */
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
