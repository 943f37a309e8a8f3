/*
 * Holds a list of PackageChannelsDetails under result and one PackageChannlesTotalDetails under
 * totals, each with a plain getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class packageChannelsBodyModel {

	/**
	 * result stays null, not empty, until its setter runs.
	 */
	private ArrayList<PackageChannelsDetails> result;
    private PackageChannlesTotalDetails totals;

	public ArrayList<PackageChannelsDetails> getResult() {
		return result;
	}
	public void setResult(ArrayList<PackageChannelsDetails> result) {
		this.result = result;
	}
	public PackageChannlesTotalDetails getTotals() {
		return totals;
	}
	public void setTotals(PackageChannlesTotalDetails totals) {
		this.totals = totals;
	}

}
