/*
 * Checks that the home screen shows the service cards sent by the backend. It also checks that the
 * pager can move to the second tab and back, that one card only shows a toast, and that another
 * opens the link-account screen. Cards are found by their visible text through ServiceFlow's row,
 * and the opened service is checked both on screen and in the shared preferences it writes.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Browse services: the home tabs, the service cards from the server, and what a card opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrimaryServicesFragmentTest extends ServiceFlow {
    @Test
    public void cardsComeFromTheServerAndOpenTheService() throws Exception {
        RecyclerView cards = main.findViewById(R.id.recycleViewContainer);
        // row waits until a card reading "Internet" is bound, so the count below is read after the
        // server's list has arrived and not from an empty adapter.
        row(cards, "Internet");
        // The backend's seeded services are expected to give exactly 8 cards.
        assertEquals(8, cards.getAdapter().getItemCount());
        Backend.screenshot(main, "services-browse");
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // The move to page 1 is confirmed by waiting for an OtherServicesFragment among the home
        // fragment's children. The pager then goes back to page 0 so the card list is the one on
        // screen for the clicks below.
        Backend.idleUntil(() -> current(main).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OtherServicesFragment));
        pager.setCurrentItem(0);

        // "Games" has no service screen behind it: the tap gives the toast and the current
        // fragment stays HomeFragment.
        row(cards, "Games").findViewById(R.id.card_view).performClick();
        assertEquals("In Development", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof HomeFragment);

        LinkCableAccounts_Fragment link = openService(main, "Internet");
        // Opening a service stores its id and key in shared preferences. The empty default makes a
        // missing write fail the comparison instead of throwing.
        assertEquals("5", GenericSharedPrefsUtil.getPreference(main, "service_id", ""));
        assertEquals("internet", GenericSharedPrefsUtil.getPreference(main, "serviceKey", ""));
        assertEquals("Internet", ((TextView) link.getView().findViewById(R.id.serviceName_tv)).getText().toString());
    }
}
