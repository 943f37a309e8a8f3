package com.fenvatix.bbnladmin.fofiservices.Fragments;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.google.gson.JsonObject;

import fofi.backend.BackendServer;

/** Test helper for the payment tests: from sign-in to a linked account's service home. */
final class PayFlow {
    private PayFlow() {
    }

    /** Links the seeded account to ravi.kumar (as the link flow leaves it) and signs in. */
    static MainActivity signIn(BackendServer backend, String serviceId, String account) {
        if (backend.store().find("service_links", "userid", account) == null) {
            JsonObject link = new JsonObject();
            link.addProperty("castregid", "REG-" + account);
            link.addProperty("appuser", "ravi.kumar");
            link.addProperty("serviceid", serviceId);
            link.addProperty("userid", account);
            backend.store().add("service_links", link);
        }
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        return MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
    }

    /** The service home of the account, once its pay button shows. */
    static CommonHomeScreenFragment home(MainActivity main, String service, String account) {
        CommonHomeScreenFragment home = ServiceFlow.openHome(main, service, account, CommonHomeScreenFragment.class);
        Backend.idleUntil(() -> home.getView().findViewById(com.fenvatix.bbnladmin.fofiservices.R.id.proceed_btn_rl).isShown());
        return home;
    }
}
