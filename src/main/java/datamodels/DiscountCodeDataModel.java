package datamodels;

/**
 * A discount code the gateway offers for one payment mode, with the text that describes it.
 */
public class DiscountCodeDataModel {
    private String discount_code;
    private String discount_description;

    /**
     * getDiscountCodeList fills both with optString, so a missing key arrives as "", not null.
     */
    public DiscountCodeDataModel(String discount_code, String discount_description) {
        this.discount_code = discount_code;
        this.discount_description = discount_description;
    }

    /**
     * This text is what applyCode sends to the gateway when the code is picked from the list.
     */
    public String getDiscount_code() {
        return discount_code;
    }

    public String getDiscount_description() {
        return discount_description;
    }
}
