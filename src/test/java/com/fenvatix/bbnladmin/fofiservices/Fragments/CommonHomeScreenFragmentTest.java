/*
 * Tests the single-service home, which ServiceFlow opens. The internet case checks the plan, the
 * expiry, the connection spinner and which button groups show, waits for an ad image to be drawn,
 * and follows proceed to the payment fragment. The FOFI Box case links an account with an OTP read
 * from the backend, then switches between two boxes and checks that the plan, the saved ids and
 * the mandatory Base Pack follow the choice.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.chaos.view.PinView;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The single-service home: ads, connections, the plan of the chosen connection, the buttons that lead on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonHomeScreenFragmentTest extends ServiceFlow {
    @Test
    public void internetHomeShowsThePlanAdsAndToolsAndLeadsToPayment() throws Exception {
        CommonHomeScreenFragment home = openHome(main, "Internet", "NET5001", CommonHomeScreenFragment.class);
        View root = home.getView();
        Backend.idleUntil(() -> "Fiber 100 Mbps 200 GB".equals(text(root, R.id.plan_name_value)));
        assertEquals("2025-10-31", text(root, R.id.expiry_date_value));
        assertEquals("Service : Internet", text(root, R.id.page_header_lable));
        assertEquals("NET5001-FTTH", ((Spinner) root.findViewById(R.id.codeSpinner)).getSelectedItem());
        // Internet accounts show the tools row but hide the channel and pack buttons.
        assertEquals(View.VISIBLE, root.findViewById(R.id.options_ll).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chnnl_pkg_selection_btns).getVisibility());
        CarouselView ads = root.findViewById(R.id.carouselView);
        Backend.idleUntil(() -> ((ViewPager) ads.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) ads.getChildAt(0)).getAdapter().getCount());
        // The drawable on the pager's first page appears only after its image has loaded, and
        // waiting for it keeps the screenshot from showing an empty ad.
        Backend.idleUntil(() -> frame() && ((ViewPager) ads.getChildAt(0)).getChildCount() > 0
                && ((android.widget.ImageView) ((ViewPager) ads.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        Backend.screenshot(main, "services-common-home");

        root.findViewById(R.id.proceed_btn_rl).performClick();
        InternetPaymentDetailsFragment pay = waitFor(main, InternetPaymentDetailsFragment.class);
        // Proceed hands the account, the plan id and the "direct" origin to the fragment as
        // arguments.
        assertEquals("NET5001", pay.getArguments().getString("userid"));
        assertEquals("51", pay.getArguments().getString("planid"));
        assertEquals("direct", pay.getArguments().getString("action_from"));
    }

    @Test
    public void eachBoxHasItsOwnPlanAndTheBasePackIsKeptMandatory() {
        // Linking FOFI2001 asks for an OTP, and the code entered is the last one the backend sent
        // to the account's phone number.
        link(openService(main, "FOFI Box"), "FOFI2001");
        ServiceOTPAuthFragment otp = waitFor(main, ServiceOTPAuthFragment.class);
        ((PinView) otp.getView().findViewById(R.id.otp_pin_et)).setText(backend.store().lastSent("9876543210"));
        otp.getView().findViewById(R.id.verify_otp_btn).performClick();
        View root = waitFor(main, CommonHomeScreenFragment.class).getView();
        Backend.idleUntil(() -> "FOFI Basic 3 Months".equals(text(root, R.id.plan_name_value)));

        Spinner boxes = root.findViewById(R.id.codeSpinner);
        // With two boxes on the account the spinner is enabled, and choosing the second one
        // reloads the plan for that box.
        assertEquals(2, boxes.getCount());
        assertTrue(boxes.isEnabled());
        boxes.setSelection(1);
        Backend.idleUntil(() -> "FOFI Premium 12 Months".equals(text(root, R.id.plan_name_value)));
        assertEquals("2026-03-31", text(root, R.id.expiry_date_value));
        // The chosen box and its price id are also written to preferences for later screens to
        // read.
        assertEquals("FOFIBOX-7002", GenericSharedPrefsUtil.getPreference(main, "selected_fofi_id", ""));
        assertEquals("2201", GenericSharedPrefsUtil.getPreference(main, "selected_price_id", ""));

        // Only Base Pack is saved as mandatory; the other categories are kept under their own key
        // and aren't empty.
        ArrayList<IdTitleDetails> mandatory = GenericSharedPrefsUtil.getArrayListOfPackageCategories("mandatory_category", main);
        assertEquals(1, mandatory.size());
        assertEquals("Base Pack", mandatory.get(0).getTitle());
        assertFalse(GenericSharedPrefsUtil.getArrayListOfPackageCategories("package_categories_list", main).isEmpty());
    }
}
