package listeners;

import org.json.JSONObject;

import datamodels.DiscountCodeDataModel;

/**
 * The payment screen's side of applying a discount code: it checks its own inputs for the code,
 * takes a code picked from the list, and redraws its amounts once a code is applied.
 */
public interface DiscountCodeListener {
    /** {"status", "bin_number", "bank_wallet_name", "card_id", "error_message"}. */
    JSONObject validateApplyDiscount(String code);

    /**
     * Gets the picked code together with its row in the list.
     */
    void applySelectedDiscountCode(DiscountCodeDataModel dataModel, int position);

    /**
     * Called after a code is recorded as applied, to redraw from PayAmountHelper's amounts.
     */
    void setBasicPaymentInfo();
}
