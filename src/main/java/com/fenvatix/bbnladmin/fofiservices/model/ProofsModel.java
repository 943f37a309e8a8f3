/*
 * Wraps a list of ProofsDetails whose accessors are named getAprvdproofs and setAprvdproofs rather
 * than after the proofs field.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class ProofsModel {

    ArrayList<ProofsDetails> proofs;

    public ArrayList<ProofsDetails> getAprvdproofs() {
        return proofs;
    }

    public void setAprvdproofs(ArrayList<ProofsDetails> proofs) {
        this.proofs = proofs;
    }
}
