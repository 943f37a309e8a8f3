/*
 * Exercises the guest path into the new-connection screen against a local backend. setUp walks
 * from the launcher to the register form and then to LoginForNewConnectionActivity, building each
 * activity from the intent the one before recorded. settle makes the tests wait for HTTP calls to
 * finish instead of sleeping. openRequest writes tickets straight into the backend store so a test
 * can set up the server state a screen will read. requests then counts those tickets the same way
 * the assertions expect.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.TicketsStatusFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fofi.backend.BackendServer;
import okhttp3.OkHttpClient;

/**
 * A guest's login with a mobile and the new-connection screen it opens: the request count, the
 * services, the ticket status. The map (and the request and nearby operators that hang on it)
 * doesn't run under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewConnectionActivityTest {
    /**
     * Used by every test as the guest mobile that the server accepts.
     */
    private static final String KIRAN = "9988776655"; // registered for a new connection in the seed
    private BackendServer backend;
    private LoginForNewConnectionActivity guest;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.req_new_connection_btn).performClick();
        // getNextStartedActivity takes the intent off the queue, so each step starts from the
        // intent the last click produced.
        RegisterForNewConnActivity form = Robolectric.buildActivity(RegisterForNewConnActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.guest_login_tv).performClick();
        guest = Robolectric.buildActivity(LoginForNewConnectionActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits until every call the app made has been answered and its answer handled. */
    private static void settle() {
        // Reads the OkHttpClient behind ApiClient's Retrofit instance. Once its dispatcher reports
        // no running calls, the main looper is idled so that the response callbacks posted there
        // run before the test looks.
        OkHttpClient http = (OkHttpClient) ApiClient.getApiClient().callFactory();
        Backend.idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent logIn(String mobile) {
        // Borrows the package-level type helper from RegisterForNewConnActivityTest.
        RegisterForNewConnActivityTest.type(guest, R.id.input_username, mobile);
        guest.findViewById(R.id.btn_login).performClick();
        settle();
        // null when the form or the server turned the mobile down, since no activity was started.
        return shadowOf(guest).getNextStartedActivity();
    }

    private NewConnectionActivity screen(String mobile) {
        NewConnectionActivity screen = Robolectric.buildActivity(NewConnectionActivity.class, logIn(mobile)).setup().get();
        settle();
        return screen;
    }

    private int requests(String mobile) {
        int n = 0;
        // Only tickets whose subject is exactly "new connection" count. For a mobile with three
        // such tickets and one on another subject, the result is 3.
        for (com.google.gson.JsonElement t : backend.store().where("tickets", "mobile", mobile)) {
            n += "new connection".equals(t.getAsJsonObject().get("subject").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private void openRequest(String mobile, String status) {
        JsonObject ticket = new JsonObject();
        // Takes the next TKT id from the store, so an added ticket doesn't reuse an existing tid.
        ticket.addProperty("tid", backend.store().nextId("TKT"));
        ticket.addProperty("mobile", mobile);
        ticket.addProperty("subject", "new connection");
        ticket.addProperty("status", status);
        ticket.addProperty("reqtdsrv", "Cable TV");
        backend.store().add("tickets", ticket);
    }

    @Test
    public void guestLogsInWithTheMobileAndGetsTheNewConnectionScreen() throws Exception {
        Intent next = logIn(KIRAN);
        assertEquals(NewConnectionActivity.class.getName(), next.getComponent().getClassName());
        // A guest is stored as not registered, and the mobile becomes the app user's mobile.
        assertEquals("false", GenericSharedPrefsUtil.getPreference(guest, "isRegistered", ""));
        assertEquals(KIRAN, GenericSharedPrefsUtil.getPreference(guest, "app_user_mobile", ""));
        assertEquals(KIRAN, backend.store().list("newconn_logins").get(0).getAsJsonObject().get("mobileno").getAsString());
        assertTrue(guest.isFinishing());
    }

    @Test
    public void screenCountsTheRequestsAndOffersTheServices() throws Exception {
        NewConnectionActivity screen = screen(KIRAN);
        assertEquals("New Connection", screen.getTitle().toString());
        // the screen's own location request is answered on the screen
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Answers the screen's own permission request with a denial, delivered straight to the
        // activity.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Need your location!", ShadowToast.getTextOfLatestToast());
        // With no open request added in this test, services can be picked. The refusal test shows
        // the button disabled once an "available" ticket exists.
        assertTrue(screen.findViewById(R.id.select_services_btn).isEnabled());
        screen.findViewById(R.id.select_services_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        RecyclerView list = dialog.getView().findViewById(R.id.selection_list);
        assertEquals(4, list.getAdapter().getItemCount());
        Backend.screenshot(screen, "newconn-screen");
        RegisterForNewConnActivityTest.pick(screen, 1);

        // Added after the screen loaded. The ticket list fetches it afresh, so the count below
        // includes it, and comparing against requests keeps the check independent of how many
        // tickets the seed holds.
        openRequest(KIRAN, "available");
        shadowOf(screen).clickMenuItem(R.id.action_ticket_status);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.new_connection_container) instanceof TicketsStatusFragment);
        settle();
        ListView tickets = screen.findViewById(R.id.ticket_status_listview);
        assertEquals(requests(KIRAN), tickets.getAdapter().getCount());
        Backend.screenshot(screen, "newconn-tickets");
    }

    @Test
    public void openOrTooManyRequestsAreRefused() {
        // An open request made before the screen is built, so the screen sees it on load.
        openRequest(KIRAN, "available");
        NewConnectionActivity screen = screen(KIRAN);
        assertFalse(screen.findViewById(R.id.select_services_btn).isEnabled());
        screen.findViewById(R.id.btn_new_conn).performClick();
        assertEquals("Request already made", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Resolves the ticket just added, the last one in the list. The loop then adds resolved
        // requests until the mobile has three, which the screen turns away as "limit exceeded".
        backend.store().list("tickets").get(backend.store().list("tickets").size() - 1).getAsJsonObject().addProperty("status", "resolved");
        while (requests(KIRAN) < 3) {
            openRequest(KIRAN, "resolved");
        }
        // A new screen so the changed tickets are read again.
        screen = screen(KIRAN);
        screen.findViewById(R.id.btn_new_conn).performClick();
        assertEquals("limit exceeded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void guestLoginChecksTheMobileAndShowsTheServersRefusal() {
        int served = backend.served();
        // An empty mobile sets the layout's error. A nine-digit and a thirteen-digit number each
        // get the invalid-number toast. The served count shows none of the three reached the
        // server.
        assertNull(logIn(""));
        assertEquals(guest.getString(R.string.enter_mobile), ((com.google.android.material.textfield.TextInputLayout) guest.findViewById(R.id.input_layout_username)).getError().toString());
        assertNull(logIn("998877665"));
        assertEquals(guest.getString(R.string.invalid_mobile_num), ShadowToast.getTextOfLatestToast());
        assertNull(logIn("9988776655123"));
        assertEquals(served, backend.served());

        // A well-formed but unknown number is sent, and the server's refusal is shown as the
        // toast.
        assertNull(logIn("9000099999"));
        assertEquals("This mobile number is not registered for a new connection, please register", ShadowToast.getTextOfLatestToast());
    }
}
