/*
 * onCreate wires the views, registers the connectivity receiver, maps the base urls and then calls
 * initiatePayment, so the RetroAPI mapping is in place before the first call. The reply fills
 * MerchentPaymentInfoHandler and two StaticDataModel statics, then builds the coupon list. Each
 * coupon tick keeps selectedCouponIdList and the handler's selected worth in step, and Continue
 * passes the id list to the options screen. Every exit runs through finishWithResult or
 * onActivityResult, both of which set a result before finish.
 */
package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;

import adapters.CouponsAdapter;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clientRequestsApi.RetroAPI;

import datamodels.CouponDataModel;
import datamodels.StaticDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import listeners.selectedCouponListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The kit's entry. The host starts it for result with the payment request (txnid, amount, key,
 * hash, udf1-5, ...). It hands the request to the gateway, keeps the payment info the gateway
 * answers with, lets the user pick brand coupons, then opens the payment options. Whatever the
 * payment ends in ("result" and "payment_response") goes back to the host; "back_pressed" from the
 * options brings the user back here.
 */
public class PWECouponsActivity extends AppCompatActivity {
    private static final String TAG = "PWECouponsActivity";

    /**
     * Ids of the coupons currently ticked, in tick order; the adapter listener adds and removes
     * ids, and Continue passes this same list on.
     */
    private final ArrayList<String> selectedCouponIdList = new ArrayList<>();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    private MerchentPaymentInfoHandler payinfoHandler;
    private TextView tvTitle, tvInfo;
    private ProgressBar progressInitiate;
    private RecyclerView rvCoupons;
    private Button buttonContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_activity_coupons);
        tvTitle = (TextView) findViewById(R.id.pwe_text_coupons_title);
        tvInfo = (TextView) findViewById(R.id.pwe_text_coupons_info);
        progressInitiate = (ProgressBar) findViewById(R.id.pwe_progress_coupons);
        rvCoupons = (RecyclerView) findViewById(R.id.pwe_rv_coupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        buttonContinue = (Button) findViewById(R.id.pwe_btn_coupons_continue);
        // Continue opens the options screen for result with the current coupon ids; its answer
        // comes back through onActivityResult.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent options = new Intent(PWECouponsActivity.this, PWEPaymentOptionActivity.class);
                options.putStringArrayListExtra("selectedCouponIdList", selectedCouponIdList);
                startActivityForResult(options, StaticDataModel.PWE_REQUEST_CODE);
            }
        });
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The base urls are mapped before initiatePayment makes the first RetroAPI call; keep this
        // order.
        RetroAPI.mapBaseUrls(this);
        // Created before initiatePayment because the reply callback writes the payment info into
        // it.
        payinfoHandler = new MerchentPaymentInfoHandler(this);
        initiatePayment();
    }

    /** Sends the host's request, every extra as a form field, to the gateway's initiate. */
    private void initiatePayment() {
        // A missing extras bundle becomes an empty one, so the request goes out with no fields
        // instead of failing here.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final Map<String, String> request = new HashMap<>();
        // Each extra becomes text through String.valueOf and a null extra becomes an empty string;
        // for example an int amount 100 is sent as "100" and a double 100.0 as "100.0".
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            request.put(key, value == null ? "" : String.valueOf(value));
        }
        // pay_mode picks the webservice; if the host sent none, null is passed.
        RetroAPI.webservice(request.get("pay_mode")).initiatePayment(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress bar hides on every reply, success or not.
                progressInitiate.setVisibility(View.GONE);
                try {
                    // A null or non-JSON body throws here and lands in the catch, which ends the
                    // kit with error_server_error.
                    JSONObject reply = new JSONObject(response.body());
                    // Anything but status 1, including a missing status that optInt reads as 0,
                    // ends the kit with trxn_not_allowed and the server's error text.
                    if (reply.optInt("status") != 1) {
                        Toast.makeText(PWECouponsActivity.this, reply.optString("error"), Toast.LENGTH_LONG).show();
                        finishWithResult("trxn_not_allowed", reply.optString("error"));
                        return;
                    }
                    // getJSONObject throws when data is absent, which the catch turns into a
                    // server error.
                    JSONObject info = reply.getJSONObject("data");
                    // pay_mode is added so it is saved together with the payment info the handler
                    // keeps.
                    info.put("pay_mode", request.get("pay_mode"));
                    payinfoHandler.setPaymentInfo(info.toString());
                    // These statics are shared across the process; optString gives empty text when
                    // public_key is missing, and phone is null when the host sent none.
                    StaticDataModel.public_key_for_rsa = info.optString("public_key");
                    StaticDataModel.CUSTOMER_PHONE = request.get("phone");
                    // showCoupons runs inside this try, so any exception it throws also ends the
                    // kit as a server error.
                    showCoupons(info);
                } catch (Exception e) {
                    Log.e(TAG, "initiate reply", e);
                    finishWithResult("error_server_error", "Server error occured.");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "initiate failed", t);
                Toast.makeText(PWECouponsActivity.this, "Server error occured, Please try again", Toast.LENGTH_LONG).show();
                finishWithResult("error_server_error", "Server error occured.");
            }
        });
    }

    private void showCoupons(JSONObject info) {
        // The title has two lines: the merchant name, then the rupee string and the amount exactly
        // as the server sent it.
        tvTitle.setText(info.optString("merchant_name") + "\n" + getString(R.string.rupees) + " " + info.optString("amount"));
        ArrayList<CouponDataModel> coupons = new ArrayList<>();
        JSONArray list = info.optJSONArray("coupons");
        // A missing coupons array leaves the list empty; the null check sits in the loop
        // condition, so the loop simply does not run.
        for (int i = 0; list != null && i < list.length(); i++) {
            // A non-object entry gives null here; the exception on the next line reaches
            // onResponse's catch and ends the kit as a server error.
            JSONObject c = list.optJSONObject(i);
            CouponDataModel coupon = new CouponDataModel();
            coupon.coupon_id = c.optString("id");
            coupon.coupon_brand = c.optString("brand");
            coupon.coupon_offer_title = c.optString("title");
            // Price falls back to 0 when absent or not numeric, and is narrowed to float.
            coupon.coupon_price = (float) c.optDouble("price", 0);
            // isNull is checked first so a JSON null or missing image becomes Java null rather
            // than whatever text optString would give.
            coupon.coupon_image_location = c.isNull("image") ? null : c.optString("image");
            coupons.add(coupon);
        }
        // With no coupons a plain note shows; otherwise the allowed worth comes from the handler,
        // which holds the info saved just before.
        tvInfo.setText(coupons.isEmpty() ? "No coupons come with this payment"
                : "Pick coupons worth up to " + getString(R.string.rupees) + " " + payinfoHandler.getCouponAllowedWorth());
        CouponsAdapter adapter = new CouponsAdapter(coupons, this, this);
        adapter.setSelectedCouponListener(new selectedCouponListener() {
            @Override
            public void selectedCouponPrice(CouponDataModel model, boolean selected, int position) {
                // Selected worth rises by the coupon's price on tick and falls by the same on
                // untick; ticking 50 and 30, then unticking 50, leaves 30. Float sums can drift by
                // small fractions.
                payinfoHandler.setCouponSelectedWorth(payinfoHandler.getCouponSelectedWorth() + (selected ? model.coupon_price : -model.coupon_price));
                if (selected) {
                    selectedCouponIdList.add(model.coupon_id);
                } else {
                    // remove(Object) drops only the first matching id, so each untick removes one
                    // occurrence.
                    selectedCouponIdList.remove(model.coupon_id);
                }
            }
        });
        rvCoupons.setAdapter(adapter);
        // setEnabled(true) is called only here, after a successful reply has filled the list.
        buttonContinue.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back_pressed from the options screen keeps this screen open so the user can change
        // coupons; any other result, a null intent included, goes to the host unchanged and ends
        // the kit.
        if (data != null && "back_pressed".equals(data.getStringExtra("result"))) {
            return;
        }
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back on this screen reaches the host as back_pressed with RESULT_CANCELED.
        finishWithResult("back_pressed", "Payment closed by the user.");
    }

    /**
     * Builds the result shared by this screen's own exits: the outcome text in result and a JSON
     * object with a single error field in payment_response, always with RESULT_CANCELED.
     */
    private void finishWithResult(String result, String error) {
        JSONObject response = new JSONObject();
        try {
            // If put throws, the catch only logs and an empty JSON object is sent.
            response.put("error", error);
        } catch (JSONException e) {
            Log.e(TAG, "error JSON", e);
        }
        Intent i = new Intent();
        i.putExtra("result", result);
        i.putExtra("payment_response", response.toString());
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }
}
