/*
 * Groups ServiceConnectionDetils entries into three lists, voip, fofi and internet, each with a
 * getter and setter that share the list reference with the caller.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class UserConnectionDetails {

	/**
	 * A list that is never set stays null rather than empty, so readers have to check for null
	 * before iterating.
	 */
	private ArrayList<ServiceConnectionDetils> voip;
	private ArrayList<ServiceConnectionDetils> fofi;
	private ArrayList<ServiceConnectionDetils> internet;
	public ArrayList<ServiceConnectionDetils> getFofi() {
		return fofi;
	}
	public void setFofi(ArrayList<ServiceConnectionDetils> fofi) {
		this.fofi = fofi;
	}
	public ArrayList<ServiceConnectionDetils> getVoip() {
		return voip;
	}
	public void setVoip(ArrayList<ServiceConnectionDetils> voip) {
		this.voip = voip;
	}
	public ArrayList<ServiceConnectionDetils> getInternet() {
		return internet;
	}
	public void setInternet(ArrayList<ServiceConnectionDetils> internet) {
		this.internet = internet;
	}
}
