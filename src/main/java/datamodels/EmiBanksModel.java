package datamodels;

import java.util.ArrayList;

/**
 * A bank that offers EMI, with the plans the gateway computed for the amount. toString is the name
 * the bank lists show.
 */
public class EmiBanksModel {
    private String id, bank_code, bank_logo, bank_display_name;
    /**
     * Starts empty, so getEmi_list is non-null unless setEmi_list is given null.
     */
    private ArrayList<EmiPlansModel> emi_list = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public void setBank_display_name(String bank_display_name) {
        this.bank_display_name = bank_display_name;
    }

    public String getBank_display_name() {
        return bank_display_name;
    }

    /**
     * Keeps the caller's list itself, so later changes by the caller show here.
     */
    public void setEmi_list(ArrayList<EmiPlansModel> emi_list) {
        this.emi_list = emi_list;
    }

    public ArrayList<EmiPlansModel> getEmi_list() {
        return emi_list;
    }

    /**
     * Null until setBank_display_name is called.
     */
    @Override
    public String toString() {
        return bank_display_name;
    }
}
