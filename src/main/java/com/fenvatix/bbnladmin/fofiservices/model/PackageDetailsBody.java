/*
 * Wraps a list of PackageDetails as result; toString prints the list through each element's own
 * toString.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class PackageDetailsBody {
    private ArrayList<PackageDetails> result;

    @Override
    public String toString() {
        return "PackageDetailsBody{" +
                "result=" + result +
                '}';
    }

    public ArrayList<PackageDetails> getResult() {
        return result;
    }

    public void setResult(ArrayList<PackageDetails> result) {
        this.result = result;
    }
}
