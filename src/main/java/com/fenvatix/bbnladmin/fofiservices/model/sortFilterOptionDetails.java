/*
 * Holds three lists of IdTitleStringModel entries, under orderchname, orderchnno and
 * orderchnprice, each exposed by a getter and setter that pass the list reference through
 * unchanged.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class sortFilterOptionDetails {
	/**
	 * Each list is null until its setter runs.
	 */
	private ArrayList<IdTitleStringModel> orderchname;
	private ArrayList<IdTitleStringModel> orderchnno;
	private ArrayList<IdTitleStringModel> orderchnprice;
	
	public ArrayList<IdTitleStringModel> getOrderchname() {
		return orderchname;
	}
	public void setOrderchname(ArrayList<IdTitleStringModel> orderchname) {
		this.orderchname = orderchname;
	}
	public ArrayList<IdTitleStringModel> getOrderchnno() {
		return orderchnno;
	}
	public void setOrderchnno(ArrayList<IdTitleStringModel> orderchnno) {
		this.orderchnno = orderchnno;
	}
	public ArrayList<IdTitleStringModel> getOrderchnprice() {
		return orderchnprice;
	}
	public void setOrderchnprice(ArrayList<IdTitleStringModel> orderchnprice) {
		this.orderchnprice = orderchnprice;
	}
}
