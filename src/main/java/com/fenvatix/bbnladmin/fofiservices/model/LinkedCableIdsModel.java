/*
 * Pairs a genStatusModel status with an ArrayList of LinkedCableIdsDetails as its body. The fields
 * have package access, and the getter returns the list itself, not a copy.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class LinkedCableIdsModel {
    genStatusModel status;
    ArrayList<LinkedCableIdsDetails> body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ArrayList<LinkedCableIdsDetails> getBody() {
        return body;
    }

    public void setBody(ArrayList<LinkedCableIdsDetails> body) {
        this.body = body;
    }
}
