package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.LoginActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.LoginForNewConnectionActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.NewConnectionActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.RegisterForNewConnActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fofi.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketsStatusFragmentTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        main = MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The linked internet account's home (NET5001), then one of its ticket buttons. */
    static Fragment internetHome(MainActivity main, int button) {
        ServiceFlow.openHome(main, "Internet", "NET5001", CommonHomeScreenFragment.class).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ServiceFlow.current(main);
    }

    @Test
    public void explore() throws Exception {
        Fragment f = internetHome(main, R.id.ticket_status);
        assertTrue(String.valueOf(f), f instanceof TicketsStatusFragment);
        Backend.idleUntil(() -> ((ListView) main.findViewById(R.id.ticket_status_listview)).getAdapter() != null);
        Backend.idleUntil(() -> ((ListView) main.findViewById(R.id.ticket_status_listview)).getChildCount() > 0);
        Backend.screenshot(main, "tickets-list");
    }

    @Test
    public void listsTheTicketsOfANewConnectionMobile() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (ai.metaData == null) ai.metaData = new android.os.Bundle();
        ai.metaData.putInt("com.google.android.gms.version", 12451000);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.req_new_connection_btn).performClick();
        Activity register = Robolectric.buildActivity(RegisterForNewConnActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.guest_login_tv).performClick();
        Activity guest = Robolectric.buildActivity(LoginForNewConnectionActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        ((EditText) guest.findViewById(R.id.input_username)).setText("9988776655");
        guest.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> shadowOf(guest).peekNextStartedActivity() != null);
        NewConnectionActivity screen = Robolectric.buildActivity(NewConnectionActivity.class, shadowOf(guest).getNextStartedActivity()).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_ticket_status);
        Backend.idleUntil(() -> screen.findViewById(R.id.ticket_status_listview) != null
                && ((ListView) screen.findViewById(R.id.ticket_status_listview)).getChildCount() > 0);
        Backend.screenshot(screen, "tickets-newconn");
    }
}
