package com.fenvatix.bbnladmin.fofiservices.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivityTest;
import com.fenvatix.bbnladmin.fofiservices.Backend;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fofi.backend.BackendServer;

/** KYC documents of the linked account CAS1001, from its "Upload Docs" option. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAndUpdateDocumentFragmentTest {
    private static final int ADDRESS = 0, ID = 1, PHOTO = 2;
    private BackendServer backend;
    private MainActivity main;
    private Gallery gallery;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        gallery = Gallery.install();
        main = MainActivityTest.signIn("ravi.kumar", "Ravi@2024");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        accountOption(main, 0, 4);
        assertTrue(current(main) instanceof UploadDocuments);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The row at a position of a list on screen, once the list shows it. */
    static View row(Activity activity, int listId, int position) {
        ((RecyclerView) activity.findViewById(listId)).scrollToPosition(position);
        Backend.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static Fragment current(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The primary service card at a position, its first linked account, an option of its dialog. */
    static void accountOption(MainActivity main, int service, int option) {
        row(main, R.id.recycleViewContainer, service).findViewById(R.id.card_view).performClick();
        row(main, R.id.cable_acc_list_rv, 0).findViewById(R.id.linked_acc_card).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast an action shows (waiting for the server's reply). */
    static String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        Backend.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private void open(int proof, int action) {
        row(main, R.id.doc_types_rv, proof).findViewById(action).performClick();
        assertTrue(current(main) instanceof ViewAndUpdateDocumentFragment);
    }

    /** Taps a new-image slot, chooses the gallery and picks the image there. */
    private String pickInto(int slot, Uri image) {
        return toastAfter(() -> {
            row(main, R.id.new_docs_rv, slot).findViewById(R.id.kyc_img_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery_ll).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Gallery.picked(image));
        });
    }

    private String slotStatus(int slot) {
        return ((TextView) row(main, R.id.new_docs_rv, slot).findViewById(R.id.doc_status_tv)).getText().toString();
    }

    /** The statuses of the account's documents of a proof type, as the server holds them. */
    private List<String> documents(String proof) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : backend.store().where("kyc_documents", "cid", "CAS1001")) {
            JsonObject doc = e.getAsJsonObject();
            if (proof.equals(doc.get("ptypekey").getAsString())) {
                out.add(doc.get("status").getAsString());
            }
        }
        return out;
    }

    @Test
    public void uploadsAnIdProofImageAndSubmitsIt() throws Exception {
        assertEquals("Id Proof|Max :2|View/Update|Change request", Gallery.texts(row(main, R.id.doc_types_rv, ID)));
        Backend.screenshot(main, "kyc-proofs");
        open(ID, R.id.view_and_update_doc_tv);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.new_docs_rv)).getAdapter().getItemCount());

        assertEquals("Document uploaded", pickInto(0, gallery.add("aadhaar.png", Gallery.png())));
        assertEquals("Not Submitted", slotStatus(0));
        assertEquals(List.of("rejected", "uploaded"), documents("idProof"));
        Backend.screenshot(main, "kyc-uploaded");

        assertEquals("Documents submitted successfully", toastAfter(() -> main.findViewById(R.id.submit_docs_btn).performClick()));
        assertTrue(current(main) instanceof UploadDocuments);
        // the rejected image gives way to the submitted one
        assertEquals(List.of("pending"), documents("idProof"));
    }

    private int slots() {
        return ((RecyclerView) main.findViewById(R.id.new_docs_rv)).getAdapter().getItemCount();
    }

    private void back() {
        main.onBackPressed();
        assertTrue(current(main) instanceof UploadDocuments);
    }

    @Test
    public void keepsTheLimitsTheServerGives() throws Exception {
        // a pending photo can't be changed; it can be viewed, with no room for more
        assertEquals("Request has been made for pending docs",
                toastAfter(() -> row(main, R.id.doc_types_rv, PHOTO).findViewById(R.id.change_request_tv).performClick()));
        open(PHOTO, R.id.view_and_update_doc_tv);
        assertEquals("Max : 1   Remaining : 0", ((TextView) main.findViewById(R.id.proof_limit_tv)).getText().toString());
        assertEquals(0, slots());
        assertEquals("Please upload at least one image", toastAfter(() -> main.findViewById(R.id.submit_docs_btn).performClick()));
        back();

        // a change request has maxlimit slots; images left unsubmitted still count on the server
        open(ADDRESS, R.id.change_request_tv);
        assertEquals(2, slots());
        assertEquals("Document uploaded", pickInto(0, gallery.add("bill-1.png", Gallery.png())));
        assertEquals("Document uploaded", pickInto(1, gallery.add("bill-2.png", Gallery.png())));
        back();
        open(ADDRESS, R.id.change_request_tv);
        assertEquals("Only 2 images can be uploaded for Address Proof", pickInto(0, gallery.add("bill-3.png", Gallery.png())));
        assertEquals("", slotStatus(0));
        back();

        // an update may not go past maxlimit with the approved image
        open(ADDRESS, R.id.view_and_update_doc_tv);
        assertEquals(0, slots());
        main.findViewById(R.id.submit_docs_btn).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Gallery.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Only 2 images are allowed for Address Proof"));
        assertEquals(List.of("approved", "uploaded", "uploaded"), documents("addProof"));
    }

    @Test
    public void refusesAFileThatIsNoImageAndRemovesAnUpload() throws Exception {
        open(ID, R.id.view_and_update_doc_tv);
        assertEquals("Only JPEG or PNG images can be uploaded", pickInto(0, gallery.add("notes.png", "not a picture".getBytes())));
        assertEquals("", slotStatus(0));

        assertEquals("Document uploaded", pickInto(1, gallery.add("voter-id.png", Gallery.png())));
        assertEquals(2, documents("idProof").size());
        assertEquals("Document removed", toastAfter(() -> row(main, R.id.new_docs_rv, 1).findViewById(R.id.doc_action_iv).performClick()));
        assertEquals("", slotStatus(1));
        assertEquals(List.of("rejected"), documents("idProof"));
    }
}
