package com.mellalix.payment.kit;

import PWESharedPreferences.MerchentPaymentInfoHandler;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import clientRequestsApi.RetroAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes the payment a screen has put together: every extra it was started with goes to the
 * gateway's process call as a form field (with the discount code applied now, if any), and the
 * gateway's answer comes back as "result" and "payment_response". For "invalid_input_data" the
 * time left comes back too (rem_minutes, rem_seconds, rem_progress), so the screen carries on
 * with the same transaction. The manifest keeps the screen through a turn, so the payment is
 * sent once.
 */
public class PWEProcessPaymentActivity extends AppCompatActivity {
    private static final String TAG = "PWEProcessPaymentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_activity_process_payment);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Map<String, String> payment = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            payment.put(key, value == null ? "" : String.valueOf(value));
        }
        MerchentPaymentInfoHandler payinfoHandler = new MerchentPaymentInfoHandler(this);
        payment.put("discount_code", payinfoHandler.getIsDiscountCouponApplied() ? payinfoHandler.getAppliedDiscountCouponCode() : "");
        RetroAPI.webservice(payinfoHandler.getPaymentMode()).processPayment(payment).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject reply = new JSONObject(response.body());
                    finishWithResult(reply.getString("result"), reply.getString("payment_response"));
                } catch (Exception e) {
                    Log.e(TAG, "process reply", e);
                    finishWithResult("error_server_error", errorJson("Server error occured."));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "process failed", t);
                finishWithResult("error_server_error", errorJson("Server error occured."));
            }
        });
    }

    /** The gateway's answer ends this screen; back does not. */
    @Override
    public void onBackPressed() {
    }

    private void finishWithResult(String result, String paymentResponse) {
        Intent i = new Intent();
        i.putExtra("result", result);
        i.putExtra("payment_response", paymentResponse);
        if (result.equals("invalid_input_data")) {
            i.putExtra("rem_minutes", getIntent().getIntExtra("rem_minutes", 0));
            i.putExtra("rem_seconds", getIntent().getIntExtra("rem_seconds", 0));
            i.putExtra("rem_progress", getIntent().getIntExtra("current_progress", 0));
        }
        setResult(result.equals("payment_successfull") ? RESULT_OK : RESULT_CANCELED, i);
        finish();
    }

    private static String errorJson(String error) {
        JSONObject response = new JSONObject();
        try {
            response.put("error", error);
        } catch (JSONException e) {
            Log.e(TAG, "error JSON", e);
        }
        return response.toString();
    }
}
