package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of a KYC document upload response: the uploaded document's reference id (what kyc/remove
 * takes as docrefid) and the url its image is shown from.
 */
public class uploadDocRefDetails {
    /**
     * Keep docrefid, because removing the document later needs it rather than the url.
     */
    private String docrefid;
    private String url;

    public String getDocrefid() {
        return docrefid;
    }

    public String getUrl() {
        return url;
    }
}
