/*
 * Walks the screensaver upload from the main activity's options menu under Robolectric, using the
 * signed-in `main` activity and the `backend` server that SignedIn provides. The first tap on the
 * gallery button only requests READ_EXTERNAL_STORAGE. Once that permission is granted, the next
 * tap starts an ACTION_OPEN_DOCUMENT picker, which the test answers with two images. Each row of
 * the status list must then read name, size and "success", and the server must hold two
 * cloud_images records for appid demo4821. A second round with one image covers the single-image
 * result form and checks that the newest file is shown first.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.ViewAndUpdateDocumentFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** Screensaver images from the main screen's menu: picked documents go to the device's cloud storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadImagesForScreenSaverFragmentTest extends SignedIn {
    @Test
    public void asksForStorageThenUploadsThePickedImages() throws Exception {
        Gallery gallery = Gallery.install();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_screensaver_images));
        // Idling the main looper runs the pending fragment transaction, so ServiceFlow.current
        // sees the new fragment rather than the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceFlow.current(main) instanceof UploadImagesForScreenSaverFragment);

        // without storage access the first tap only asks for it
        main.findViewById(R.id.select_imgs_from_gallery).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Android's requestPermissions starts an ACTION_REQUEST_PERMISSIONS activity for result.
        // Reading it here also takes it off Robolectric's queue, so the read after the next tap
        // returns the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // With the grant in place, the permission check passes and the same button goes straight
        // to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.select_imgs_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // Answering with the picker's own intent routes the result to the caller that started it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Gallery.picked(
                gallery.add("sunrise.png", Gallery.png(Color.YELLOW)), gallery.add("river.png", Gallery.png(Color.BLUE))));

        // The pattern wants a size below 1 KB with exactly one decimal, as "0.4 KB", between
        // fields that Gallery.texts separates with "|".
        assertTrue(Gallery.texts(row(main, R.id.img_upload_status_rv, 0)).matches("sunrise\\.png\\|0\\.\\d KB\\|success"));
        assertTrue(Gallery.texts(row(main, R.id.img_upload_status_rv, 1)).matches("river\\.png\\|0\\.\\d KB\\|success"));
        // Two success rows must match exactly two stored records, so a duplicate upload would fail
        // here.
        assertEquals(2, backend.store().where("cloud_images", "appid", "demo4821").size());
        Backend.screenshot(main, "screensaver-upload");

        // one image picked comes as the intent's data
        main.findViewById(R.id.select_imgs_from_gallery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Gallery.picked(gallery.add("leaf.png", Gallery.png(Color.RED))));
        // The upload finishes after the result is delivered, so the test waits for the third
        // record instead of asserting at once.
        Backend.idleUntil(() -> backend.store().where("cloud_images", "appid", "demo4821").size() == 3);
        assertTrue(Gallery.texts(row(main, R.id.img_upload_status_rv, 0)).startsWith("leaf.png|"));
    }
}
