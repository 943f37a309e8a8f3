/*
 * Opens the feedback form through the main activity's options menu before each test and fills it
 * through send, which sets the text and star rating and presses send. One test checks the feedback
 * record the backend stored, the disabled button, and that OK on the thanks dialog returns to home
 * with an empty back stack. The other checks the two form toasts and how a server refusal is
 * shown. The backend store is read directly to see what reached the server.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Feedback from the main screen's menu: the form's checks, the server's answer, the thanks dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackFragmentTest extends SignedIn {
    private View form;

    @Before
    public void openForm() {
        // Calling onOptionsItemSelected with a RoboMenuItem carrying the feedback id acts as a
        // menu tap without inflating the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback));
        form = ServiceFlow.waitFor(main, FeedbackFragment.class).getView();
    }

    private void send(String text, float stars) {
        ((EditText) form.findViewById(R.id.et_feedback)).setText(text);
        ((RatingBar) form.findViewById(R.id.dialog_ratingbar)).setRating(stars);
        form.findViewById(R.id.send_feedback_btn).performClick();
    }

    @Test
    public void sendsFeedbackAndGoesHomeFromTheThanks() throws Exception {
        send("Quick engineer visit, thanks", 4.5f);
        // The thanks dialog carries the tag "fragment_alert"; once it exists the server has
        // answered, so the store read next already holds the record.
        Backend.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
        JsonObject sent = backend.store().list("feedback").get(0).getAsJsonObject();
        assertEquals("ravi.kumar", sent.get("username").getAsString());
        assertEquals("Quick engineer visit, thanks", sent.get("feedback").getAsString());
        assertEquals(4.5, sent.get("rating").getAsDouble(), 0);
        // The button stays disabled after a successful send, so the same feedback cannot be sent
        // twice.
        assertTrue(!form.findViewById(R.id.send_feedback_btn).isEnabled());
        Backend.screenshot(main, "feedback-thanks");

        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        ServiceFlow.waitFor(main, HomeFragment.class);
        // OK on the thanks dialog leaves no back stack entries, so home is the root screen.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void checksTheFormAndShowsARefusal() {
        send("", 3f);
        assertEquals("Please write your feedback.", ShadowToast.getTextOfLatestToast());
        send("Good service", 0f);
        assertEquals("Please give a rating.", ShadowToast.getTextOfLatestToast());
        // Neither rejected form reached the server, so nothing has been stored yet.
        assertEquals(0, backend.store().list("feedback").size());

        // Only spaces pass the app's check; the server refuses them.
        send("   ", 2f);
        Backend.idleUntil(() -> "Feedback could not be sent.".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your feedback request failed. Please try again later.", ((android.widget.TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // After a refusal the button is enabled again, so the user can retry.
        assertTrue(form.findViewById(R.id.send_feedback_btn).isEnabled());
        assertEquals(0, backend.store().list("feedback").size());
    }
}
