/*
 * Reply model shared by the ticket list call and the new-connection ticket status call, both of
 * which return it. Gson fills a status block and a list of BodyBean entries, one per ticket. Every
 * member has a getter only and is set by Gson.
 */
package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

import java.util.ArrayList;

/**
 * A list of raised tickets: a status and one entry per ticket.
 */
public class getTicketsResponseModel {
    private genStatusModel status;
    /**
     * Gson leaves this null, not empty, when the reply has no body key, so check for null before
     * iterating.
     */
    private ArrayList<BodyBean> body;

    public genStatusModel getStatus() {
        return status;
    }

    public ArrayList<BodyBean> getBody() {
        return body;
    }

    /**
     * One raised ticket with its assignee; every value, times included, is text.
     */
    public static class BodyBean {
        private String tid;
        /**
         * This ticket's own state as text, separate from the reply-level status block above.
         */
        private String status;
        private String subject;
        private String assigned;
        /**
         * Both times are the server's text, passed through unparsed, so any date handling belongs
         * to whoever reads them.
         */
        private String risedtime;
        private String solvedtime;
        private String empimg;
        private String empname;
        private String empmobile;
        private String reqtdsrv;

        public String getTid() {
            return tid;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getAssigned() {
            return assigned;
        }

        public String getRisedtime() {
            return risedtime;
        }

        public String getSolvedtime() {
            return solvedtime;
        }

        public String getEmpimg() {
            return empimg;
        }

        public String getEmpname() {
            return empname;
        }

        public String getEmpmobile() {
            return empmobile;
        }

        public String getReqtdsrv() {
            return reqtdsrv;
        }
    }
}
