/*
 * Collects the details of one order and its payment: identifiers, amounts, modes and statuses as
 * strings, four id lists and a list of denominations. An order is filled in through setters,
 * logged with toString and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor form a pair that must stay in step, because both walk the same 38 values
 * in the same sequence. CREATOR is how the platform reaches that constructor when it unmarshals.
 * That sequence is not the declaration order: txnstatus and denominations come before
 * cblextenperiod.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvatix.bbnladmin.fofiservices.model.DenominationModel;

import java.util.ArrayList;
import java.util.List;

public class GenerateOrderRequestDataModel implements Parcelable {

    /**
     * Every scalar value, amounts and statuses included, is a String; nothing in this class parses
     * or checks them.
     */
    private String userid;

    private String username;

    private String servid;

    /**
     * paidamount, gatewaycharges and cashpaid are text, so any sum or comparison has to parse them
     * first.
     */
    private String paidamount;

    private String paymentmode;

    private String gateway;

    private String gatewaytxnid;

    /**
     * banktxnid and banktransid are separate fields, each with its own getter, setter and parcel
     * slot.
     */
    private String banktxnid;

    private String bankname;

    private String orderedbytype;

    /**
     * The four id lists are written with writeStringList and read with createStringArrayList,
     * which is why they are typed ArrayList<String>.
     */
    private ArrayList<String> channelid;

    private ArrayList<String> packageid;

    private ArrayList<String> pkgcode;

    private ArrayList<String> lcochid;

    private String transactionid;

    private String payrequest;

    private  String payresponse;

    private String cblextenperiod;

    private String fofiboxid;

    private String planid;

    private String priceid;

    private String voipnumber;

    private String txnstatus;

    /**
     * Reached through two getter and setter pairs, getDenominations/setDenominations and
     * getDenominationModels/setDenominationModels, which all act on this one field.
     */
    private List<DenominationModel> denominations;

    /**
     * A month count arrives as text such as "3" rather than as an int.
     */
    private  String numberOfMonths;

    private String onl_pymt_typ;

    private String banktransid;

    private String gatewaycharges;

    private String usagecompleted;

    private String cashpaid;

    private String applicationname;

    /**
     * paymode and paymentmode are likewise distinct fields that are set, printed and parcelled
     * separately.
     */
    private String paymode;

    private String paydoneby;

    private String payreceivedby;

    private String renewstatus;

    private String apiopid;

    private String formtype;

    private String receivedremark;

    /**
     * Accessors store and return the objects as given, so lists are shared with the caller, not
     * copied.
     */
    public String getUserid() {
        return userid;
    }

    public String getCblextenperiod() {
        return cblextenperiod;
    }

    public void setCblextenperiod(String cblextenperiod) {
        this.cblextenperiod = cblextenperiod;
    }

    public String getFofiboxid() {
        return fofiboxid;
    }

    public void setFofiboxid(String fofiboxid) {
        this.fofiboxid = fofiboxid;
    }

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

    public String getVoipnumber() {
        return voipnumber;
    }

    public void setVoipnumber(String voipnumber) {
        this.voipnumber = voipnumber;
    }


    public ArrayList<String> getPkgcode() {
        return pkgcode;
    }

    public void setPkgcode(ArrayList<String> pkgcode) {
        this.pkgcode = pkgcode;
    }

    public ArrayList<String> getLcochid() {
        return lcochid;
    }

    public void setLcochid(ArrayList<String> lcochid) {
        this.lcochid = lcochid;
    }

    public List<DenominationModel> getDenominations() {
		return denominations;
	}

	public void setDenominations(List<DenominationModel> denominations) {
		this.denominations = denominations;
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

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getGatewaytxnid() {
        return gatewaytxnid;
    }

    public void setGatewaytxnid(String gatewaytxnid) {
        this.gatewaytxnid = gatewaytxnid;
    }

    public String getBanktxnid() {
        return banktxnid;
    }

    public void setBanktxnid(String banktxnid) {
        this.banktxnid = banktxnid;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getOrderedbytype() {
        return orderedbytype;
    }

    public void setOrderedbytype(String orderedbytype) {
        this.orderedbytype = orderedbytype;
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

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getPayrequest() {
        return payrequest;
    }

    public void setPayrequest(String payrequest) {
        this.payrequest = payrequest;
    }

    public String getPayresponse() {
        return payresponse;
    }

    public void setPayresponse(String payresponse) {
        this.payresponse = payresponse;
    }

    public String getTxnstatus() {
        return txnstatus;
    }

    public void setTxnstatus(String txnstatus) {
        this.txnstatus = txnstatus;
    }

    /**
     * Prints all 38 values; lists print through their own toString, and a null field shows as
     * null. The full payrequest and payresponse strings are included, so the output grows with
     * them.
     */
    @Override
    public String toString() {
        return "GenerateOrderRequestDataModel{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", servid='" + servid + '\'' +
                ", paidamount='" + paidamount + '\'' +
                ", paymentmode='" + paymentmode + '\'' +
                ", gateway='" + gateway + '\'' +
                ", gatewaytxnid='" + gatewaytxnid + '\'' +
                ", banktxnid='" + banktxnid + '\'' +
                ", bankname='" + bankname + '\'' +
                ", orderedbytype='" + orderedbytype + '\'' +
                ", channelid=" + channelid +
                ", packageid=" + packageid +
                ", pkgcode=" + pkgcode +
                ", lcochid=" + lcochid +
                ", transactionid='" + transactionid + '\'' +
                ", payrequest='" + payrequest + '\'' +
                ", payresponse='" + payresponse + '\'' +
                ", cblextenperiod='" + cblextenperiod + '\'' +
                ", fofiboxid='" + fofiboxid + '\'' +
                ", planid='" + planid + '\'' +
                ", priceid='" + priceid + '\'' +
                ", voipnumber='" + voipnumber + '\'' +
                ", txnstatus='" + txnstatus + '\'' +
                ", denominations=" + denominations +
                ", numberOfMonths='" + numberOfMonths + '\'' +
                ", onl_pymt_typ='" + onl_pymt_typ + '\'' +
                ", banktransid='" + banktransid + '\'' +
                ", gatewaycharges='" + gatewaycharges + '\'' +
                ", usagecompleted='" + usagecompleted + '\'' +
                ", cashpaid='" + cashpaid + '\'' +
                ", applicationname='" + applicationname + '\'' +
                ", paymode='" + paymode + '\'' +
                ", paydoneby='" + paydoneby + '\'' +
                ", payreceivedby='" + payreceivedby + '\'' +
                ", renewstatus='" + renewstatus + '\'' +
                ", apiopid='" + apiopid + '\'' +
                ", formtype='" + formtype + '\'' +
                ", receivedremark='" + receivedremark + '\'' +
                '}';
    }

    /**
     * Writes every field, the denominations as a list of serializable values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. A Parcel carries no field names, so each write must be
        // matched by the read at the same position in the Parcel constructor. Adding a field means
        // inserting a write and a read at the same point in both lists. A missing or swapped pair
        // shifts every later value; for example, dropping the txnstatus write would make the
        // constructor read the denominations data as txnstatus.
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(servid);
        dest.writeString(paidamount);
        dest.writeString(paymentmode);
        dest.writeString(gateway);
        dest.writeString(gatewaytxnid);
        dest.writeString(banktxnid);
        dest.writeString(bankname);
        dest.writeString(orderedbytype);
        // writeStringList accepts a null list and marks it so that createStringArrayList returns
        // null on the reading side.
        dest.writeStringList(channelid);
        dest.writeStringList(packageid);
        dest.writeStringList(pkgcode);
        dest.writeStringList(lcochid);
        dest.writeString(transactionid);
        dest.writeString(payrequest);
        dest.writeString(payresponse);
        // txnstatus and denominations are written here, ahead of cblextenperiod, although they are
        // declared later; the constructor reads them at this same point.
        dest.writeString(txnstatus);
        // writeList writes each element through Parcel.writeValue, so every DenominationModel must
        // be a type that method can marshal, or the write throws at runtime.
        dest.writeList(denominations);
        dest.writeString(cblextenperiod);
        dest.writeString(fofiboxid);
        dest.writeString(planid);
        dest.writeString(priceid);
        dest.writeString(voipnumber);
        // The values from numberOfMonths onward come last in both the write order and the read
        // order.
        dest.writeString(numberOfMonths);
        dest.writeString(onl_pymt_typ);
        dest.writeString(banktransid);
        dest.writeString(gatewaycharges);
        dest.writeString(usagecompleted);
        dest.writeString(cashpaid);
        dest.writeString(applicationname);
        dest.writeString(paymode);
        dest.writeString(paydoneby);
        dest.writeString(payreceivedby);
        dest.writeString(renewstatus);
        dest.writeString(apiopid);
        dest.writeString(formtype);
        dest.writeString(receivedremark);
    }

    /**
     * No-argument constructor for building an order through setters; every field starts null.
     */
    public GenerateOrderRequestDataModel() {
    }

    /**
     * Zero reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Alias of getDenominations; both return the same list.
     */
    public List<DenominationModel> getDenominationModels() {
        return denominations;
    }

    /**
     * Alias of setDenominations; whichever of the two is called last decides the value.
     */
    public void setDenominationModels(List<DenominationModel> denominations) {
        this.denominations = denominations;
    }

    public String getNumberOfMonths() {
        return numberOfMonths;
    }

    public void setNumberOfMonths(String numberOfMonths) {
        this.numberOfMonths = numberOfMonths;
    }

    public String getOnl_pymt_typ() {
        return onl_pymt_typ;
    }

    public void setOnl_pymt_typ(String onl_pymt_typ) {
        this.onl_pymt_typ = onl_pymt_typ;
    }

    public String getBanktransid() {
        return banktransid;
    }

    public void setBanktransid(String banktransid) {
        this.banktransid = banktransid;
    }

    public String getGatewaycharges() {
        return gatewaycharges;
    }

    public void setGatewaycharges(String gatewaycharges) {
        this.gatewaycharges = gatewaycharges;
    }

    public String getUsagecompleted() {
        return usagecompleted;
    }

    public void setUsagecompleted(String usagecompleted) {
        this.usagecompleted = usagecompleted;
    }

    public String getCashpaid() {
        return cashpaid;
    }

    public void setCashpaid(String cashpaid) {
        this.cashpaid = cashpaid;
    }

    /**
     * The only getter for applicationname, so code that reads that value must call this name as
     * spelled.
     */
    public String getApplicatapplicationnameionname() {
        return applicationname;
    }

    public void setApplicationname(String applicationname) {
        this.applicationname = applicationname;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getPaydoneby() {
        return paydoneby;
    }

    public void setPaydoneby(String paydoneby) {
        this.paydoneby = paydoneby;
    }

    public String getPayreceivedby() {
        return payreceivedby;
    }

    public void setPayreceivedby(String payreceivedby) {
        this.payreceivedby = payreceivedby;
    }

    public String getRenewstatus() {
        return renewstatus;
    }

    public void setRenewstatus(String renewstatus) {
        this.renewstatus = renewstatus;
    }

    public String getApiopid() {
        return apiopid;
    }

    public void setApiopid(String apiopid) {
        this.apiopid = apiopid;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public String getReceivedremark() {
        return receivedremark;
    }

    public void setReceivedremark(String receivedremark) {
        this.receivedremark = receivedremark;
    }

    /**
     * The platform looks this field up by the exact name CREATOR to rebuild instances, so renaming
     * it or making it non-static stops unmarshalling.
     */
    public static final Parcelable.Creator<GenerateOrderRequestDataModel> CREATOR = new Parcelable.Creator<GenerateOrderRequestDataModel>() {
        @Override
        public GenerateOrderRequestDataModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must read in writeToParcel's order.
            return new GenerateOrderRequestDataModel(source);
        }

        @Override
        public GenerateOrderRequestDataModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new GenerateOrderRequestDataModel[size];
        }
    };

    /**
     * Reads the 38 values back in writeToParcel's order. Each read consumes the next value in the
     * parcel, so position alone decides which field receives which value.
     */
    public GenerateOrderRequestDataModel(Parcel in) {
        userid = in.readString();
        username = in.readString();
        servid = in.readString();
        paidamount = in.readString();
        paymentmode = in.readString();
        gateway = in.readString();
        gatewaytxnid = in.readString();
        banktxnid = in.readString();
        bankname = in.readString();
        orderedbytype = in.readString();
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        channelid = in.createStringArrayList();
        packageid = in.createStringArrayList();
        pkgcode = in.createStringArrayList();
        lcochid = in.createStringArrayList();
        transactionid = in.readString();
        payrequest = in.readString();
        payresponse = in.readString();
        txnstatus = in.readString();
        // Passes DenominationModel's class loader so the element classes written by writeList can
        // be resolved; the returned list holds whatever elements writeList stored.
        denominations = in.readArrayList(DenominationModel.class.getClassLoader());
        cblextenperiod = in.readString();
        fofiboxid = in.readString();
        planid = in.readString();
        priceid = in.readString();
        voipnumber = in.readString();
        numberOfMonths = in.readString();
        onl_pymt_typ = in.readString();
        banktransid = in.readString();
        gatewaycharges = in.readString();
        usagecompleted = in.readString();
        cashpaid = in.readString();
        applicationname = in.readString();
        paymode = in.readString();
        paydoneby = in.readString();
        payreceivedby = in.readString();
        renewstatus = in.readString();
        apiopid = in.readString();
        formtype = in.readString();
        receivedremark = in.readString();
    }
}
