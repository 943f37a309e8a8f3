/*
 * Drives the new-connection registration form, opened from the launcher, against a local backend.
 * setUp waits for the form's startup progress dialog to close before a test types anything. type
 * and pick are package-level so NewConnectionActivityTest reuses them. pick lays out the service
 * dialog's list so that its rows exist as views. register clicks, waits for the progress dialog to
 * close and returns the alert the answer produced. The tests cover a full registration with an app
 * login, every client-side check with no request sent, and two server refusals that keep the user
 * on the form.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.NewConnectionFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import fofi.backend.BackendServer;

/** Registering for a new connection from the launcher: the form's checks, the services dialog, the server's answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterForNewConnActivityTest {
    private BackendServer backend;
    private RegisterForNewConnActivity form;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.req_new_connection_btn).performClick();
        form = Robolectric.buildActivity(RegisterForNewConnActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Common.progressDialog is a shared static, so this only passes once the form's startup
        // call has been answered.
        Backend.idleUntil(() -> !Common.progressDialog.isShowing());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Ticks the given rows of the open service dialog and confirms it. */
    static void pick(FragmentActivity activity, int... rows) {
        // Idles first so the dialog fragment is attached before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        RecyclerView list = dialog.getView().findViewById(R.id.selection_list);
        // The list creates child views only once measured and laid out. getChildAt counts laid-out
        // children, so a row beyond what fits in 480×800 has no view to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.checked_text_item).performClick();
        }
        // The choice only reaches the activity through the confirm button, and the final idle lets
        // that result land.
        dialog.getView().findViewById(R.id.confirm_plans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every field is valid except the mobile, which each test supplies.
     */
    private void fill(String mobile) {
        type(form, R.id.input_fname, "Meena");
        type(form, R.id.input_lname, "Iyer");
        type(form, R.id.input_email, "meena.iyer@example.com");
        type(form, R.id.input_phone, mobile);
        type(form, R.id.input_address, "4 Lake View Road, Hyderabad");
        type(form, R.id.input_pin, "500001");
    }

    private String error(int id) {
        CharSequence e = ((EditText) form.findViewById(id)).getError();
        // null when the field carries no error.
        return e == null ? null : e.toString();
    }

    private String register() {
        form.findViewById(R.id.btn_register).performClick();
        Backend.idleUntil(() -> !Common.progressDialog.isShowing());
        // Expects the server's answer as an alert message. The progress dialog closing marks that
        // the answer has been handled.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void registersWithAnAppLoginAndOpensTheNewConnectionScreen() throws Exception {
        GenericSharedPrefsUtil.storePreference(form, "isRegistered", "true"); // as an earlier sign-in leaves it
        fill("9000011111");
        form.findViewById(R.id.select_plans_tv).performClick();
        // Rows 0 and 3 show as "Cable TV,Internet". They travel as the ids "1" and "5", joined
        // with ", " in the extra and listed separately in the id list.
        pick(form, 0, 3);
        assertEquals("Selected : Cable TV,Internet", ((android.widget.TextView) form.findViewById(R.id.selected_plans_services)).getText().toString());
        form.findViewById(R.id.also_sign_up_cb).performClick();
        type(form, R.id.input_username_reg, "meena.iyer");
        type(form, R.id.input_password_reg, "Meena@2024");
        Backend.screenshot(form, "newconn-register");
        form.findViewById(R.id.btn_register).performClick();
        Backend.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        JsonObject reg = backend.store().find("newconn_registrations", "mobileno", "9000011111");
        assertEquals("500001", reg.get("pincode").getAsString());
        // Ticking also-sign-up creates an app user with the given password alongside the
        // registration.
        assertEquals("Meena@2024", backend.store().find("users", "username", "meena.iyer").get("password").getAsString());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(NewConnectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1, 5", next.getStringExtra("selected_services"));
        assertEquals(Arrays.asList("1", "5"), next.getStringArrayListExtra("selected_service_ids"));
        assertEquals("9000011111", GenericSharedPrefsUtil.getPreference(form, "app_user_mobile", ""));

        NewConnectionActivity screen = Robolectric.buildActivity(NewConnectionActivity.class, next).setup().get();
        NewConnectionFragment fragment = (NewConnectionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.new_connection_container);
        assertEquals("1, 5", fragment.getArguments().getString("selected_services"));
        // Waits both for the screen's load to end and for the services button to become enabled
        // before the menu is used.
        Backend.idleUntil(() -> !Common.progressDialog.isShowing() && screen.findViewById(R.id.select_services_btn).isEnabled());
        shadowOf(screen).clickMenuItem(R.id.action_ticket_status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TicketsStatusFragment", screen.getSupportFragmentManager().findFragmentById(R.id.new_connection_container).getClass().getSimpleName());
    }

    @Test
    public void formChecksEveryFieldAndSendsNothingUntilAllPass() {
        int served = backend.served();
        // One click flags all six empty fields at once, so every check runs rather than stopping
        // at the first failure.
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.enter_fname), error(R.id.input_fname));
        assertEquals(form.getString(R.string.enter_lname), error(R.id.input_lname));
        assertEquals(form.getString(R.string.enter_email), error(R.id.input_email));
        assertEquals(form.getString(R.string.enter_mobile), error(R.id.input_phone));
        assertEquals(form.getString(R.string.enter_address), error(R.id.input_address));
        assertEquals(form.getString(R.string.enter_pin), error(R.id.input_pin));

        // A nine-digit mobile, an email without a dotted domain and a five-digit pin are each
        // flagged.
        fill("900001111");
        type(form, R.id.input_email, "meena.iyer@example");
        type(form, R.id.input_pin, "50001");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.invalid_mobile_num), error(R.id.input_phone));
        assertEquals(form.getString(R.string.invalid_emailid), error(R.id.input_email));
        assertEquals(form.getString(R.string.invalid_pin), error(R.id.input_pin));

        fill("9000011111");
        form.findViewById(R.id.btn_register).performClick();
        // Fields alone aren't enough: with no service picked, a toast asks for one.
        assertEquals("Please select the service", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.select_plans_tv).performClick();
        pick(form, 1);
        form.findViewById(R.id.also_sign_up_cb).performClick();
        type(form, R.id.input_username_reg, "meena");
        type(form, R.id.input_password_reg, "meena@2024");
        form.findViewById(R.id.btn_register).performClick();
        // "meena" is five characters and fails the longer-than-five rule. The password is also
        // rejected as invalid.
        assertEquals(form.getString(R.string.username_greater_than_5), error(R.id.input_username_reg));
        assertEquals("Invalid Password", error(R.id.input_password_reg));
        type(form, R.id.input_username_reg, "meena.iyer");
        type(form, R.id.input_password_reg, "Meena 2024");
        form.findViewById(R.id.btn_register).performClick();
        // Spaces in a password get their own error.
        assertEquals(form.getString(R.string.no_spaces_allowed), error(R.id.input_password_reg));
        // No step in this test reached the server.
        assertEquals(served, backend.served());
    }

    @Test
    public void serverRefusalsShowItsMessageAndStayOnTheForm() {
        fill("9988776655");
        form.findViewById(R.id.select_plans_tv).performClick();
        pick(form, 2);
        // This mobile is already registered in the seed, and the server's message comes back as
        // the alert.
        assertEquals("This mobile number is already registered for a new connection, please log in", register());

        fill("9000011111");
        // The service picked above stays selected and the form keeps its fields. Only the app
        // login is added, with a username the seed already holds.
        form.findViewById(R.id.also_sign_up_cb).performClick();
        type(form, R.id.input_username_reg, "ravi.kumar");
        type(form, R.id.input_password_reg, "Meena@2024");
        assertEquals("Username already taken", register());
        // The username refusal leaves no registration stored for the new mobile and starts no
        // screen.
        assertNull(backend.store().find("newconn_registrations", "mobileno", "9000011111"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
