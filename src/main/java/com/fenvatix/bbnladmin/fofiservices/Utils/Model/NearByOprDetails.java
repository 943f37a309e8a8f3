/*
 * Holds one nearby operator as the server reports it, with a getter and setter per field and no
 * checks or conversion. Gson fills it inside OperatorsIn500mModel's result list, and leaves any
 * field null when the reply omits it.
 */
package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

/**
 * An operator near a location: position as text (may be ""), name, id, contact number and address.
 */
public class NearByOprDetails {
    /**
     * The coordinates stay text, so a caller that needs numbers must parse them itself and must
     * allow for the empty string.
     */
    private String latitude;
    private String longitude;
    private String opr_name;
    private String opt_id;
    private String cnum;
    private String optrAddr;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpr_name() {
        return opr_name;
    }

    public void setOpr_name(String opr_name) {
        this.opr_name = opr_name;
    }

    public String getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getOptrAddr() {
        return optrAddr;
    }

    public void setOptrAddr(String optrAddr) {
        this.optrAddr = optrAddr;
    }
}
