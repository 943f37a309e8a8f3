/*
 * Mutable holder of thirteen values, each with a plain getter and setter: plan, price, service,
 * user and box identifiers, a voice number, servapptype, cblextenperiod, and four string lists
 * (channelid, packageid, lcochid, pkgcode). Only the implicit constructor exists, so every value
 * is null until its setter runs.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.ArrayList;

public class CommonPaymentInfoRequestModel {

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

    private String planid;

    private String priceid;

	private  String servapptype;

	public String getServapptype() {
		return servapptype;
	}

	public void setServapptype(String servapptype) {
		this.servapptype = servapptype;
	}

	private String servid;

	private String userid;

	public String getServid() {
		return servid;
	}

	public void setServid(String servid) {
		this.servid = servid;
	}


	private String username;

	private String fofi_box_id;

	private String voipnumber;

    /**
     * The list setters keep the caller's list rather than a copy, and the getters return that same
     * list, so edits made through either side are shared.
     */
    private ArrayList<String> channelid;

	private ArrayList<String> packageid;

	private ArrayList<String> lcochid;

	private ArrayList<String> pkgcode;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFofi_box_id() {
		return fofi_box_id;
	}

	public void setFofi_box_id(String fofi_box_id) {
		this.fofi_box_id = fofi_box_id;
	}

	public String getVoipnumber() {
		return voipnumber;
	}

	public void setVoipnumber(String voipnumber) {
		this.voipnumber = voipnumber;
	}

	public ArrayList<String> getChannelid() {
		return channelid;
	}

	public void setChannelid(ArrayList<String> channelid) {
		this.channelid = channelid;
	}

	public ArrayList<String> getPackageid() {
		return packageid;
	}

	public void setPackageid(ArrayList<String> packageid) {
		this.packageid = packageid;
	}

	public ArrayList<String> getLcochid() {
		return lcochid;
	}

	public void setLcochid(ArrayList<String> lcochid) {
		this.lcochid = lcochid;
	}

	public ArrayList<String> getPkgcode() {
		return pkgcode;
	}

	public void setPkgcode(ArrayList<String> pkgcode) {
		this.pkgcode = pkgcode;
	}

	public String getCblextenperiod() {
		return cblextenperiod;
	}

	public void setCblextenperiod(String cblextenperiod) {
		this.cblextenperiod = cblextenperiod;
	}

	/**
	 * Held as a string like the other scalar values; nothing in this class checks its format or
	 * content.
	 */
	private String cblextenperiod;
}
