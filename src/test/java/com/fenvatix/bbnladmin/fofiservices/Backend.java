package com.fenvatix.bbnladmin.fofiservices;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import fofi.backend.BackendServer;
import fofi.backend.Store;

/**
 * Test helper: a fresh backend stand-in per test, in-process on 127.0.0.1 with a free port, the
 * app's setting pointed at it; waiting for its replies on the main looper; screenshots.
 */
public final class Backend {
    private Backend() {
    }

    private static BackendServer current;

    public static BackendServer start() throws IOException {
        // Port 0 picks a free port. The seed is read afresh on every call, so every test starts
        // from the same data.
        BackendServer server = new BackendServer(Store.seeded(Path.of("stubs/backend/seed"))).start(0);
        // The port differs per test, so both the property and the live ApiClient are pointed at
        // this server.
        System.setProperty("api.server", server.baseUrl());
        ApiClient.changeApiBaseUrl(server.baseUrl());
        // Android creates the manifest's providers at the app's start; Robolectric does not (Picasso needs its one).
        Robolectric.setupContentProvider(PicassoProvider.class);
        // idleUntil checks that this server has gone quiet.
        current = server;
        return server;
    }

    /**
     * Runs the main looper until the condition holds while the backend has been quiet for a moment
     * (so no reply is still on its way to the app); fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition alone is not enough while a reply may still be coming. After 100 ms of
            // quiet the looper runs again and the condition is rechecked, so work posted by the
            // last reply has run.
            if (condition.getAsBoolean() && (current == null || current.quietFor(100))) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without the condition holding.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A view never laid out is 0 wide or high, and createBitmap refuses a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
