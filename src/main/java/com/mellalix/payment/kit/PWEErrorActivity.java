package com.mellalix.payment.kit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows an error a payment screen could not get past (extras "error" and "error_desc"); OK
 * returns to that screen.
 */
public class PWEErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves its text empty.
        setContentView(R.layout.pwe_activity_error);
        ((TextView) findViewById(R.id.pwe_text_error)).setText(getIntent().getStringExtra("error"));
        ((TextView) findViewById(R.id.pwe_text_error_desc)).setText(getIntent().getStringExtra("error_desc"));
        findViewById(R.id.pwe_btn_error_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so an opener that started this screen for a result gets
                // RESULT_CANCELED with no data.
                finish();
            }
        });
    }
}
