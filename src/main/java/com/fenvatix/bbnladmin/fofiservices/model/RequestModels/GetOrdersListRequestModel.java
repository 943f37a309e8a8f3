/*
 * Carries the filters of an order list query as strings set once by the constructor: user,
 * service, order number, transaction and order date ranges, and a payment mode. It has no getters
 * or setters, so values leave it only through toString or reflection.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class GetOrdersListRequestModel {

	
	/**
	 * Date strings are stored exactly as passed; no format or ordering is checked, so a from value
	 * later than its till value is kept unchanged.
	 */
	public GetOrdersListRequestModel(String userid, String username, String servid, String ordernumber,
									 String txndatefrom, String txndatetill, String orderdatefrom,
									 String orderdatetill, String paymentmode) {
		
		this.userid = userid;
		this.username = username;
		this.servid = servid;
		this.ordernumber = ordernumber;
		this.txndatefrom = txndatefrom;
		this.txndatetill = txndatetill;
		this.orderdatefrom= orderdatefrom;
		this.orderdatetill = orderdatetill;
		this.paymentmode = paymentmode;
	}

	private String userid;
	
	private String username;

	private String servid;

	private String ordernumber;

	private String txndatefrom;

	private String txndatetill;

	private String orderdatefrom;

	private String orderdatetill;

	private String paymentmode;

	/**
	 * servid is printed without quotes, unlike the other values.
	 */
	@Override
	public String toString() {
		return "GetOrdersListRequestModel{" +
				"userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", servid=" + servid +
				", ordernumber='" + ordernumber + '\'' +
				", txndatefrom='" + txndatefrom + '\'' +
				", txndatetill='" + txndatetill + '\'' +
				", orderdatefrom='" + orderdatefrom + '\'' +
				", orderdatetill='" + orderdatetill + '\'' +
				", paymentmode='" + paymentmode + '\'' +
				'}';
	}
}
