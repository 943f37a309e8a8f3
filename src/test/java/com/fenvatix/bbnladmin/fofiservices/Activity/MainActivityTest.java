/*
 * Drives the signed-in main screen under Robolectric against a backend started before each test
 * and stopped after it. Each test signs in as ravi.kumar through the real login screen, then reads
 * the fragment in frame_container to see which screen a menu choice or Back has put there. Profile
 * edits are checked in the backend's store rather than only on screen. The static sign-in helpers
 * are public so other test classes can start from a signed-in app, as the payment kit tests do.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.HomeFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.InfoFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.ProfileFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;

/** The main screen after signing in: the home tabs, and the menu's profile and info screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private BackendServer backend;
    private MainActivity main;

    /** Signs in as the app does and opens the main screen it starts. */
    public static MainActivity signIn(String username, String password) {
        return signedIn(username, password).get();
    }

    /** As signIn, with the controller that drives the app's screen (to turn it, say). */
    public static ActivityController<MainActivity> signedIn(String username, String password) {
        // Going through the login screen, rather than building MainActivity directly, gives the
        // main screen the exact intent login starts it with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so this waits for it; peek leaves the intent
        // queued so the next line can still take it with getNextStartedActivity.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Every test here starts as this user, whose stored first name Ravi and last name Kumar
        // the profile test reads back.
        main = signIn("ravi.kumar", "Ravi@2024");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private Fragment open(int menuId) {
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        // Idling the main looper lets the fragment change asked for by the menu item take effect
        // before current() reads frame_container.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return current();
    }

    @Test
    public void opensHomeWithItsTwoServiceTabs() throws Exception {
        assertTrue(current() instanceof HomeFragment);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Primary Services", pager.getAdapter().getPageTitle(0));
        // The logo is hidden while the home tabs are showing.
        assertEquals(View.GONE, main.findViewById(R.id.logo).getVisibility());
        Backend.screenshot(main, "main");
    }

    @Test
    public void profileShowsTheUserAndSavesAnEdit() {
        ProfileFragment profile = (ProfileFragment) open(R.id.menu_profile);
        View view = profile.getView();
        // The profile fills in from the backend after the fragment shows, so the test waits for
        // the username before reading any other field.
        Backend.idleUntil(() -> "ravi.kumar".equals(((TextView) view.findViewById(R.id.username_value)).getText().toString()));
        assertEquals("Kumar", ((EditText) view.findViewById(R.id.profile_lastname_et)).getText().toString());

        // Saving an untouched form is answered on the device with a toast and changes nothing.
        view.findViewById(R.id.edit_ok_btn).performClick();
        assertEquals("No changes made!", ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.profile_mobile_et)).setText("9000000001");
        view.findViewById(R.id.edit_ok_btn).performClick();
        Backend.idleUntil(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The saved edit is checked in the backend's users row; firstname still being Ravi shows
        // that fields left alone keep their values.
        JsonObject user = backend.store().find("users", "username", "ravi.kumar");
        assertEquals("9000000001", user.get("mobileno").getAsString());
        assertEquals("Ravi", user.get("firstname").getAsString());
    }

    @Test
    public void profilePhotoIsChosenThroughThePicker() {
        // Granted before the tap, so the gallery row is expected to start the picker directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileFragment profile = (ProfileFragment) open(R.id.menu_profile);
        profile.getView().findViewById(R.id.profile_img).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The photo source chooser is a DialogFragment added under the tag fragment_alert.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        picker.getDialog().findViewById(R.id.gallery_ll).performClick();
        // The gallery row starts an activity for result, and its action must be ACTION_PICK.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void infoShowsTheAppVersionAndBackShowsTheCardsAgain() {
        InfoFragment info = (InfoFragment) open(R.id.menu_info);
        assertEquals("App Version: 1.7", ((TextView) info.getView().findViewById(R.id.app_version_info)).getText().toString());

        // Back is sent as a down and up key pair through dispatchKeyEvent, the way a hardware key
        // arrives, rather than by calling onBackPressed.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Backend.idleUntil(() -> current() instanceof HomeFragment);
        RecyclerView cards = main.findViewById(R.id.recycleViewContainer);
        // The home fragment that Back brings up again shows eight cards.
        assertEquals(8, cards.getAdapter().getItemCount());
        // and Back on the home screen leaves the app
        main.onBackPressed();
        // isFinishing turns true as soon as finish has been called, so no further idling is
        // needed.
        assertTrue(main.isFinishing());
    }
}
