/*
 * Opens the cable home for account CAS1001 through ServiceFlow and walks through it in one test.
 * The terms text, the account spinner and two ad slides load from the backend. Make payment starts
 * the bill activity for that account and saves the subscription's channels and packs. After going
 * back, the create-your-own-pack button leads to package selection once the mandatory category has
 * loaded.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Activity.PaymentInfoActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The cable (IN-digital) home: ads, terms, the account, paying for what it has, building a pack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CableHomeFragementTest extends ServiceFlow {
    @Test
    public void cableHomePaysForTheSubscriptionAndSendsCreateOwnThroughTheBasePack() throws Exception {
        View root = openHome(main, "Cable TV", "CAS1001", CableHomeFragement.class).getView();
        // Seeing both the first and the fourth numbered item shows that the whole terms text
        // arrived, not just its start.
        Backend.idleUntil(() -> text(root, R.id.cable_terms_info).startsWith("\n1.  Channel prices"));
        assertTrue(text(root, R.id.cable_terms_info).contains("\n4.  GST"));
        Spinner accounts = root.findViewById(R.id.cas_spinner);
        Backend.idleUntil(() -> accounts.getCount() == 1);
        assertEquals("CAS1001", accounts.getSelectedItem());
        // The slider's first child is its pager, and the pager's adapter counts the slides.
        ViewPager slides = (ViewPager) ((SliderLayout) root.findViewById(R.id.imageSlider)).getChildAt(0);
        Backend.idleUntil(() -> slides.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cable_make_payment).getVisibility());
        Backend.screenshot(main, "services-cable-home");

        root.findViewById(R.id.cable_make_payment).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent bill = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentInfoActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("CAS1001", bill.getStringExtra("userid"));
        assertEquals("direct", bill.getStringExtra("action_from"));
        // The channels and packs the account already has are saved to preferences, so the bill
        // covers the current subscription.
        assertEquals(Arrays.asList("105", "108"), GenericSharedPrefsUtil.getArrayListOfString("channel_list", main));
        assertEquals(Arrays.asList("P2"), GenericSharedPrefsUtil.getArrayListOfString("package_list", main));

        // Pops the bill's entry off the back stack; the home's view is rebuilt, so it has to be
        // waited for again.
        main.getSupportFragmentManager().popBackStackImmediate();
        View again = waitFor(main, CableHomeFragement.class).getView();
        // Create-your-own-pack needs the mandatory category saved first, and clicking before that
        // reply would race it.
        Backend.idleUntil(() -> GenericSharedPrefsUtil.getArrayListOfPackageCategories("mandatory_category", main).size() == 1);
        again.findViewById(R.id.cable_create_own_pkg).performClick();
        waitFor(main, PackageSelectionFragment.class);
    }
}
