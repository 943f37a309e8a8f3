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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PaymentStatusFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import fofi.backend.Store;
import fofi.gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: a fresh gateway stand-in per test (the kit reaches it through the gateway.server
 * setting), the walk from the main screen to the kit, and the kit's screens as they stack.
 */
public final class Gateway {
    private Gateway() {
    }

    public static GatewayServer start() throws Exception {
        GatewayServer gateway = new GatewayServer(Store.seeded(Path.of("stubs/gateway/seed"))).start(0);
        System.setProperty("gateway.server", gateway.baseUrl());
        return gateway;
    }

    /** Internet card → the linked account's home page → proceed → pay: the app has started the kit. */
    public static Flow payInternetBill(MainActivity main) {
        clickRow(main.findViewById(R.id.recycleViewContainer), 4, R.id.card_view);
        Backend.idleUntil(() -> main.findViewById(R.id.cable_acc_list_rv) != null);
        clickRow(main.findViewById(R.id.cable_acc_list_rv), 0, R.id.linked_acc_card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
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

    /** The order the app made of the kit's answer, on the payment status screen it opened. */
    public static GenerateOrderRequestDataModel order(MainActivity main) {
        Backend.idleUntil(() -> current(main) instanceof PaymentStatusFragment);
        return current(main).getArguments().getParcelable("orderDetails");
    }

    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** As Backend.idleUntil, with the main looper's clock moving on a second a round (the kit's polls wait). */
    public static void waitFor(BooleanSupplier condition) {
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static void clickRow(RecyclerView list, int position, int viewId) {
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Backend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** The kit's screens as the app stacks them: each one started for result by the one below. */
    public static final class Flow {
        private static final List<Class<?>> OPTIONS = Arrays.asList(PWEUpiActivity.class, PWENetBankingActivity.class,
                PWEWalletActivity.class, PWEDebitCardActivity.class, PWEDebitAtmPin.class, PWEEmiActivity.class, PWEOlaActivity.class);
        private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();
        private final ArrayList<Intent> starts = new ArrayList<>();

        Flow(MainActivity app) {
            screens.add(null);
            starts.add(null);
            this.app = app;
        }

        private MainActivity app;

        /** Shows the screen the top one started last. */
        public <T extends Activity> T next(Class<T> type) {
            Intent intent = shadowOf(top()).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            starts.add(intent);
            return screen.get();
        }

        /** Taps a way of paying on the options screen and shows its screen. */
        public <T extends Activity> T option(Class<T> type) {
            ListView options = top().findViewById(R.id.pwe_list_pay_options);
            options.performItemClick(null, OPTIONS.indexOf(type), 0);
            return next(type);
        }

        public Activity top() {
            return screens.size() == 1 ? app : screens.get(screens.size() - 1).get();
        }

        public ActivityController<? extends Activity> controller() {
            return screens.get(screens.size() - 1);
        }

        /** Waits for the top screen to finish, then hands each finished screen's result down; returns the last one. */
        public Intent unwind() {
            return unwind(() -> app);
        }

        /** As unwind(), with the app that takes the kit's answer as `back` brings it back (rebuilt, where Android rebuilds it). */
        public Intent unwind(Supplier<MainActivity> back) {
            waitFor(() -> top().isFinishing());
            Intent result = null;
            while (screens.size() > 1 && top().isFinishing()) {
                Activity done = screens.remove(screens.size() - 1).get();
                result = shadowOf(done).getResultIntent();
                if (screens.size() == 1) {
                    app = back.get();
                }
                shadowOf(top()).receiveResult(starts.remove(starts.size() - 1), shadowOf(done).getResultCode(), result);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return result;
        }

        /** Leaves the kit screens still open by back (which stops their session timers). */
        public void close() {
            for (int i = screens.size() - 1; i > 0; i--) {
                if (!screens.get(i).get().isFinishing()) {
                    screens.get(i).get().onBackPressed();
                }
            }
        }
    }
}
