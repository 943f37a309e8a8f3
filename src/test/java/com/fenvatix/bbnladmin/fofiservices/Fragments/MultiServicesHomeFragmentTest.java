/*
 * Checks the home screen of a multi-service account. After MULTI6001 is linked, the test reads the
 * plan's service list and the three connection spinners (box, voice number, internet line). It
 * then presses Renew and checks the plan id and the selected connections that the payment info
 * screen receives as arguments. The second test first adds a second box, and a plan tied to it, to
 * the backend's account record. It then shows that choosing that box in its spinner switches the
 * listed plan and the box passed to renewal.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The multi-service home: one row per connection kind, every service of the plan, renewal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiServicesHomeFragmentTest extends ServiceFlow {
    @Test
    public void multiHomeListsEveryServiceOfThePlanAndRenewsIt() throws Exception {
        link(openService(main, "Multi Service"), "MULTI6001");
        View root = waitFor(main, MultiServicesHomeFragment.class).getView();
        RecyclerView services = root.findViewById(R.id.multi_service_details_list);
        // Waits until the voice row is listed, so the count below is taken once the plan's
        // services have loaded.
        row(services, "Triple Play Voice");
        // Three rows, one for each connection kind of the account.
        assertEquals(3, services.getAdapter().getItemCount());
        assertEquals("Multi Service", text(root, R.id.id_value));
        assertEquals("FOFIBOX-9001", ((Spinner) root.findViewById(R.id.fofiSpinner)).getSelectedItem());
        assertEquals("08645334455", ((Spinner) root.findViewById(R.id.voipSpinner)).getSelectedItem());
        assertEquals("MULTI6001-FTTH", ((Spinner) root.findViewById(R.id.internetSpinner)).getSelectedItem());
        Backend.screenshot(main, "services-multi-home");

        root.findViewById(R.id.multi_service_renew).performClick();
        CommonPaymentInfoFragment renew = waitFor(main, CommonPaymentInfoFragment.class);
        // Renew hands over the account plan's id together with the box and voice number currently
        // selected in the spinners.
        assertEquals("61", renew.getArguments().getString("planid"));
        assertEquals("FOFIBOX-9001", renew.getArguments().getString("selected_fofi_id"));
        assertEquals("08645334455", renew.getArguments().getString("selected_voip_id"));
    }

    @Test
    public void eachOfTwoBoxesShowsAndRenewsItsOwnPlan() throws Exception {
        // Adds a second box and a plan bound to it to the account record before linking, so the
        // app receives two boxes with a plan for each.
        JsonObject account = backend.store().find("service_accounts", "userid", "MULTI6001");
        account.getAsJsonObject("connections").getAsJsonArray("fofi").add("FOFIBOX-9002");
        account.getAsJsonArray("plans").add(JsonParser.parseString("{\"servicekey\": \"fofi\", \"connection\": \"FOFIBOX-9002\","
                + " \"planid\": \"62\", \"priceid\": \"6201\", \"title\": \"FOFI Box\", \"planname\": \"Second Box Plan\", \"expirydate\": \"2025-12-31\"}"));
        link(openService(main, "Multi Service"), "MULTI6001");
        View root = waitFor(main, MultiServicesHomeFragment.class).getView();
        RecyclerView services = root.findViewById(R.id.multi_service_details_list);
        // At first the first box is selected, and its plan is listed.
        row(services, "Triple Play FOFI");
        ((Spinner) root.findViewById(R.id.fofiSpinner)).setSelection(1);
        // Selecting the second box lists that box's own plan instead.
        row(services, "Second Box Plan");
        root.findViewById(R.id.multi_service_renew).performClick();
        assertEquals("FOFIBOX-9002", waitFor(main, CommonPaymentInfoFragment.class).getArguments().getString("selected_fofi_id"));
    }
}
