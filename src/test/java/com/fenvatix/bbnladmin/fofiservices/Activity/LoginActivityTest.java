/*
 * Runs the launcher's LoginActivity against a local backend that each test starts and stops.
 * signIn types the credentials, clicks login and waits for either a started activity or a toast,
 * so one helper covers success and refusal alike. It returns the started intent, or null when only
 * a toast came. The tests cover the form's field checks, the profile a good sign-in stores, the
 * server's refusal text, the OTP screen with a wrong code and a resend, and a forgotten password
 * whose replacement then signs in.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;

/** Signing in from the launcher: the form's checks and each answer of the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent signIn(String username, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity only looks at the queue. The getNextStartedActivity call below
        // takes the intent off it, so a later check starts from an empty queue.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.input_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void emptyFieldsGetTheErrorAndSendNothing() {
        // With both fields empty, the username layout gets the empty_field error.
        login.findViewById(R.id.btn_login).performClick();
        TextInputLayout username = login.findViewById(R.id.input_layout_username);
        assertEquals(login.getString(R.string.empty_field), username.getError());

        ((EditText) login.findViewById(R.id.input_username)).setText("ravi.kumar");
        login.findViewById(R.id.btn_login).performClick();
        // Once the username is filled, its error clears and the password is the field flagged.
        // served() of 0 shows that neither click sent a request.
        assertNull(username.getError());
        TextInputLayout password = login.findViewById(R.id.input_layout_password);
        assertEquals(login.getString(R.string.empty_field), password.getError());
        assertEquals(0, backend.served());
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithTheProfileStored() {
        Intent next = signIn("ravi.kumar", "Ravi@2024");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLoggedIn", false));
        assertEquals("Ravi", GenericSharedPrefsUtil.getPreference(login, "app_user_fname", ""));
        assertEquals("9876543210", GenericSharedPrefsUtil.getPreference(login, "app_user_mobile", ""));
        // After a successful sign-in the login screen finishes, so it won't stay behind
        // MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // null because no activity was started; the toast carries the server's message word for
        // word.
        assertNull(signIn("ravi.kumar", "wrong"));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountWithOtpGoesThroughTheOtpScreen() {
        Intent toOtp = signIn("anita.rao", "Anita@2024");
        assertEquals(OTPVerificationActivity.class.getName(), toOtp.getComponent().getClassName());
        // The OTP length travels as the string "4", not an int, and the screen also needs the
        // reference id the server issued.
        assertEquals("4", toOtp.getStringExtra("otp_numOfChars"));
        assertNotNull(toOtp.getStringExtra("otp_ref_id"));

        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class, toOtp).setup().get();
        EditText pin = otp.findViewById(R.id.otp_pin_et);
        String sent = backend.store().lastSent("9123456780");
        // Types a code sure to differ from the one sent. If "0000" was sent the test types "1111",
        // and for any other code it types "0000".
        pin.setText(sent.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.verify_otp_btn).performClick();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        otp.findViewById(R.id.resend_otp_tv).performClick();
        // Waits for this exact text. "Invalid OTP" is already the latest toast, so a plain
        // non-null check would pass at once.
        Backend.idleUntil(() -> "OTP sent again".equals(ShadowToast.getTextOfLatestToast()));
        // The resend replaced the code, so the newest message to this mobile holds the one that
        // now verifies.
        pin.setText(backend.store().lastSent("9123456780"));
        otp.findViewById(R.id.verify_otp_btn).performClick();
        Backend.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneSignsIn() {
        login.findViewById(R.id.forgot_password).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, toForgot).setup().get();
        ((EditText) forgot.findViewById(R.id.input_username)).setText("ravi.kumar");
        forgot.findViewById(R.id.send_otp_btn).performClick();
        // The OTP section only appears once the server has accepted the request to send a code.
        Backend.idleUntil(() -> forgot.findViewById(R.id.otp_ll).getVisibility() == View.VISIBLE);

        ((EditText) forgot.findViewById(R.id.otp_pin_et)).setText(backend.store().lastSent("9876543210"));
        forgot.findViewById(R.id.verify_otp_btn).performClick();
        Backend.idleUntil(forgot::isFinishing);
        // After verification the last message to this mobile carries the new password as its final
        // word. For a message ending "is abc", the text after the last space gives "abc".
        String message = backend.store().lastSent("9876543210");
        String newPassword = message.substring(message.lastIndexOf(' ') + 1);

        assertEquals(MainActivity.class.getName(), signIn("ravi.kumar", newPassword).getComponent().getClassName());
    }
}
