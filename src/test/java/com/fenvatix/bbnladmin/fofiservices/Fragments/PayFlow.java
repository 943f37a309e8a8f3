package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellalix.payment.kit.PWECouponsActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Locale;

import fofi.backend.BackendServer;

/** Test helper for the payment tests: sign-in to a service home, the kit's hand-off and its answer. */
final class PayFlow {
    private PayFlow() {
    }

    /** Links the seeded account to ravi.kumar unless it is (as the link flow leaves it), and signs in. */
    static MainActivity signIn(BackendServer backend, String serviceId, String account) {
        // Seeds a link only when no service_links entry has this userid, so a link left by the
        // link flow is kept and not doubled.
        if (backend.store().find("service_links", "userid", account) == null) {
            JsonObject link = new JsonObject();
            link.addProperty("castregid", "REG-" + account);
            link.addProperty("appuser", "ravi.kumar");
            link.addProperty("serviceid", serviceId);
            link.addProperty("userid", account);
            backend.store().add("service_links", link);
        }
        return MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
    }

    /** The service card, the account's home page, then its pay button: the payment screen it opens. */
    static <T extends Fragment> T pay(MainActivity main, String service, String account, Class<T> screen) {
        // Ids starting with "MULTI" use the multi-service home and its Renew button. Other ids use
        // the common home and its proceed button.
        boolean multi = account.startsWith("MULTI");
        Class<? extends Fragment> homePage = multi ? MultiServicesHomeFragment.class : CommonHomeScreenFragment.class;
        View home = ServiceFlow.openHome(main, service, account, homePage).getView();
        int button = multi ? R.id.multi_service_renew : R.id.proceed_btn_rl;
        // the multi home's Renew shows at once, but carries the plan only once its reply has come:
        // the user sees it come as the list of the plan's services
        Backend.idleUntil(() -> home.findViewById(button).isShown() && (!multi
                || ((RecyclerView) home.findViewById(R.id.multi_service_details_list)).getAdapter() != null));
        home.findViewById(button).performClick();
        return ServiceFlow.waitFor(main, screen);
    }

    static String text(Fragment screen, int id) {
        return text(screen.getView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The intent the app starts the kit with: its entry screen, and a hash the gateway's seed salt signs. */
    static Intent kit(MainActivity main) throws Exception {
        // Takes the next recorded start-for-result, so calling kit twice reads the following
        // start.
        Intent kit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PWECouponsActivity.class.getName(), kit.getComponent().getClassName());
        // The salt comes from the seeded merchant whose key equals the intent's "key". With no
        // match it stays null, is appended as "null", and the hash assertion fails.
        String salt = null;
        for (JsonElement m : JsonParser.parseString(Files.readString(Path.of("stubs/gateway/seed/gateway.json")))
                .getAsJsonObject().getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("key").getAsString().equals(kit.getStringExtra("key"))) {
                salt = m.getAsJsonObject().get("salt").getAsString();
            }
        }
        // Builds key|txnid|amount|productinfo|firstname|email|udf1..udf5, then five empty fields,
        // salt and key. The float is appended as Java prints it, e.g. 499f gives "499.0". A
        // missing string extra appends "null".
        StringBuilder sequence = new StringBuilder(kit.getStringExtra("key"));
        sequence.append('|').append(kit.getStringExtra("txnid")).append('|').append(kit.getFloatExtra("amount", 0));
        for (String field : new String[]{"productinfo", "firstname", "email", "udf1", "udf2", "udf3", "udf4", "udf5"}) {
            sequence.append('|').append(kit.getStringExtra(field));
        }
        sequence.append("||||||").append(salt).append('|').append(kit.getStringExtra("key"));
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(sequence.toString().getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest non-negative. %0128x pads it to 128 hex digits (64 bytes), so
        // leading zero bytes still compare.
        assertEquals(String.format("%0128x", new BigInteger(1, digest)), kit.getStringExtra("hash"));
        return kit;
    }

    /**
     * Returns the kit's answer to the app as the kit does: "result" and the gateway's "payment_response"
     * (a null status: an answer with only an error, as on a cancel).
     */
    static void answer(MainActivity main, Intent kit, String result, String status, double fee) {
        Intent data = new Intent().putExtra("result", result);
        JsonObject response = new JsonObject();
        // A null status gives a response that holds only an error.
        if (status == null) {
            response.addProperty("error", "Cancelled by the user");
        } else {
            float amount = kit.getFloatExtra("amount", 0);
            response.addProperty("status", status);
            response.addProperty("txnid", kit.getStringExtra("txnid"));
            // Locale.US keeps the decimal point whatever the default locale is. For an amount of
            // 499 and a fee of 9.5: "499.00" and "508.50".
            response.addProperty("amount", String.format(Locale.US, "%.2f", amount));
            response.addProperty("net_amount_debit", String.format(Locale.US, "%.2f", amount + fee));
            response.addProperty("easepayid", "E77");
            // Only a "success" status carries a bank reference.
            response.addProperty("bank_ref_num", "success".equals(status) ? "BRN77" : "");
            response.addProperty("issuing_bank", "SBI");
            response.addProperty("payment_source", "Mellalix");
            response.addProperty("mode", "NETBANKING");
        }
        data.putExtra("payment_response", response.toString());
        // RESULT_OK only for a "payment_successfull" result. Every other result is returned as
        // cancelled.
        shadowOf(main).receiveResult(kit, "payment_successfull".equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }
}
