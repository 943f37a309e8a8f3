package PWESharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment in hand, kept in preferences for every screen of the kit: what the gateway answered
 * to the kit's initiate call (access key, merchant, amounts per mode, discount codes, coupons,
 * cancel reasons) plus the host's pay_mode and txnid, the discount code applied now and the worth
 * of the coupons selected.
 */
public class MerchentPaymentInfoHandler {
    /**
     * Private to this app; setPaymentInfo clears the whole file, so every key here lasts only for
     * the payment in hand.
     */
    private static final String PREFS = "pwe_merchant_payment_info";
    private final SharedPreferences prefs;

    public MerchentPaymentInfoHandler(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts a new payment: its info as a JSON object text; clears what the last one left. */
    public void setPaymentInfo(String json) {
        // Clearing first drops the last payment's coupon worth and applied discount. Otherwise
        // they would carry over to the new payment, whose info replaces the old in the same edit.
        prefs.edit().clear().putString("payment_info", json).apply();
    }

    /** The payment info as a JSON object (empty if none). */
    public JSONObject getPaymentInfo() {
        try {
            // Read and parsed on every getter call. With no info stored, "{}" gives an empty
            // object.
            return new JSONObject(prefs.getString("payment_info", "{}"));
        } catch (JSONException e) {
            // Unparsable text is treated like no info at all. The getters then answer "", 0 or
            // false instead of throwing.
            return new JSONObject();
        }
    }

    public String getPaymentMode() {
        return getPaymentInfo().optString("pay_mode");
    }

    public String getMerchantName() {
        return getPaymentInfo().optString("merchant_name");
    }

    public String getMerchantAccessKey() {
        return getPaymentInfo().optString("access_key");
    }

    public String getMerchantTxnId() {
        return getPaymentInfo().optString("txnid");
    }

    public int getIsCReasonEabled() {
        return getPaymentInfo().optInt("cancel_reason_enabled");
    }

    /** JSON array text, e.g. ["Changed my mind","Will pay later"]. */
    public String getCancelReasons() {
        // optJSONArray gives null when the key is missing or not an array, and String.valueOf then
        // returns the text "null".
        return String.valueOf(getPaymentInfo().optJSONArray("cancel_reasons"));
    }

    public boolean getIsDiscountCouponEnabled() {
        return getPaymentInfo().optBoolean("discount_enabled");
    }

    public float getCouponAllowedWorth() {
        // Missing or not a number gives 0.
        return (float) getPaymentInfo().optDouble("coupon_allowed_worth", 0);
    }

    public float getCouponSelectedWorth() {
        // Chosen on the screens, not sent by the gateway, so it lives outside payment_info.
        return prefs.getFloat("coupon_selected_worth", 0);
    }

    public void setCouponSelectedWorth(float worth) {
        prefs.edit().putFloat("coupon_selected_worth", worth).apply();
    }

    /** Records the discount code applied now (or none): its code, type and amounts by mode view. */
    public void setAppliedDiscount(boolean applied, String code, String type, String amounts) {
        // All four go in one edit, so a reader never sees the applied flag with another code's
        // type or amounts.
        prefs.edit().putBoolean("discount_applied", applied).putString("discount_code", code)
                .putString("discount_type", type).putString("discount_amounts", amounts).apply();
    }

    public boolean getIsDiscountCouponApplied() {
        return prefs.getBoolean("discount_applied", false);
    }

    public String getAppliedDiscountCouponCode() {
        return prefs.getString("discount_code", "");
    }

    public String getAppliedDiscountType() {
        return prefs.getString("discount_type", "");
    }

    public String getAppliedDiscountAmounts() {
        return prefs.getString("discount_amounts", "");
    }
}
