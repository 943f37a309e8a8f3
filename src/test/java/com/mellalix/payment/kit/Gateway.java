package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fofi.backend.Store;
import fofi.gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: a fresh gateway stand-in per test (the kit reaches it through the gateway.server
 * setting), and the walk a user takes from the main screen to the kit's entry.
 */
public final class Gateway {
    private Gateway() {
    }

    public static GatewayServer start() throws Exception {
        GatewayServer gateway = new GatewayServer(Store.seeded(Path.of("stubs/gateway/seed"))).start(0);
        System.setProperty("gateway.server", gateway.baseUrl());
        // Spinners select as on a device (Robolectric's own shadow calls the listener from setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Robolectric creates no content providers; Picasso takes its context from its own
        Robolectric.setupContentProvider(PicassoProvider.class);
        return gateway;
    }

    /** Internet card → the linked account's home → proceed → pay: the app has started the kit's entry. */
    public static Flow payInternetBill(MainActivity main) {
        RecyclerView services = main.findViewById(R.id.recycleViewContainer);
        clickRow(services, 4, R.id.card_view);
        Backend.idleUntil(() -> main.findViewById(R.id.cable_acc_list_rv) != null);
        clickRow(main.findViewById(R.id.cable_acc_list_rv), 0, R.id.linked_acc_card);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        Backend.idleUntil(() -> main.findViewById(R.id.proceed_btn_rl) != null);
        main.findViewById(R.id.proceed_btn_rl).performClick();
        Backend.idleUntil(() -> main.findViewById(R.id.monthSpinner) != null
                && ((Spinner) main.findViewById(R.id.monthSpinner)).getAdapter() != null);
        main.findViewById(R.id.not_completed).performClick();
        main.findViewById(R.id.internet_bill_pay).performClick();
        return new Flow(main);
    }

    /** From the pay button through the coupons (none picked) to the ways of paying. */
    public static Flow toOptions(MainActivity main) {
        Flow flow = payInternetBill(main);
        PWECouponsActivity coupons = flow.next(PWECouponsActivity.class);
        Backend.idleUntil(() -> coupons.findViewById(R.id.pwe_btn_coupons_continue).isEnabled());
        coupons.findViewById(R.id.pwe_btn_coupons_continue).performClick();
        flow.next(PWEPaymentOptionActivity.class);
        return flow;
    }

    private static void clickRow(RecyclerView list, int position, int viewId) {
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == viewId ? row : row.findViewById(viewId)).performClick();
    }

    /** The kit's screens as the app stacks them: each one started for result by the one below. */
    public static final class Flow {
        private static final List<Class<?>> OPTIONS = Arrays.asList(PWEUpiActivity.class, PWENetBankingActivity.class,
                PWEWalletActivity.class, PWEDebitCardActivity.class, PWEDebitAtmPin.class, PWEEmiActivity.class, PWEOlaActivity.class);
        private final ArrayList<Activity> screens = new ArrayList<>();
        private final ArrayList<Intent> starts = new ArrayList<>();
        private Intent result;

        public Flow(Activity app) {
            screens.add(app);
            starts.add(null);
        }

        /** Shows the screen the top one started last. */
        public <T extends Activity> T next(Class<T> type) {
            Intent intent = shadowOf(top()).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(screen);
            starts.add(intent);
            return screen;
        }

        /** Taps a way of paying on the options screen and shows its screen. */
        public <T extends Activity> T option(Class<T> type) {
            ListView options = top().findViewById(com.mellalix.payment.kit.R.id.pwe_list_pay_options);
            int position = OPTIONS.indexOf(type);
            options.performItemClick(null, position, position);
            return next(type);
        }

        public Activity top() {
            return screens.get(screens.size() - 1);
        }

        /** Waits for the top screen to finish, then hands each finished screen's result down; returns the last one handed. */
        public Intent unwind() {
            Backend.idleUntil(() -> top().isFinishing());
            while (screens.size() > 1 && top().isFinishing()) {
                Activity done = screens.remove(screens.size() - 1);
                result = shadowOf(done).getResultIntent();
                shadowOf(top()).receiveResult(starts.remove(starts.size() - 1), shadowOf(done).getResultCode(), result);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return result;
        }
    }
}
