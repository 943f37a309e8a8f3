package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import java.util.ArrayList;

/**
 * Operators found within 500 m of a location; it has no status block.
 */
public class OperatorsIn500mModel {
    /**
     * Null, not an empty list, when the reply has no result key.
     */
    private ArrayList<NearByOprDetails> result;

    public ArrayList<NearByOprDetails> getResult() {
        return result;
    }
}
