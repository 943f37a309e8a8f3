/*
 * onCreate shows the amount and the option list, sets txnSessionStartFlag and starts a one-second
 * tick that counts remainingSeconds down and derives progress from it. Opening an option stops the
 * tick and hands the remaining time over as extras; a back_pressed result restarts the tick from
 * the time handed back, so this screen's clock is stopped while an option screen is open. The
 * tick, the timeout, back and onDestroy all remove pending ticks.
 */
package com.mellalix.payment.kit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import datamodels.StaticDataModel;

import helper.PayAmountHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ways of paying. It starts the session clock (StaticDataModel.TXN_SESSION_DEFINED_MINUTES),
 * opens the chosen option's screen with the coupons and the time left (rem_minutes, rem_seconds,
 * current_progress), and resumes the clock from what a screen hands back with "back_pressed". Any
 * other result of a screen is the payment's end and goes back to PWECouponsActivity unchanged.
 */
public class PWEPaymentOptionActivity extends AppCompatActivity {
    private static final String TAG = "PWEPaymentOptionActivity";
    /**
     * OPTION_NAMES and OPTION_SCREENS are parallel arrays: the list position picks the screen, so
     * both must keep the same order and length.
     */
    private static final String[] OPTION_NAMES = {"UPI", "Net Banking", "Wallet", "Debit Card", "Debit Card with ATM PIN", "EMI", "Ola Money"};
    private static final Class<?>[] OPTION_SCREENS = {PWEUpiActivity.class, PWENetBankingActivity.class, PWEWalletActivity.class,
            PWEDebitCardActivity.class, PWEDebitAtmPin.class, PWEEmiActivity.class, PWEOlaActivity.class};
    /**
     * The cast applies before the multiplication, so any fraction of a minute is dropped first; 5
     * minutes gives 300. The value is read once when the class loads.
     */
    private static final int SESSION_SECONDS = (int) StaticDataModel.TXN_SESSION_DEFINED_MINUTES * 60;

    /**
     * A no-argument Handler uses the looper of the thread that creates the activity, the main
     * thread here, so ticks may touch views.
     */
    private final Handler handler = new Handler();
    private ArrayList<String> selectedCouponIdList;
    /**
     * remainingSeconds and progress are the clock's whole state, shared by the tick, openOption,
     * onActivityResult and showRemainingTime.
     */
    private int remainingSeconds = SESSION_SECONDS, progress = 0;
    private TextView tvSessionTime;
    private ProgressBar progressSession;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            // Progress is the percent elapsed, computed with integer division: with 300 seconds
            // and 255 left it is 45 * 100 / 300 = 15.
            progress = (SESSION_SECONDS - remainingSeconds) * 100 / SESSION_SECONDS;
            showRemainingTime();
            // At zero the tick does not repost and ends the screen with a timeout.
            if (remainingSeconds <= 0) {
                setTimeoutResult();
            } else {
                // Reposting from inside run gives the one-second steps; removeCallbacks(tick)
                // anywhere breaks the chain.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwe_activity_payment_option);
        // May be null if the coupons screen sent none; it is passed on as it is.
        selectedCouponIdList = getIntent().getStringArrayListExtra("selectedCouponIdList");
        tvSessionTime = (TextView) findViewById(R.id.pwe_text_session_time);
        progressSession = (ProgressBar) findViewById(R.id.pwe_progress_session);
        ((TextView) findViewById(R.id.pwe_text_pay_amount)).setText("Amount " + getString(R.string.rupees) + " "
                + new PayAmountHelper(this).getInitialPaymentAmount());
        ListView options = (ListView) findViewById(R.id.pwe_list_pay_options);
        options.setAdapter(new ArrayAdapter<>(this, R.layout.pwe_item_bank_row, OPTION_NAMES));
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes OPTION_SCREENS directly.
                openOption(OPTION_SCREENS[position]);
            }
        });
        // Marks a running session in shared static state; within this screen only setTimeoutResult
        // sets it back to 0.
        StaticDataModel.txnSessionStartFlag = 1;
        // Shows the full time at once, since the first tick lands a second later.
        showRemainingTime();
        handler.postDelayed(tick, 1000);
    }

    private void openOption(Class<?> screen) {
        // The clock stops while the option screen is open; that screen receives the time left as
        // extras.
        handler.removeCallbacks(tick);
        Intent intent = new Intent(this, screen);
        intent.putStringArrayListExtra("selectedCouponIdList", selectedCouponIdList);
        // The time left is split into minutes and seconds: 185 seconds gives rem_minutes 3 and
        // rem_seconds 5.
        intent.putExtra("rem_minutes", remainingSeconds / 60);
        intent.putExtra("rem_seconds", remainingSeconds % 60);
        intent.putExtra("current_progress", progress);
        startActivityForResult(intent, StaticDataModel.PWE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && "back_pressed".equals(data.getStringExtra("result"))) {
            // Time is rebuilt from the returned parts, with missing ones counting as 0, so a
            // screen that sends neither causes the timeout below.
            remainingSeconds = data.getIntExtra("rem_minutes", 0) * 60 + data.getIntExtra("rem_seconds", 0);
            // Progress comes back as rem_progress, not the current_progress name it was sent
            // under; when absent the old value stays.
            progress = data.getIntExtra("rem_progress", progress);
            showRemainingTime();
            // Zero or less left ends the screen with a timeout at once instead of restarting the
            // tick.
            if (remainingSeconds <= 0) {
                setTimeoutResult();
            } else {
                handler.postDelayed(tick, 1000);
            }
            return;
        }
        // Every other result, null data included, goes up unchanged and closes this screen.
        setResult(resultCode, data);
        finish();
    }

    private void showRemainingTime() {
        // Locale.US keeps ASCII digits; 65 seconds shows as Session 01:05.
        tvSessionTime.setText(String.format(Locale.US, "Session %02d:%02d", remainingSeconds / 60, remainingSeconds % 60));
        progressSession.setProgress(progress);
    }

    private void setTimeoutResult() {
        // The session flag is cleared only on timeout; the back path leaves it set.
        StaticDataModel.txnSessionStartFlag = 0;
        finishWithResult("txn_session_timeout", "Transaction timeout.");
    }

    @Override
    public void onBackPressed() {
        // Back reports back_pressed, which PWECouponsActivity treats as a return to the coupons
        // and stays open.
        finishWithResult("back_pressed", "Payment options closed by the user.");
    }

    private void finishWithResult(String result, String error) {
        // Stops the tick before finishing so no pending run fires on a closing screen.
        handler.removeCallbacks(tick);
        JSONObject response = new JSONObject();
        try {
            response.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent i = new Intent();
        i.putExtra("result", result);
        i.putExtra("payment_response", response.toString());
        // Both exits from here use RESULT_CANCELED; the result extra tells a timeout from a back
        // press.
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes any tick still pending when the activity is torn down some other way.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
