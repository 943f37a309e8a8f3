/*
 * Hosts every screen as a fragment in frame_container. Home is placed without a back stack entry,
 * so it is the bottom screen. Menu screens replace whatever is shown and are pushed on the back
 * stack, so Back returns to the screen before. Back is offered to
 * BackStackFragment.handleBackPressed first, and falls to the default handling only when that
 * returns false.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvatix.bbnladmin.fofiservices.Fragments.BackStackFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.FeedbackFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.HomeFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.InfoFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.ProfileFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.UploadImagesForScreenSaverFragment;
import com.fenvatix.bbnladmin.fofiservices.R;

/**
 * The signed-in user's main screen: every screen of the app is a fragment in frame_container,
 * starting with the home tabs; the menu opens the screens no other screen leads to.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only logs the isLoggedIn extra, which defaults to false when absent.
        Log.i(TAG, "onCreate: isLoggedIn " + getIntent().getBooleanExtra("isLoggedIn", false));
        // On recreation the fragment manager restores its fragments itself, so home is loaded only
        // on a fresh start. Loading it again would replace the restored screen.
        if (savedInstanceState == null) {
            loadHome();
        }
    }

    private void loadHome() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // Home gets an empty fromfrag argument here, both on the first load and from
        // removeAllBackgroundFragments.
        bundle.putString("fromfrag", "");
        homeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, homeFragment).commit();
    }

    /** Drops every screen above home and shows home again. */
    public void removeAllBackgroundFragments() {
        // Popping with a null name and INCLUSIVE removes every back stack entry at once, before
        // home replaces what remains.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadHome();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        int id = item.getItemId();
        if (id == R.id.menu_profile) {
            fragment = new ProfileFragment();
        } else if (id == R.id.menu_info) {
            fragment = new InfoFragment();
        } else if (id == R.id.menu_feedback) {
            fragment = new FeedbackFragment();
        } else if (id == R.id.menu_screensaver_images) {
            fragment = new UploadImagesForScreenSaverFragment();
        }
        // An item that matches none of the four branches goes to the default handling.
        if (fragment == null) {
            return super.onOptionsItemSelected(item);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .addToBackStack(null).commit();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!BackStackFragment.handleBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }
}
