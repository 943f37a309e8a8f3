package helper;

import PWESharedPreferences.MerchentPaymentInfoHandler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The amounts a payment screen shows, from the payment info the gateway gave at initiate: per mode
 * ("upi", "netbanking", "cashcard", "ola", "debitcard", "debitatm", "emi") the amount to pay with
 * its convenience fee included and the fee alone; and, once a discount code is applied, the
 * discounted amounts per mode view ("debitcardview", ...).
 */
public class PayAmountHelper {
    private final MerchentPaymentInfoHandler payinfoHandler;

    public PayAmountHelper(Context context) {
        payinfoHandler = new MerchentPaymentInfoHandler(context);
    }

    /** The transaction's own amount, before fees and discounts. */
    public float getInitialPaymentAmount() {
        // 0 when the payment info has no "amount".
        return (float) payinfoHandler.getPaymentInfo().optDouble("amount", 0);
    }

    /** The amount to pay in this mode, convenience fee included. */
    public float getPaymentAmount(String mode) {
        return modeAmount(mode, "amount");
    }

    public float getConvenienceFee(String mode) {
        return modeAmount(mode, "fee");
    }

    public float getDiscountAmount(String modeView) {
        return discounted(modeView, "discount_amount");
    }

    /** The transaction amount less the discount. */
    public float getDiscountedAmountPayable(String modeView) {
        return discounted(modeView, "discounted_amount_payable");
    }

    /** What is paid with the discount: the discounted amount plus its convenience fee. */
    public float getDiscountedPaymentAmount(String modeView) {
        return discounted(modeView, "discounted_payment_amount");
    }

    public float getDiscountedConvenienceFee(String modeView) {
        return discounted(modeView, "discounted_convenience_fee");
    }

    /**
     * Records a discount code as applied (with its code, type and the gateway's amounts as JSON
     * text) or, with false, drops the applied one.
     */
    public void resetAppliedCouponFlag(boolean applied, String code, String type, String amounts) {
        payinfoHandler.setAppliedDiscount(applied, code, type, amounts);
    }

    /**
     * 0 when "amounts" or the mode's entry is missing, which reads the same as a real zero.
     */
    private float modeAmount(String mode, String field) {
        JSONObject amounts = payinfoHandler.getPaymentInfo().optJSONObject("amounts");
        JSONObject forMode = amounts == null ? null : amounts.optJSONObject(mode);
        return forMode == null ? 0 : (float) forMode.optDouble(field, 0);
    }

    private float discounted(String modeView, String field) {
        // With no code applied, every discounted value is 0. A 0 here therefore means no discount,
        // not a free payment.
        if (!payinfoHandler.getIsDiscountCouponApplied()) {
            return 0;
        }
        try {
            JSONObject amounts = new JSONObject(payinfoHandler.getAppliedDiscountAmounts());
            // The amounts hold only for the mode view they were applied under. For example, a code
            // applied with "debitcardview" gives 0 when asked for "upi".
            return modeView.equals(amounts.optString("mode")) ? (float) amounts.optDouble(field, 0) : 0;
        } catch (JSONException e) {
            return 0;
        }
    }
}
