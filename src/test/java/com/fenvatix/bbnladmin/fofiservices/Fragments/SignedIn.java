package com.fenvatix.bbnladmin.fofiservices.Fragments;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;

import org.junit.After;
import org.junit.Before;

import fofi.backend.BackendServer;

/** Test base: a fresh backend and ravi.kumar (CAS1001 and NET5001 linked) signed in, for each test. */
abstract class SignedIn {
    protected BackendServer backend;
    protected MainActivity main;

    /**
     * Runs before every test, so each test gets a new backend and a new sign-in rather than the
     * state an earlier test left.
     */
    @Before
    public void startAndSignIn() throws Exception {
        backend = Backend.start();
        main = signIn();
    }

    @After
    public void stopBackend() {
        // Each test started its own backend, so each one is stopped here.
        backend.stop();
    }

    /** Signs in as ravi.kumar (CAS1001 and NET5001 linked). */
    static MainActivity signIn() {
        return MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
    }
}
