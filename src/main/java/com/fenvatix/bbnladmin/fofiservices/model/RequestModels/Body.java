/*
 * Holds three lists, one each under voip, fofi and internet, with plain setters and getters that
 * store and return the list references as given; toString prints all three.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.List;

public class Body{
	private List<VoipItem> voip;
	private List<FofiItem> fofi;
	private List<InternetItem> internet;

	public void setVoip(List<VoipItem> voip){
		this.voip = voip;
	}

	public List<VoipItem> getVoip(){
		return voip;
	}

	public void setFofi(List<FofiItem> fofi){
		this.fofi = fofi;
	}

	public List<FofiItem> getFofi(){
		return fofi;
	}

	public void setInternet(List<InternetItem> internet){
		this.internet = internet;
	}

	public List<InternetItem> getInternet(){
		return internet;
	}

	/**
	 * A null list prints as the text null inside its quotes, because string concatenation turns a
	 * null reference into that word.
	 */
	@Override
 	public String toString(){
		return 
			"Body{" + 
			"voip = '" + voip + '\'' + 
			",fofi = '" + fofi + '\'' + 
			",internet = '" + internet + '\'' + 
			"}";
		}
}
