/*
 * Holds one EMI plan as filled in through its setters and read back through its getters. It
 * computes nothing and checks nothing, so the figures relate to each other only as whatever filled
 * them made them. Until set, both strings are null and every number is 0.0.
 */
package datamodels;

/**
 * One EMI plan of a bank: monthly amount, tenure in months, rate and the totals.
 */
public class EmiPlansModel {
    /**
     * The plan's identifier and its descriptive text, kept exactly as set.
     */
    private String emi_plan_id, emi_desc;
    /**
     * Every figure is a double, tenure included. No setter ties one figure to another, so
     * emi_total_cost does not change when emi_amount or emi_tenure does.
     */
    private double emi_amount, principal_amount, emi_tenure, emi_roi, emi_process_flat, emi_discount, emi_interest, emi_total_cost;

    public String getEmi_plan_id() { return emi_plan_id; }
    public void setEmi_plan_id(String emi_plan_id) { this.emi_plan_id = emi_plan_id; }
    public String getEmi_desc() { return emi_desc; }
    public void setEmi_desc(String emi_desc) { this.emi_desc = emi_desc; }
    public double getEmi_amount() { return emi_amount; }
    public void setEmi_amount(double emi_amount) { this.emi_amount = emi_amount; }
    public double getPrincipal_amount() { return principal_amount; }
    public void setPrincipal_amount(double principal_amount) { this.principal_amount = principal_amount; }
    public double getEmi_tenure() { return emi_tenure; }
    public void setEmi_tenure(double emi_tenure) { this.emi_tenure = emi_tenure; }
    public double getEmi_roi() { return emi_roi; }
    public void setEmi_roi(double emi_roi) { this.emi_roi = emi_roi; }
    public double getEmi_process_flat() { return emi_process_flat; }
    public void setEmi_process_flat(double emi_process_flat) { this.emi_process_flat = emi_process_flat; }
    public double getEmi_discount() { return emi_discount; }
    public void setEmi_discount(double emi_discount) { this.emi_discount = emi_discount; }
    public double getEmi_interest() { return emi_interest; }
    public void setEmi_interest(double emi_interest) { this.emi_interest = emi_interest; }
    public double getEmi_total_cost() { return emi_total_cost; }
    public void setEmi_total_cost(double emi_total_cost) { this.emi_total_cost = emi_total_cost; }
}
