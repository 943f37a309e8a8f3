/*
 * Checks the KYC document screens for account CAS1001 against a backend server whose store the
 * tests read directly. setUp starts a fresh server, installs the gallery, signs in, grants storage
 * access and opens the account's document list, so every test begins on UploadDocuments; tearDown
 * stops the server. Each test opens a proof type's view/update or change-request screen and picks
 * images through the chooser dialog. It then compares the toasts, slot statuses and limits on
 * screen with the statuses the server holds in kyc_documents. The static helpers row and
 * toastAfter are also imported by the image upload tests.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Activity.MainActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fofi.backend.BackendServer;

/** KYC documents of the linked account CAS1001, from its "Upload Docs" option. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAndUpdateDocumentFragmentTest {
    /**
     * Replaced in each setUp, so no test sees documents that another test uploaded.
     */
    private BackendServer backend;
    private MainActivity main;
    private Gallery gallery;

    @Before
    public void setUp() throws Exception {
        // The server must run before signIn, which signs in against it, and the gallery must exist
        // before any test adds an image to it.
        backend = Backend.start();
        gallery = Gallery.install();
        main = ServiceFlow.signIn();
        // Granted up front, so each gallery choice in pick leads straight to the ACTION_PICK
        // request that pick reads.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceFlow.choose(ServiceFlow.openService(main, "Cable TV"), "CAS1001", 4); // "Upload Docs"
        ServiceFlow.waitFor(main, UploadDocuments.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The row at a position of a list on screen, once the list shows it. */
    static View row(Activity activity, int listId, int position) {
        // Each round moves the main looper on 20 ms so queued layout and adapter work can run. The
        // list is looked up again every round because it may not exist yet. Only a laid-out row
        // has a view holder, so the position must be visible without scrolling.
        Backend.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        // The lookup is repeated here because the list found inside the condition is not kept.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the toast an action shows (waiting for the server's reply). */
    static String toastAfter(Runnable action) {
        // Counting toasts before the action lets a toast whose text repeats an earlier one still
        // count as new.
        int shown = ShadowToast.shownToastCount();
        action.run();
        Backend.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * action is a view id in the proof's row, such as view_and_update_doc_tv or change_request_tv.
     * Either one opens ViewAndUpdateDocumentFragment, which the wait confirms.
     */
    private void open(String proof, int action) {
        ServiceFlow.row(main.findViewById(R.id.doc_types_rv), proof).findViewById(action).performClick();
        ServiceFlow.waitFor(main, ViewAndUpdateDocumentFragment.class);
    }

    private View slot(int position) {
        // The image view of a slot in the list of new uploads; tapping it opens the chooser
        // dialog.
        return row(main, R.id.new_docs_rv, position).findViewById(R.id.kyc_img_view);
    }

    /** Taps the view (a new-image slot or a rejected image's badge), chooses the gallery and picks the image there. */
    private String pick(View tapped, Uri image) {
        return toastAfter(() -> {
            tapped.performClick();
            // Idling lets the chooser dialog show before its gallery option is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery_ll).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // Answering with the started intent hands the single Uri back to the screen that asked
            // for it. The upload or refusal toast that follows is what ends toastAfter.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Gallery.picked(image));
        });
    }

    private String slotStatus(int slot) {
        // The tests expect "" for an empty slot and "Not Submitted" after an upload that has not
        // yet been submitted.
        return ((TextView) row(main, R.id.new_docs_rv, slot).findViewById(R.id.doc_status_tv)).getText().toString();
    }

    /** The statuses of the account's documents of a proof type, as the server holds them. */
    private List<String> documents(String proof) {
        // Statuses keep the store's order for the account's records, for example ["rejected",
        // "uploaded"] for idProof after one new upload.
        List<String> out = new ArrayList<>();
        for (JsonElement e : backend.store().where("kyc_documents", "cid", "CAS1001")) {
            JsonObject doc = e.getAsJsonObject();
            // ptypekey holds the server's key, such as "idProof" or "addProof", not the label
            // shown on screen.
            if (proof.equals(doc.get("ptypekey").getAsString())) {
                out.add(doc.get("status").getAsString());
            }
        }
        return out;
    }

    @Test
    public void uploadsAnIdProofImageAndSubmitsIt() throws Exception {
        // One row's texts in order: the label, its limit and both actions.
        assertEquals("Id Proof|Max :2|View/Update|Change request", Gallery.texts(ServiceFlow.row(main.findViewById(R.id.doc_types_rv), "Id Proof")));
        Backend.screenshot(main, "kyc-proofs");
        open("Id Proof", R.id.view_and_update_doc_tv);
        // Id Proof has a limit of 2 and shows two empty slots here.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.new_docs_rv)).getAdapter().getItemCount());

        // the image on record, shown large
        row(main, R.id.current_docs_rv, 0).findViewById(R.id.kyc_img_view).performClick();
        // The zoom view is filled after the tap, so the test waits for a drawable before checking
        // visibility.
        Backend.idleUntil(() -> ((ImageView) main.findViewById(R.id.doc_zoom_view)).getDrawable() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.doc_zoom_view).getVisibility());

        // it was rejected: its badge takes a new one into the first slot
        View rejected = row(main, R.id.current_docs_rv, 0).findViewById(R.id.doc_action_iv);
        assertEquals("Document uploaded", pick(rejected, gallery.add("aadhaar.png", Gallery.png())));
        assertEquals("Not Submitted", slotStatus(0));
        // Before any submit, the new image sits on the server as "uploaded" beside the rejected
        // one.
        assertEquals(List.of("rejected", "uploaded"), documents("idProof"));
        Backend.screenshot(main, "kyc-uploaded");

        assertEquals("Documents submitted successfully", toastAfter(() -> main.findViewById(R.id.submit_docs_btn).performClick()));
        ServiceFlow.waitFor(main, UploadDocuments.class);
        // the rejected image gives way to the submitted one
        assertEquals(List.of("pending"), documents("idProof"));
    }

    private int slots() {
        return ((RecyclerView) main.findViewById(R.id.new_docs_rv)).getAdapter().getItemCount();
    }

    private void back() {
        main.onBackPressed();
        ServiceFlow.waitFor(main, UploadDocuments.class);
    }

    @Test
    public void keepsTheLimitsTheServerGives() throws Exception {
        // a pending photo can't be changed; it can be viewed, with no room for more
        assertEquals("Request has been made for pending docs",
                toastAfter(() -> ServiceFlow.row(main.findViewById(R.id.doc_types_rv), "Photo").findViewById(R.id.change_request_tv).performClick()));
        // Photo has a limit of 1 and its one image is pending, so the screen has no slots and
        // submit has nothing to send.
        open("Photo", R.id.view_and_update_doc_tv);
        assertEquals("Max : 1   Remaining : 0", ((TextView) main.findViewById(R.id.proof_limit_tv)).getText().toString());
        assertEquals(0, slots());
        assertEquals("Please upload at least one image", toastAfter(() -> main.findViewById(R.id.submit_docs_btn).performClick()));
        back();

        // a change request has maxlimit slots; images left unsubmitted still count on the server
        open("Address Proof", R.id.change_request_tv);
        // The change request offers two slots, the full limit, even though Address Proof already
        // has an approved image.
        assertEquals(2, slots());
        assertEquals("Document uploaded", pick(slot(0), gallery.add("bill-1.png", Gallery.png())));
        assertEquals("Document uploaded", pick(slot(1), gallery.add("bill-2.png", Gallery.png())));
        back();
        open("Address Proof", R.id.change_request_tv);
        // The two unsubmitted uploads still count on the server, so a third image is refused and
        // the slot stays without a status.
        assertEquals("Only 2 images can be uploaded for Address Proof", pick(slot(0), gallery.add("bill-3.png", Gallery.png())));
        assertEquals("", slotStatus(0));
        back();

        // an update may not go past maxlimit with the approved image
        open("Address Proof", R.id.view_and_update_doc_tv);
        // The approved image and the two unsubmitted uploads leave no slot. The refusal comes as a
        // dialog rather than a toast, so its text is read from the dialog window's views.
        assertEquals(0, slots());
        main.findViewById(R.id.submit_docs_btn).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Gallery.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Only 2 images are allowed for Address Proof"));
        back();

        // submitted as a change request, the proof can't be updated until the operator decides
        open("Address Proof", R.id.change_request_tv);
        // Submitting the change request turns both uploads to pending while the approved image
        // stays, and view/update is then refused for this proof.
        assertEquals("Documents submitted successfully", toastAfter(() -> main.findViewById(R.id.submit_docs_btn).performClick()));
        ServiceFlow.waitFor(main, UploadDocuments.class);
        assertEquals("Request has been made for change of docs", toastAfter(() ->
                ServiceFlow.row(main.findViewById(R.id.doc_types_rv), "Address Proof").findViewById(R.id.view_and_update_doc_tv).performClick()));
        assertEquals(List.of("approved", "pending", "pending"), documents("addProof"));
    }

    @Test
    public void refusesAFileThatIsNoImageAndRemovesAnUpload() throws Exception {
        open("Id Proof", R.id.view_and_update_doc_tv);
        // The bytes are plain text under a .png name, so the refusal rests on the content, not the
        // name; the slot gets no status.
        assertEquals("Only JPEG or PNG images can be uploaded", pick(slot(0), gallery.add("notes.png", "not a picture".getBytes())));
        assertEquals("", slotStatus(0));

        assertEquals("Document uploaded", pick(slot(1), gallery.add("voter-id.png", Gallery.png())));
        // The rejected image plus the new upload.
        assertEquals(2, documents("idProof").size());
        // The action badge of an uploaded slot deletes that record on the server, leaving only the
        // rejected one.
        assertEquals("Document removed", toastAfter(() -> row(main, R.id.new_docs_rv, 1).findViewById(R.id.doc_action_iv).performClick()));
        assertEquals("", slotStatus(1));
        assertEquals(List.of("rejected"), documents("idProof"));
    }
}
