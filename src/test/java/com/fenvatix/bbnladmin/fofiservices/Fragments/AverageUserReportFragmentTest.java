/*
 * Opens the data-usage tool from the internet home through ServiceFlow, then works its two date
 * fields with the platform date picker and its fetch button. One test picks a ten-day range and
 * checks the four figures and the chart. The other checks that an empty or reversed range is
 * refused with a toast and sends no request.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The data-usage report: a date range, the figures the server counts for it, and the pie chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AverageUserReportFragmentTest extends ServiceFlow {
    private View root;

    @Before
    public void openTheTool() {
        // The tool is reopened before each test, so both date fields start empty.
        root = internetTool(main, R.id.home_check_data_usage, AverageUserReportFragment.class).getView();
    }

    /** Taps the date field and picks the day that many days before today. */
    private void pick(int field, int daysAgo) {
        root.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTenDayRangeShowsItsUsageInTheChart() throws Exception {
        // The first field holds the start and the second the end, so nine days ago through today
        // is ten days when both ends are counted.
        pick(R.id.payment_next_expiry, 9);
        pick(R.id.payment_details_plan_rate, 0);
        root.findViewById(R.id.btn_data_usage).performClick();
        Backend.idleUntil(() -> root.findViewById(R.id.pie_chart).getVisibility() == View.VISIBLE);
        // The first two figures, 5.00 and 22.50, add up to the 27.50 shown third, and 27.50 plus
        // the 172.50 balance is 200.
        assertEquals("5.00 GB", text(root, R.id.payment_details_customer_name));
        assertEquals("22.50 GB", text(root, R.id.download_data_value));
        assertEquals("27.50 GB", text(root, R.id.payment_details_expiry));
        assertEquals("172.50 GB", text(root, R.id.balance_data_value));
        Backend.screenshot(main, "services-data-usage");
    }

    @Test
    public void theRangeMustBeWholeAndInOrder() {
        // With no dates chosen, the button only shows a toast.
        root.findViewById(R.id.btn_data_usage).performClick();
        assertEquals("Enter a valid date range", ShadowToast.getTextOfLatestToast());
        // The end is set to five days ago and then the start to two days ago, so the start falls
        // after the end and that choice is refused.
        pick(R.id.payment_details_plan_rate, 5);
        pick(R.id.payment_next_expiry, 2);
        assertEquals("End date should come after start date", ShadowToast.getTextOfLatestToast());
        // The refused choice leaves the range incomplete, so the request count taken here must not
        // change.
        int served = backend.served();
        root.findViewById(R.id.btn_data_usage).performClick();
        assertEquals("Enter a valid date range", ShadowToast.getTextOfLatestToast());
        assertEquals(served, backend.served());
    }
}
