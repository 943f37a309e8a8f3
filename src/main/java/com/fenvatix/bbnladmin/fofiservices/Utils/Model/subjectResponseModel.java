package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import java.util.ArrayList;

/**
 * The ticket subjects a user may pick from; it has no status block that callers read.
 */
public class subjectResponseModel {
    /**
     * Null when the reply lacks body.
     */
    private ArrayList<BodyBean> body;

    public ArrayList<BodyBean> getBody() {
        return body;
    }

    /**
     * One subject with its id, both text.
     */
    public static class BodyBean {
        /**
         * Both stay text; the id is never parsed as a number here.
         */
        private String id;
        private String subject;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }
    }
}
