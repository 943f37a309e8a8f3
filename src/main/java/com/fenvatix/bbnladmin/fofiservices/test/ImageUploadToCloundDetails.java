package com.fenvatix.bbnladmin.fofiservices.test;

/**
 * Result of one uploaded image: file name, size and status ("success" or another value), all text.
 * It is also the data-binding variable item of the upload status row.
 */
public class ImageUploadToCloundDetails {
    private String filename;
    /**
     * filesize is text and is shown as sent.
     */
    private String filesize;
    /**
     * Any status other than "success" counts as a failed upload.
     */
    private String status;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
