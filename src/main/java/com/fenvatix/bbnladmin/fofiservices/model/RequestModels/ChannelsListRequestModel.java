/*
 * Carries a channel list query that the constructor builds in one step. The class has no setters
 * or getters, so after construction its values leave the object only through toString or
 * reflection-based serialization.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.ArrayList;

public class ChannelsListRequestModel {


    /**
     * Stores each argument as given, and lists by reference, so later changes to a caller's list
     * show up in this object.
     */
    public ChannelsListRequestModel(String userid, String username, ArrayList<String> genres, ArrayList<String> lang, ArrayList<String> broadcasters, String stream, String price, String sort, ArrayList<String> channelid) {
        this.userid = userid;
        this.username = username;
        this.genres = genres;
        this.lang = lang;
        this.broadcasters = broadcasters;
        this.stream = stream;
        this.price = price;
        this.sort = sort;
        this.channelid = channelid;
    }
 
 

	private String userid;
 
	private String username;

	private ArrayList<String> genres;

	private ArrayList<String> lang;

	private ArrayList<String> broadcasters;

	private String stream;

	private String price;
	
	private String sort;

	private ArrayList<String> channelid;


	/**
	 * The labels printed for genres and broadcasters differ from the field names, so text searched
	 * in logs must use the labels shown here.
	 */
	@Override
	public String toString() {
		return "ChannelsListRequestModel{" +
				"userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", generes=" + genres +
				", lang=" + lang +
				", broadcaster=" + broadcasters +
				", stream='" + stream + '\'' +
				", price='" + price + '\'' +
				", sort='" + sort + '\'' +
				", channelid=" + channelid +
				'}';
	}
}
