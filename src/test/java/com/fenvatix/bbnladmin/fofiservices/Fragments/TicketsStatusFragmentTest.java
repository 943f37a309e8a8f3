/*
 * Tests the ticket list with the seeded ticket TKT502 of NET5001 and ticket TKT503 of a
 * new-connection mobile. The class also supplies static helpers that RaiseNewTicketsFragmentTest
 * reuses: internetHome, dialog, showing, tap and rate. The private row helper opens the list the
 * first time and finds the ListView again on every call, so a row can be read again after the list
 * reloads. Closing and re-raising go through CloseTicketDialogFragment, and for a taken ticket
 * also through RateEngineerDialog. Tests edit a ticket's status in the backend store to steer
 * which path the screen takes.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvatix.bbnladmin.fofiservices.Activity.LoginActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.LoginForNewConnectionActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.NewConnectionActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.RegisterForNewConnActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The ticket list of a service account and of a new-connection mobile: close, re-raise, calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketsStatusFragmentTest extends SignedIn {

    /** The linked internet account's home (NET5001), unless it shows already, then one of its ticket buttons. */
    static void internetHome(MainActivity main, int button) {
        // A home already on screen is reused, so a second tool can be opened without going through
        // the service card and link screen again.
        Fragment home = ServiceFlow.current(main) instanceof CommonHomeScreenFragment ? ServiceFlow.current(main)
                : ServiceFlow.openHome(main, "Internet", "NET5001", CommonHomeScreenFragment.class);
        home.getView().findViewById(button).performClick();
        // Idling the main looper runs the work the click posted before the caller looks for the
        // next screen or dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog fragment of the type, once it is there. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // The wait's lambda can only report readiness, so the fragment is looked up again once it
        // is found.
        Backend.idleUntil(() -> showing(activity, type) != null);
        return showing(activity, type);
    }

    static <T extends DialogFragment> T showing(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A DialogFragment counts only while its Dialog exists and is showing, which skips one
            // not yet created or already dismissed. The first match in the manager's order is
            // returned, and null if none.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling after the click lets the dialog's follow-up, such as the next dialog or a
        // request, run before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rates the engineer in the rating dialog and confirms. */
    static void rate(FragmentActivity activity, float stars) {
        RateEngineerDialog rating = dialog(activity, RateEngineerDialog.class);
        ((RatingBar) rating.getDialog().findViewById(R.id.rating)).setRating(stars);
        tap(rating, R.id.yes_tv);
    }

    /** A row of the account's ticket list (opened from its home the first time), once it is shown. */
    private View row(int position) {
        // The list view only exists after the home's ticket_status button has been tapped, so it
        // is opened just once per test.
        if (main.findViewById(R.id.ticket_status_listview) == null) {
            internetHome(main, R.id.ticket_status);
        }
        // getChildCount counts laid-out rows, so this waits until the row at the position is on
        // screen. The view is looked up again each time because the list may reload after an
        // action.
        Backend.idleUntil(() -> ((ListView) main.findViewById(R.id.ticket_status_listview)).getChildCount() > position);
        return ((ListView) main.findViewById(R.id.ticket_status_listview)).getChildAt(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject ticket(String tid) {
        return backend.store().find("tickets", "tid", tid);
    }

    /** Taps a row's button, confirms the dialog it opens. */
    private void confirm(int button) {
        // Acts on row 0, which is TKT502 in these tests.
        row(0).findViewById(button).performClick();
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.yes_tv);
    }

    @Test
    public void listsTheAccountsTicketsAndZoomsTheEngineersPhoto() throws Exception {
        View row = row(0);
        assertEquals("TKT502", text(row, R.id.tkt_id_value));
        assertEquals("Slow internet", text(row, R.id.tkt_style_value));
        // The raw status "jobdone" is shown as stored. For a service-account ticket, re-raise is
        // visible and the selected-services section is hidden.
        assertEquals("jobdone", text(row, R.id.tkt_status_value));
        assertEquals("Suresh Babu", text(row, R.id.assigned_to_value));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reraise_ticket).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.selected_services_ll).getVisibility());
        // getCount is the adapter's count: NET5001 has exactly one ticket.
        assertEquals(1, ((ListView) main.findViewById(R.id.ticket_status_listview)).getCount());
        Backend.screenshot(main, "tickets-list");

        row.findViewById(R.id.imageView).performClick();
        CustomDialogFragment zoom = dialog(main, CustomDialogFragment.class);
        // The zoom dialog receives the photo URL as the "imageUri" argument; only its path and
        // empid query are compared.
        assertTrue(zoom.getArguments().getString("imageUri").endsWith("tickets/engineer-photo.jpeg?empid=E1"));
    }

    @Test
    public void listsTheTicketsOfANewConnectionMobile() throws Exception {
        // Started intents are only recorded by the shadow, so each next activity in the
        // new-connection chain is built from the intent the previous one recorded.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.req_new_connection_btn).performClick();
        Activity register = Robolectric.buildActivity(RegisterForNewConnActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.guest_login_tv).performClick();
        Activity guest = Robolectric.buildActivity(LoginForNewConnectionActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        ((EditText) guest.findViewById(R.id.input_username)).setText("9988776655");
        guest.findViewById(R.id.btn_login).performClick();
        // The guest login answers asynchronously, so the test waits until it has started the next
        // activity.
        Backend.idleUntil(() -> shadowOf(guest).peekNextStartedActivity() != null);
        NewConnectionActivity screen = Robolectric.buildActivity(NewConnectionActivity.class, shadowOf(guest).getNextStartedActivity()).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_ticket_status);
        Backend.idleUntil(() -> screen.findViewById(R.id.ticket_status_listview) != null
                && ((ListView) screen.findViewById(R.id.ticket_status_listview)).getChildCount() > 0);
        Backend.screenshot(screen, "tickets-newconn");

        View row = ((ListView) screen.findViewById(R.id.ticket_status_listview)).getChildAt(0);
        assertEquals("TKT503", text(row, R.id.tkt_id_value));
        // For a new-connection ticket the status reads "Resolved", the requested services are
        // listed, and close is disabled.
        assertEquals("Resolved", text(row, R.id.tkt_status_value));
        assertEquals("Cable TV, Internet", text(row, R.id.services_selected_value));
        assertFalse(row.findViewById(R.id.tkt_close_btn).isEnabled());
    }

    @Test
    public void closesAFinishedJobRatingTheEngineer() {
        confirm(R.id.tkt_close_btn);
        // Closing a finished job needs a rating; 4 stars end as status "resolved" and rating 4.0.
        rate(main, 4f);
        Backend.idleUntil(() -> "resolved".equals(ticket("TKT502").get("status").getAsString()));
        assertEquals(4.0, ticket("TKT502").get("rating").getAsDouble(), 0);
        // row(0) is fetched again because the list reloads after closing, and the reloaded row
        // shows "Resolved" with close disabled and re-raise hidden.
        Backend.idleUntil(() -> "Resolved".equals(text(row(0), R.id.tkt_status_value)));
        assertFalse(row(0).findViewById(R.id.tkt_close_btn).isEnabled());
        assertEquals(View.GONE, row(0).findViewById(R.id.reraise_ticket).getVisibility());
    }

    @Test
    public void raisesAFinishedJobBackAndLeavesOnTheSuccessDialog() {
        // Re-raising sets "pending" with no rating dialog and ends on a dialog titled "Success!".
        confirm(R.id.reraise_ticket);
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text) != null
                && "Success!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text)).getText().toString()));
        assertEquals("pending", ticket("TKT502").get("status").getAsString());
        assertNull(showing(main, RateEngineerDialog.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_tv).performClick();
        // The success dialog's no_tv button leads to the account home.
        ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);
    }

    @Test
    public void closingFollowsTheTicketsStateOnTheServer() {
        // Loading the list first means TKT502 is shown as jobdone when its stored status changes,
        // so the refusal below comes from the server.
        row(0);
        // Closed meanwhile elsewhere: the server refuses.
        ticket("TKT502").addProperty("status", "resolved");
        confirm(R.id.tkt_close_btn);
        Backend.idleUntil(() -> "Error while closing the ticket. Please try again.".equals(ShadowToast.getTextOfLatestToast()));

        // An engineer has it: the user rates first.
        ticket("TKT502").addProperty("status", "transfered");
        // With "transfered" the close asks for a rating. Yes without stars gives a toast, and
        // no_tv cancels with the status unchanged.
        confirm(R.id.tkt_close_btn);
        RateEngineerDialog rating = dialog(main, RateEngineerDialog.class);
        tap(rating, R.id.yes_tv);
        assertEquals("Please rate the engineer.", ShadowToast.getTextOfLatestToast());
        tap(rating, R.id.no_tv);
        assertEquals("transfered", ticket("TKT502").get("status").getAsString());

        // Nobody took it: it closes at once with full marks.
        ticket("TKT502").addProperty("status", "available");
        // With "available" the close skips the rating and stores 5.0.
        confirm(R.id.tkt_close_btn);
        Backend.idleUntil(() -> "resolved".equals(ticket("TKT502").get("status").getAsString()));
        assertEquals(5.0, ticket("TKT502").get("rating").getAsDouble(), 0);
    }

    @Test
    public void callsTheEngineerAndCustomerCare() {
        // A ticket with an empty empid is added before the list opens; it appears as row 1, after
        // TKT502.
        JsonObject untaken = new JsonObject();
        for (String[] f : new String[][]{{"tid", "TKT9"}, {"userid", "NET5001"}, {"servicekey", "internet"}, {"subject", "Billing issue"},
                {"status", "available"}, {"risedtime", "2024-07-01 10:00:00"}, {"solvedtime", ""}, {"empid", ""}, {"reqtdsrv", ""}}) {
            untaken.addProperty(f[0], f[1]);
        }
        backend.store().add("tickets", untaken);
        View none = row(1);
        View engineer = row(0);
        engineer.findViewById(R.id.call_engineer).performClick();
        // The first tap asks for the permission; no call goes out until it is granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once CALL_PHONE is granted through the application's shadow, tapping phone_label starts
        // ACTION_CALL with the engineer's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        engineer.findViewById(R.id.phone_label).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000011111", call.getDataString());

        // The untaken row's call button reads "Not Available"; tapping it gives a toast and starts
        // nothing.
        assertEquals("Not Available", text(none, R.id.call_engineer));
        none.findViewById(R.id.call_engineer).performClick();
        assertEquals("No engineer has taken this ticket yet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The customer care number is a preference nothing writes, so the call has no number.
        shadowOf(main).clickMenuItem(R.id.action_call);
        assertEquals("tel:", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
