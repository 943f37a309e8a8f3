/*
 * Pairs a genStatusModel status with a list of ImageUploadToCloundDetails as body. The list is
 * stored and returned by reference, so callers share it, and null means no body was set.
 */
package com.fenvatix.bbnladmin.fofiservices.test;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

import java.util.ArrayList;

public class ImageUploadToCloudResponseModel {

    private genStatusModel status;
    private ArrayList<ImageUploadToCloundDetails> body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ArrayList<ImageUploadToCloundDetails> getBody() {
        return body;
    }

    public void setBody(ArrayList<ImageUploadToCloundDetails> body) {
        this.body = body;
    }
}
