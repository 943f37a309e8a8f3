/*
 * Drives the raise-ticket form reached from NET5001's internet home. The backend's seeded ticket
 * TKT502 is a finished job of that account that is still open. Each test opens the form through
 * TicketsStatusFragmentTest.internetHome and waits for RaiseNewTicketsFragment, then uses the
 * shared dialog helpers dialog, showing and tap. The cases cover a successful raise, subject and
 * comment validation, a maintenance message that locks the form, and the
 * ComplaintExistsDialogFragment paths for closing, re-raising or leaving a pending ticket.
 * Outcomes are checked in the backend's "tickets" records as well as on screen.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.TicketsStatusFragmentTest.dialog;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.TicketsStatusFragmentTest.showing;
import static com.fenvatix.bbnladmin.fofiservices.Fragments.TicketsStatusFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Raising a ticket from the internet account's home: maintenance, pending tickets, subjects, the form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaiseNewTicketsFragmentTest extends SignedIn {

    /**
     * Returns the backend's own record for the tid. The tests change a ticket's state by editing
     * this object before the screen asks the server.
     */
    private JsonObject ticket(String tid) {
        return backend.store().find("tickets", "tid", tid);
    }

    /**
     * Leaves the form in whatever state the pending-ticket check puts it in; callers that need the
     * subject list use openReady instead.
     */
    private View open() {
        TicketsStatusFragmentTest.internetHome(main, R.id.raise_ticket_icon);
        return ServiceFlow.waitFor(main, RaiseNewTicketsFragment.class).getView();
    }

    /** Opens the form with no ticket pending and waits for its subjects. */
    private View openReady() {
        // Marking TKT502 resolved first means no ticket is pending, so the form loads its subjects
        // instead of showing ComplaintExistsDialogFragment.
        ticket("TKT502").addProperty("status", "resolved");
        View form = open();
        // The subjects count as loaded once the AutoCompleteTextView has an adapter.
        Backend.idleUntil(() -> ((AutoCompleteTextView) form.findViewById(R.id.searchView)).getAdapter() != null);
        return form;
    }

    /** Types the start of a subject and taps the first suggestion. */
    private void pick(View form, String typed) {
        AutoCompleteTextView subject = form.findViewById(R.id.searchView);
        // Focus and new text make the view filter its suggestions.
        subject.requestFocus();
        subject.setText(typed);
        // Waiting for one to three matches means the filter has narrowed the list, for example
        // "Slo" to "Slow internet", before the drop-down is shown.
        Backend.idleUntil(() -> subject.getAdapter().getCount() > 0 && subject.getAdapter().getCount() < 4);
        subject.showDropDown();
        // The popup's ListView is read from AutoCompleteTextView's private mPopup field through
        // reflection. Clicking row 0 puts that suggestion into the field.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(subject, "mPopup")).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private String submit(View form, String comment) {
        ((EditText) form.findViewById(R.id.comment_et)).setText(comment);
        form.findViewById(R.id.submit_ll).performClick();
        // Reads the latest toast with no wait, so this relies on validation toasting during the
        // click itself.
        return ShadowToast.getTextOfLatestToast();
    }

    private String latestDialogText() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Gives "" when the latest dialog has no standard message view, so a wait for a given text
        // keeps polling instead of throwing.
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void raisesATicketWhenNoneIsPending() throws Exception {
        View form = openReady();
        pick(form, "Slo");
        ((EditText) form.findViewById(R.id.comment_et)).setText("Speed drops to 1 Mbps at night");
        Backend.screenshot(main, "tickets-raise");
        form.findViewById(R.id.submit_ll).performClick();
        // The success toast marks the end of the server call. Only then is the new ticket looked
        // up by its unique comment.
        Backend.idleUntil(() -> "Your complaint has been raised successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject t = backend.store().find("tickets", "comment", "Speed drops to 1 Mbps at night");
        assertEquals("Slow internet", t.get("subject").getAsString());
        assertEquals("NET5001", t.get("userid").getAsString());
        assertEquals("internet", t.get("servicekey").getAsString());
        // A new ticket is stored as "available", the state the other tests use for a ticket nobody
        // has taken.
        assertEquals("available", t.get("status").getAsString());
        ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);
    }

    @Test
    public void formTakesOnlyAPickedSubjectAndAComment() {
        View form = openReady();
        // Every rejected submit below must leave this count unchanged.
        int tickets = backend.store().list("tickets").size();
        ((AutoCompleteTextView) form.findViewById(R.id.searchView)).setText("Router broken");
        // Free text that matches no suggestion is refused with its own message.
        assertEquals("Please choose one of the predefined subjects.", submit(form, "It blinks red"));
        pick(form, "Bil");
        assertEquals("Billing issue", ((AutoCompleteTextView) form.findViewById(R.id.searchView)).getText().toString());
        // A picked subject with an empty comment is refused for the comment.
        assertEquals("Please describe your issue in the comment.", submit(form, ""));
        ((AutoCompleteTextView) form.findViewById(R.id.searchView)).setText("Billing issues");
        // "Billing issues" differs from the picked "Billing issue" by one letter and gets a
        // different message from unknown text, so editing after picking is caught on its own.
        assertEquals("Please pick a subject from the list.", submit(form, "Charged twice"));
        assertEquals(tickets, backend.store().list("tickets").size());
    }

    @Test
    public void maintenanceKeepsTheFormLocked() {
        // The maintenance text is stored under "OP501" in the "ticket_maintenance" object and
        // comes back as the toast.
        backend.store().object("ticket_maintenance").addProperty("OP501", "Ticket service is under maintenance till 6 PM");
        View form = open();
        Backend.idleUntil(() -> "Ticket service is under maintenance till 6 PM".equals(ShadowToast.getTextOfLatestToast()));
        // Both submit and the subject field stay disabled while maintenance is reported.
        assertFalse(form.findViewById(R.id.submit_ll).isEnabled());
        assertFalse(form.findViewById(R.id.searchView).isEnabled());
        // The pending-ticket check never ran, so the finished job is not offered for closing.
        assertNull(showing(main, ComplaintExistsDialogFragment.class));
    }

    @Test
    public void aPendingFinishedJobIsClosedWithARatingBeforeRaising() throws Exception {
        View form = open();
        // Without resolving TKT502 first, the form shows ComplaintExistsDialogFragment and keeps
        // submit disabled. Its jobdone_pop section is visible because the pending ticket is a
        // finished job.
        ComplaintExistsDialogFragment exists = dialog(main, ComplaintExistsDialogFragment.class);
        assertFalse(form.findViewById(R.id.submit_ll).isEnabled());
        assertEquals(View.VISIBLE, exists.getDialog().findViewById(R.id.jobdone_pop).getVisibility());
        Backend.screenshot(main, "tickets-pending");

        // Saying no to closing brings the pending ticket back.
        tap(exists, R.id.close_ticketjd);
        // Close followed by No in CloseTicketDialogFragment brings ComplaintExistsDialogFragment
        // back; Close followed by Yes goes on to the rating dialog.
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.no_tv);
        tap(dialog(main, ComplaintExistsDialogFragment.class), R.id.close_ticketjd);
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.yes_tv);
        TicketsStatusFragmentTest.rate(main, 3f);
        Backend.idleUntil(() -> "resolved".equals(ticket("TKT502").get("status").getAsString()));
        // The 3-star rating is stored on the ticket as 3.0.
        assertEquals(3.0, ticket("TKT502").get("rating").getAsDouble(), 0);
        // The pending check runs again, finds none and loads the subjects.
        Backend.idleUntil(() -> ((AutoCompleteTextView) form.findViewById(R.id.searchView)).getAdapter() != null);
        assertTrue(form.findViewById(R.id.submit_ll).isEnabled());
    }

    @Test
    public void ofTwoPendingTicketsTheOneConfirmedIsClosed() {
        // deepCopy gives TKT509 its own JSON, so changing its tid and status leaves TKT502
        // untouched.
        JsonObject second = ticket("TKT502").deepCopy();
        second.addProperty("tid", "TKT509");
        second.addProperty("status", "available");
        backend.store().add("tickets", second);
        open();
        tap(dialog(main, ComplaintExistsDialogFragment.class), R.id.close_ticketjd);
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.yes_tv);
        TicketsStatusFragmentTest.rate(main, 3f);
        Backend.idleUntil(() -> "resolved".equals(ticket("TKT502").get("status").getAsString()));
        // Only TKT502 is resolved by the confirmation; TKT509 stays "available".
        assertEquals("available", ticket("TKT509").get("status").getAsString());
    }

    @Test
    public void aPendingTicketIsRaisedBackOrClosedAtOnceWhenNobodyTookIt() {
        View form = open();
        tap(dialog(main, ComplaintExistsDialogFragment.class), R.id.raiseback_jd);
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.yes_tv);
        // Raising back with Yes ends in a dialog message rather than a toast, sets the status to
        // "pending" and keeps the form locked.
        Backend.idleUntil(() -> "Your ticket has been raised again.".equals(latestDialogText()));
        assertEquals("pending", ticket("TKT502").get("status").getAsString());
        assertFalse(form.findViewById(R.id.submit_ll).isEnabled());

        // Going back to the account home makes the next open build a new form.
        main.onBackPressed();
        ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);

        // The close icon leaves the screen.
        ticket("TKT502").addProperty("status", "available");
        // With the status reset to "available", the ticket counts as untaken for the rest of the
        // test.
        open();
        tap(dialog(main, ComplaintExistsDialogFragment.class), R.id.close_dialog_iv);
        ServiceFlow.waitFor(main, CommonHomeScreenFragment.class);

        // An untaken ticket closes without a rating dialog.
        open();
        ComplaintExistsDialogFragment exists = dialog(main, ComplaintExistsDialogFragment.class);
        // For an untaken ticket the jobdone section is hidden, and closing goes through
        // dlg_close_ticket_btn.
        assertEquals(View.GONE, exists.getDialog().findViewById(R.id.jobdone_pop).getVisibility());
        tap(exists, R.id.dlg_close_ticket_btn);
        tap(dialog(main, CloseTicketDialogFragment.class), R.id.yes_tv);
        Backend.idleUntil(() -> "resolved".equals(ticket("TKT502").get("status").getAsString()));
        // This path stores a rating of 1.0 and shows no RateEngineerDialog.
        assertEquals(1.0, ticket("TKT502").get("rating").getAsDouble(), 0);
        assertNull(showing(main, RateEngineerDialog.class));
    }
}
