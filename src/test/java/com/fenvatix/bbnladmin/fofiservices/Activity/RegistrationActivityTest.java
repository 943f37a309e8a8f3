/*
 * Drives the registration screen under Robolectric against a new backend server for each test.
 * setUp reaches the screen the way a user does: it taps the register link on the login screen and
 * builds the activity from the intent that tap started. The helpers fill every form field, and
 * single fields are then overwritten. Each test taps register and checks one outcome: field errors
 * with no request sent, a return to login followed by a sign-in with the new credentials, or the
 * refusal of a username already in use.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fofi.backend.BackendServer;

/** Creating an app account from the login screen: the form's rules, then the new account signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    /**
     * A new server is started for each test, so its request count and its stored accounts never
     * carry over from one test to the next.
     */
    private BackendServer backend;
    private RegistrationActivity registration;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The screen is built from the intent that the login screen's register tap started, so it
        // keeps whatever extras that tap puts in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        registration = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Looks the field up on the built registration screen each time it is called, so it can only
     * be used after setUp has run.
     */
    private EditText field(int id, String text) {
        EditText editText = registration.findViewById(id);
        editText.setText(text);
        return editText;
    }

    /**
     * Every field except username and password gets a value that passes the form's rules, so the
     * arguments alone decide which of those two fields fails.
     */
    private void fill(String username, String password) {
        field(R.id.input_fname, "Meena");
        field(R.id.input_lname, "Das");
        field(R.id.input_email, "meena.das@example.com");
        field(R.id.input_phone, "9000011111");
        field(R.id.input_address, "7 Hill Road");
        field(R.id.input_pin, "500002");
        field(R.id.input_username_reg, username);
        field(R.id.input_password_reg, password);
    }

    @Test
    public void formRulesStopTheRequest() {
        // A five-character username, a four-digit PIN and an email with no @ each break a rule,
        // and one click must mark all three fields at once.
        fill("meena", "Meena@2024");
        field(R.id.input_pin, "5000");
        field(R.id.input_email, "meena.example.com");
        registration.findViewById(R.id.btn_register).performClick();
        assertEquals(registration.getString(R.string.username_greater_than_5),
                ((EditText) registration.findViewById(R.id.input_username_reg)).getError());
        assertEquals(registration.getString(R.string.invalid_pin),
                ((EditText) registration.findViewById(R.id.input_pin)).getError());
        assertEquals(registration.getString(R.string.invalid_emailid),
                ((EditText) registration.findViewById(R.id.input_email)).getError());

        // This password differs from the accepted one only in having no capital letter and no
        // symbol, and the field's error is compared with its literal text.
        field(R.id.input_password_reg, "meena2024");
        registration.findViewById(R.id.btn_register).performClick();
        assertEquals("Inavalid Password", ((EditText) registration.findViewById(R.id.input_password_reg)).getError());
        // A count of zero shows that no failed validation reached the network.
        assertEquals(0, backend.served());
    }

    @Test
    public void newAccountIsCreatedAndSignsIn() {
        fill("meena.das", "Meena@2024");
        registration.findViewById(R.id.btn_register).performClick();
        // The screen finishes itself after a successful reply, so waiting for that ensures the
        // backend has answered before the started intent is read.
        Backend.idleUntil(registration::isFinishing);
        Intent next = shadowOf(registration).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Signing in at once with the new credentials and reaching MainActivity shows that the
        // backend stored the account just registered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText("meena.das");
        ((EditText) login.findViewById(R.id.input_password)).setText("Meena@2024");
        login.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenUsernameIsRefused() {
        // Only the username differs from the successful case, and it belongs to a seeded account.
        fill("ravi.kumar", "Meena@2024");
        registration.findViewById(R.id.btn_register).performClick();
        Backend.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Username already taken", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A null next activity means the screen stayed open after the refusal.
        assertNull(shadowOf(registration).getNextStartedActivity());
    }
}
