/*
 * Mutable bean for one ticket: each of ten text fields has a setter that stores the value as given
 * and a getter that returns it, with no validation or defaults, so null and empty strings pass
 * straight through.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One service ticket with its assignee; every value, times included, is text.
 */
public class TicketDetailsModel {
    private String tid;
    private String status;
    private String subject;
    private String assigned;
    /**
     * risedtime and solvedtime hold raw text in whatever format the source sends; sorting or
     * comparing them needs parsing first, since text order matches time order only for fixed-width
     * formats.
     */
    private String risedtime;
    private String solvedtime;
    /**
     * empimg, empname and empmobile describe the assignee but are set separately from assigned, so
     * nothing here keeps them in step with it.
     */
    private String empimg;
    private String empname;
    private String empmobile;
    private String reqtdsrv;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAssigned() {
        return assigned;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public String getRisedtime() {
        return risedtime;
    }

    public void setRisedtime(String risedtime) {
        this.risedtime = risedtime;
    }

    public String getSolvedtime() {
        return solvedtime;
    }

    public void setSolvedtime(String solvedtime) {
        this.solvedtime = solvedtime;
    }

    public String getEmpimg() {
        return empimg;
    }

    public void setEmpimg(String empimg) {
        this.empimg = empimg;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getEmpmobile() {
        return empmobile;
    }

    public void setEmpmobile(String empmobile) {
        this.empmobile = empmobile;
    }

    public String getReqtdsrv() {
        return reqtdsrv;
    }

    public void setReqtdsrv(String reqtdsrv) {
        this.reqtdsrv = reqtdsrv;
    }
}
