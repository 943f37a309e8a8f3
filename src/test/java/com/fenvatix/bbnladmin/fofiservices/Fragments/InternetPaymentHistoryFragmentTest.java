/*
 * Signs in as NET5001, grants the two storage permissions, opens the internet service's payment
 * history and checks three levels: the list of days, one day's payments, and a downloaded receipt.
 * Rows are found by bill number through ServiceFlow.row. MyOrderHistoryTest.downloaded reads back
 * the receipt's text.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fofi.backend.BackendServer;

/** Internet payment history: one row a day, the day's payments, and a receipt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetPaymentHistoryFragmentTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsPaymentsByDayAndDownloadsAReceipt() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "5", "NET5001");
        // The permissions are granted before any screen opens, ahead of the receipt download in
        // the last step.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceFlow.choose(ServiceFlow.openService(main, "Internet"), "NET5001", ServiceFlow.PAYMENT_HISTORY);
        RecyclerView days = ServiceFlow.waitFor(main, InternetPaymentHistoryFragment.class).getView().findViewById(R.id.recycler_view);
        View may = ServiceFlow.row(days, "NB0903");
        assertEquals(2, days.getAdapter().getItemCount());
        // The day row found by NB0903 names how many bills that day holds and shows the amount of
        // 2120.46.
        assertEquals("2 more bills on 31-05-2025", PayFlow.text(may, R.id.payment_date));
        assertEquals("₹2120.46", PayFlow.text(may, R.id.pay_hist_plan_amount_value));
        Backend.screenshot(main, "internet-history");

        // Tapping the date opens the list of that day's payments.
        may.findViewById(R.id.payment_date).performClick();
        RecyclerView payments = ServiceFlow.waitFor(main, PaymentHistoryDetailFragment.class).getView().findViewById(R.id.recycler_view);
        View failed = ServiceFlow.row(payments, "NB0902");
        assertEquals(2, payments.getAdapter().getItemCount());
        // The failed payment NB0902 hides its amount block entirely (GONE) and its download icon
        // keeps its space but is not drawn (INVISIBLE).
        assertEquals(View.GONE, failed.findViewById(R.id.pay_hist_plan_amount_ll).getVisibility());
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.download_bill_iv).getVisibility());
        Backend.screenshot(main, "internet-history-day");

        ServiceFlow.row(payments, "NB0903").findViewById(R.id.download_bill_iv).performClick();
        String pdf = MyOrderHistoryTest.downloaded();
        // The text must start with the PDF header "%PDF" and must name the receipt and its bill
        // number.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("RECEIPT") && pdf.contains("Bill number: NB0903"));
    }
}
