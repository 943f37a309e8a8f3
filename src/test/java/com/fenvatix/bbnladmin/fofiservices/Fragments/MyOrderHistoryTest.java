/*
 * Tests a FOFI account's order history against a backend started before each test and stopped
 * after it. The test signs in with a linked account, reaches payment history through the service
 * list, and checks one failed order and one paid order. It then downloads the paid order's
 * invoice. The downloaded helper waits for the success dialog and reads the file whose path ends
 * the dialog's message. Confirming that dialog must start an activity for the PDF type.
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import fofi.backend.BackendServer;

/** Order history of a FOFI account, one order's details, and its invoice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrderHistoryTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test gets its own backend instance.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The text of the success dialog a download ends with, and the file it names. */
    static String downloaded() throws Exception {
        // Polls until the latest dialog has a yes button, which is how the success dialog is told
        // apart from any other dialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv) != null);
        String message = PayFlow.text(ShadowDialog.getLatestDialog(), R.id.dialog_desc_text);
        assertTrue(message, message.startsWith("PDF downloaded successfully."));
        // The message ends with the file path in parentheses: for "PDF downloaded successfully.
        // (/d/x.pdf)", the text after the first '(' with the final ')' dropped gives /d/x.pdf, so
        // the message must hold no earlier '('.
        return Files.readString(Path.of(message.substring(message.indexOf('(') + 1, message.length() - 1)));
    }

    @Test
    public void listsOrdersAndDownloadsAnInvoice() throws Exception {
        MainActivity main = PayFlow.signIn(backend, "2", "FOFI2001");
        // Grants storage access up front so the invoice download does not stop at a permission
        // request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceFlow.choose(ServiceFlow.openService(main, "FOFI Box"), "FOFI2001", ServiceFlow.PAYMENT_HISTORY);
        RecyclerView list = ServiceFlow.waitFor(main, MyOrderHistory.class).getView().findViewById(R.id.orders_rv);
        View failed = ServiceFlow.row(list, "ORD0902");
        assertEquals("Failed", PayFlow.text(failed, R.id.transaction_status_value));
        // In this row the payment_mode field holds the order's date.
        assertEquals("30-06-2025", PayFlow.text(failed, R.id.payment_mode));
        Backend.screenshot(main, "order-history");

        failed.findViewById(R.id.order_cardview).performClick();
        OrderDetailsFragment details = ServiceFlow.waitFor(main, OrderDetailsFragment.class);
        // A failed order offers no invoice.
        assertEquals(View.GONE, details.getView().findViewById(R.id.invoice).getVisibility());
        // Pops the details screen so the order list is back for the second order.
        main.getSupportFragmentManager().popBackStack();

        ServiceFlow.row(list, "ORD0901").findViewById(R.id.order_cardview).performClick();
        OrderDetailsFragment paid = ServiceFlow.waitFor(main, OrderDetailsFragment.class);
        assertEquals("₹78.66", PayFlow.text(paid.getView(), R.id.taxamount));
        Backend.screenshot(main, "order-details");
        paid.getView().findViewById(R.id.invoice).performClick();
        String pdf = downloaded();
        // The saved file must be real PDF content naming the order.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("TAX INVOICE") && pdf.contains("Order number: ORD0901"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
        // Confirming the dialog starts an activity for the PDF type.
        assertEquals("application/pdf", shadowOf(main).getNextStartedActivity().getType());
    }
}
