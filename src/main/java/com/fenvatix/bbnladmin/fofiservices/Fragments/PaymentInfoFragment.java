package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fenvatix.bbnladmin.fofiservices.Activity.PaymentInfoActivity;

/**
 * The bill summary of a channel and package selection (the IN-digital cable bill). The screen
 * itself is PaymentInfoActivity: this fragment, put in frame_container by the screens that lead
 * to the bill, opens it once with its own arguments as the activity's extras (userid, username,
 * serviceUserName, serviceid, action_from "direct"/"indirect", ...).
 */
public class PaymentInfoFragment extends Fragment {
    private static final String TAG = "PaymentInfoFrag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated the bill screen was already opened, so it is started only
        // on the first creation.
        if (savedInstanceState == null) {
            Intent intent = new Intent(getActivity(), PaymentInfoActivity.class);
            if (getArguments() != null) {
                // Every argument is passed on unchanged, so callers put the bill screen's extras
                // straight into this fragment's arguments.
                intent.putExtras(getArguments());
            }
            Log.i(TAG, "onCreate: opening the bill summary, action_from=" + intent.getStringExtra("action_from"));
            startActivity(intent);
        }
    }
}
