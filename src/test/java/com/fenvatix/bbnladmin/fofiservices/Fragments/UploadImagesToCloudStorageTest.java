/*
 * Reaches the cloud upload screen from the home page of the Internet account NET5001 rather than
 * from a menu. Storage access is granted beforehand, so the first tap opens the picker at once.
 * The picker must be ACTION_PICK and allow several images, and the test returns a real PNG plus a
 * .jpg holding plain text. The PNG must show success and the text file "failed" with 0.0 KB. Only
 * one cloud_images record may exist for appid ipcamera6600, so a failed file stores nothing. A
 * second pick of one image then adds the second record and is shown first.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static com.fenvatix.bbnladmin.fofiservices.Fragments.ViewAndUpdateDocumentFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Images picked in the gallery go to cloud storage, and each file's status comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadImagesToCloudStorageTest extends SignedIn {
    @Test
    public void uploadsPickedImagesAndListsEachFilesStatus() throws Exception {
        Gallery gallery = Gallery.install();
        // Granting before the tap means no permission request is queued, so the next started
        // activity read after the tap is the picker itself.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceFlow.openHome(main, "Internet", "NET5001", CommonHomeScreenFragment.class)
                .getView().findViewById(R.id.img_upload_screen_saver).performClick();
        // The click switches fragments asynchronously. Waiting for UploadImagesToCloudStorage
        // keeps the button lookup from reaching a view of the old screen.
        ServiceFlow.waitFor(main, UploadImagesToCloudStorage.class);

        main.findViewById(R.id.select_imgs_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Gallery.picked(
                gallery.add("garden.png", Gallery.png(Color.GREEN)), gallery.add("notes.jpg", "not a picture".getBytes())));

        String first = Gallery.texts(row(main, R.id.img_upload_status_rv, 0));
        // Passing the row text as the message shows the actual text when the pattern fails.
        assertTrue(first, first.matches("garden\\.png\\|0\\.\\d KB\\|success"));
        assertEquals("notes.jpg|0.0 KB|failed", Gallery.texts(row(main, R.id.img_upload_status_rv, 1)));
        // One record, not two: the failed file must not reach the store.
        assertEquals(1, backend.store().where("cloud_images", "appid", "ipcamera6600").size());
        Backend.screenshot(main, "cloud-upload");

        // one image picked comes as the intent's data
        main.findViewById(R.id.select_imgs_from_gallery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Gallery.picked(gallery.add("leaf.png", Gallery.png(Color.RED))));
        // Waits for the count to reach 2, since the upload completes after the result is
        // delivered.
        Backend.idleUntil(() -> backend.store().where("cloud_images", "appid", "ipcamera6600").size() == 2);
        assertTrue(Gallery.texts(row(main, R.id.img_upload_status_rv, 0)).startsWith("leaf.png|"));
    }
}
