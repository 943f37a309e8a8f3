/*
 * Holds four string properties of a channel (chtitle, chlogo, chmrp and ptype) behind plain
 * getters and setters, with no validation.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PackageChannelsDetails {

    private String chtitle;
    private String chlogo;
    /**
     * chmrp is stored as text, so sorting or summing these values needs parsing by the caller; a
     * value such as "10" sorts before "9" as a string.
     */
    private String chmrp;
    private String ptype;


    public String getChtitle() {
        return chtitle;
    }

    public void setChtitle(String chtitle) {
        this.chtitle = chtitle;
    }

    public String getChlogo() {
        return chlogo;
    }

    public void setChlogo(String chlogo) {
        this.chlogo = chlogo;
    }

    public String getChmrp() {
        return chmrp;
    }

    public void setChmrp(String chmrp) {
        this.chmrp = chmrp;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

}
