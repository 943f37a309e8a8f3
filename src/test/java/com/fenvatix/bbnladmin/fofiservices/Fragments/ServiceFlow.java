package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Test helper: the user's steps from the main screen into a service (cards, link form, linked accounts).
 * The services tests extend it.
 */
abstract class ServiceFlow extends SignedIn {
    /**
     * Positions in the options dialog of a linked account.
     */
    static final int HOME_PAGE = 0;
    static final int REMOVE = 1;
    static final int PAYMENT_HISTORY = 2;

    /**
     * Unlike PackagesFlow.current, this does not idle the looper. Callers wait through
     * Backend.idleUntil.
     */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Waits for the screen of the type to be the current one and returns it. */
    static <T> T waitFor(MainActivity main, Class<T> type) {
        // Checks for a view too, since a fragment can be current before its view exists.
        Backend.idleUntil(() -> type.isInstance(current(main)) && ((Fragment) current(main)).getView() != null);
        return type.cast(current(main));
    }

    /** The row of a list whose texts include the text, once the list shows it (scrolled into view). */
    static View row(RecyclerView list, String text) {
        // A one-element array carries the found row out of the lambda.
        View[] found = new View[1];
        Backend.idleUntil(() -> {
            // RecyclerView binds only rows on screen, so each position is scrolled to and a frame
            // drawn before its holder is looked up. With no adapter yet, the attempt returns false
            // and the wait retries.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                frame();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && contains(holder.itemView, text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean contains(View view, String text) {
        // Needs equal text, so "Internet" does not match a longer title that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the service's card on the home tab and returns the link-account screen it opens. */
    static LinkCableAccounts_Fragment openService(MainActivity main, String title) {
        // The card list exists only once the home tab has been laid out.
        Backend.idleUntil(() -> main.findViewById(R.id.recycleViewContainer) != null);
        row(main.findViewById(R.id.recycleViewContainer), title).findViewById(R.id.card_view).performClick();
        return waitFor(main, LinkCableAccounts_Fragment.class);
    }

    /** Types the id into the link form and taps "link". */
    static void link(LinkCableAccounts_Fragment screen, String id) {
        ((EditText) screen.getView().findViewById(R.id.cas_num_et)).setText(id);
        screen.getView().findViewById(R.id.link_cable_acc).performClick();
    }

    /** Taps the linked account's row and picks the option of the dialog it shows. */
    static void choose(LinkCableAccounts_Fragment screen, String userId, int option) {
        row(screen.getView().findViewById(R.id.cable_acc_list_rv), userId).findViewById(R.id.linked_acc_card).performClick();
        // Assumes the latest dialog is the options dialog the tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The option index is passed as both position and id.
        dialog.getListView().performItemClick(null, option, option);
    }

    /** Opens the service, then the home of its linked account. */
    static <T> T openHome(MainActivity main, String service, String userId, Class<T> home) {
        choose(openService(main, service), userId, HOME_PAGE);
        return waitFor(main, home);
    }

    /** Opens the internet home of NET5001 and taps one of its tools. */
    static <T> T internetTool(MainActivity main, int option, Class<T> tool) {
        openHome(main, "Internet", "NET5001", CommonHomeScreenFragment.class).getView().findViewById(option).performClick();
        return waitFor(main, tool);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the next frame be drawn (the clock moves on); true, to be used inside a wait. */
    static boolean frame() {
        // Moves the main looper clock by 20 ms. Returning true lets it sit inside a wait
        // condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** Waits for a dialog that shows the view, and returns its window's view. */
    static View dialogWith(int id) {
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        // Returns the window's decor view so callers can find any view of the dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the toast. */
    static void toast(String text) {
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
