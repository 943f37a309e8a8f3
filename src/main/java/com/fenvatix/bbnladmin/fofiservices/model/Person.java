package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * A ticket subject kept with its server id; it is only stored, never read back.
 */
public class Person {
    private String id;
    private String name;

    /**
     * Stores both values as given and checks neither for null or empty.
     */
    public Person(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
