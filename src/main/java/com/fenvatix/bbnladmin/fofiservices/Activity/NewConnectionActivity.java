package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatix.bbnladmin.fofiservices.Fragments.NewConnectionFragment;
import com.fenvatix.bbnladmin.fofiservices.R;

/**
 * The new-connection screen of a user who is not signed in (after registering for a new
 * connection or a guest login): hosts NewConnectionFragment in new_connection_container with the
 * extras it was started with (selected_services, selected_service_ids). Its action bar carries
 * the fragment's ticket status menu.
 */
public class NewConnectionActivity extends AppCompatActivity {
    private static final String TAG = "NewConnectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection);
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            Log.i(TAG, "onCreate: extras=" + getIntent().getExtras());
            NewConnectionFragment fragment = new NewConnectionFragment();
            // The extras may be null when the screen is started without any; the fragment then
            // gets no arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_connection_container, fragment)
                    .commit();
        }
    }
}
