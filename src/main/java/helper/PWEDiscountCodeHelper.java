/*
 * Lists the discount codes stored in the payment info for a mode view and runs the apply flow from
 * a bottom sheet. A typed or picked code goes through applyCode: the screen's listener, if set,
 * vets it and supplies card or wallet details; the gateway then applies it. The returned amounts
 * are tagged with modeForDiscount and saved through PayAmountHelper, and only after that is the
 * screen told to redraw.
 */
package helper;

import PWESharedPreferences.MerchentPaymentInfoHandler;

import adapters.DiscountCodeAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import clientRequestsApi.RetroAPI;

import com.mellalix.payment.kit.R;

import datamodels.DiscountCodeDataModel;

import java.util.ArrayList;

import listeners.DiscountCodeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Discount codes on a payment screen: the codes the gateway offers for its mode, and a bottom sheet
 * to apply one (typed or picked from the list). The screen's DiscountCodeListener checks its own
 * inputs first; the gateway then applies the code and its amounts are recorded through
 * PayAmountHelper before the screen redraws.
 */
public class PWEDiscountCodeHelper {
    private static final String TAG = "PWEDiscountCodeHelper";
    private final Activity activity;
    /**
     * Serves three roles: it filters the sheet's code list, it is sent to the gateway as the mode,
     * and it tags the saved amounts so PayAmountHelper reports them only for this same mode view.
     */
    private final String modeForDiscount;
    /**
     * May stay null; applyCode then skips the screen's check and sends empty strings for bin,
     * wallet and card id.
     */
    private DiscountCodeListener discountCodeListener;

    public PWEDiscountCodeHelper(Activity activity, String modeForDiscount, String mode) {
        this.activity = activity;
        this.modeForDiscount = modeForDiscount;
    }

    public void setDiscountCodeListener(DiscountCodeListener discountCodeListener) {
        this.discountCodeListener = discountCodeListener;
    }

    /** The codes offered for the mode view, e.g. "debitcardview". */
    public ArrayList<DiscountCodeDataModel> getDiscountCodeList(String modeView) {
        ArrayList<DiscountCodeDataModel> list = new ArrayList<>();
        // With no "discount_codes" array in the stored payment info, the loop does not run and the
        // list comes back empty.
        JSONArray codes = new MerchentPaymentInfoHandler(activity).getPaymentInfo().optJSONArray("discount_codes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            JSONArray modes = code.optJSONArray("modes");
            // Looks for the quoted name inside the array's JSON text, so only an exact entry
            // matches: for modes ["debitcardview","upi"], "debitcardview" matches but "debitcard"
            // does not.
            if (modes != null && modes.toString().contains("\"" + modeView + "\"")) {
                list.add(new DiscountCodeDataModel(code.optString("discount_code"), code.optString("discount_description")));
            }
        }
        return list;
    }

    public void openBottomSheetApplyCoupon(Activity screen) {
        final Dialog sheet = new Dialog(screen, R.style.MaterialDialogSheet);
        sheet.setContentView(R.layout.pwe_discount_sheet);
        sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheet.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editCode = (EditText) sheet.findViewById(R.id.pwe_edit_discount_code);
        Button buttonApply = (Button) sheet.findViewById(R.id.pwe_btn_apply_discount_code);
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCode(editCode.getText().toString().trim(), sheet);
            }
        });
        // The list is filtered by the helper's own mode, not by anything about the screen passed
        // in.
        DiscountCodeAdapter adapter = new DiscountCodeAdapter(screen, getDiscountCodeList(modeForDiscount));
        // A tapped row goes through the same applyCode path as a typed code; this listener's other
        // two methods do nothing.
        adapter.setDiscountCodeListener(new DiscountCodeListener() {
            @Override
            public JSONObject validateApplyDiscount(String code) {
                return null;
            }

            @Override
            public void applySelectedDiscountCode(DiscountCodeDataModel dataModel, int position) {
                applyCode(dataModel.getDiscount_code(), sheet);
            }

            @Override
            public void setBasicPaymentInfo() {
            }
        });
        ((ListView) sheet.findViewById(R.id.pwe_list_discount_codes)).setAdapter(adapter);
        sheet.show();
    }

    public void showPweToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    private void applyCode(final String code, final Dialog sheet) {
        // Without a screen listener, an empty JSONObject is used, so every optString below yields
        // an empty string.
        JSONObject check = discountCodeListener == null ? new JSONObject() : discountCodeListener.validateApplyDiscount(code);
        // A missing "status" reads as false, so the screen must return status true to let the code
        // through; otherwise its error_message is shown and nothing is sent.
        if (discountCodeListener != null && !check.optBoolean("status")) {
            showPweToast(check.optString("error_message"));
            return;
        }
        MerchentPaymentInfoHandler payinfoHandler = new MerchentPaymentInfoHandler(activity);
        RetroAPI.webservice(payinfoHandler.getPaymentMode()).applyDiscountCode(payinfoHandler.getMerchantAccessKey(), code,
                modeForDiscount, check.optString("bin_number"), check.optString("bank_wallet_name"), check.optString("card_id"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            JSONObject reply = new JSONObject(response.body());
                            // On status false, on a reply that is not JSON or has no "data", or on
                            // a network failure, the sheet stays open so another code can be
                            // tried.
                            if (!reply.optBoolean("status")) {
                                showPweToast(reply.optString("error", "Discount code not applied"));
                                return;
                            }
                            // put returns the same object, so the gateway's data gains a "mode"
                            // key. PayAmountHelper compares that key with the mode view before it
                            // returns any discounted amount.
                            JSONObject amounts = reply.getJSONObject("data").put("mode", modeForDiscount);
                            // Saved before the redraw below, so setBasicPaymentInfo already reads
                            // the new discounted amounts.
                            new PayAmountHelper(activity).resetAppliedCouponFlag(true, code, reply.optString("discount_type"), amounts.toString());
                            sheet.dismiss();
                            if (discountCodeListener != null) {
                                discountCodeListener.setBasicPaymentInfo();
                            }
                            showPweToast(code + " applied");
                        } catch (Exception e) {
                            Log.e(TAG, "apply discount reply", e);
                            showPweToast("Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        showPweToast("Server error occured, Please try again");
                    }
                });
    }
}
