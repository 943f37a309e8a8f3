/*
 * Manages the images of one proof in two horizontal lists: the images already on record, and
 * editable slots whose count depends on the request type. A pick runs from PickImageDialogFragment
 * through the camera or gallery result in onActivityResult and uploadImage to requestFinished,
 * which writes the server's reply into the slot remembered in selectedSlot. A removal follows the
 * same path with removedSlot. Each server call shows the shared progress dialog, and the request
 * tag tells requestFinished which reply arrived.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.felix.imagezoom.ImageZoom;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapter.TobeUploadedDocsAdapter;
import com.fenvatix.bbnladmin.fofiservices.Adapter.ViewAndEditDocsAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.ImageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ProofsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.RemoveIndividualKYCRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SubmitKYCRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadKYCDocumentResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One proof of UploadDocuments ("doc_details"): the images on record with their status, and as
 * many empty slots as the server's limit allows ("update": remainlmt, "replace": maxlimit). A slot
 * is filled from the camera or the gallery and uploaded at once; an uploaded image can be removed
 * again; Submit sends the uploaded images for approval.
 */
public class ViewAndUpdateDocumentFragment extends Fragment implements ServerManager.ServerResponseHandler,
        PickImageDialogFragment.OnImagePickingOptionListener, View.OnClickListener {

    private static final String TAG = "ViewAndUpdateDocument";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they are kept apart
     * from the server request tags below.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int SELECT_FILE = 2;
    /**
     * Tags passed to ServerManager and handed back to requestFinished, which branches on them to
     * cast the response to the right model.
     */
    private static final int UPLOAD_KYC = 5050, SUBMIT_KYC = 5051, REMOVE_KYC = 5052;

    /**
     * mCurrentPhotoPath is set just before the camera starts and is read when its result arrives,
     * because the camera writes the photo to that file and returns no data.
     */
    private String userId, reqType, proofTypeKey, appUserName, mCurrentPhotoPath;
    private ArrayList<ImageDetails> currentImages, newImages;
    private TobeUploadedDocsAdapter newDocsAdapter;
    private ImageZoom docZoomView;
    /**
     * Slot indexes carried across an asynchronous round trip, -1 until the first pick or removal.
     * selectedSlot is set when the picker opens and read when the upload reply comes back;
     * removedSlot is set when a removal is sent and read when its reply arrives.
     */
    private int selectedSlot = -1, removedSlot = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_and_update_document, container, false);
        ProofsDetails proof = getArguments().getParcelable("doc_details");
        userId = getArguments().getString("userid");
        reqType = getArguments().getString("req_type");
        proofTypeKey = getArguments().getString("proof_type_key");
        appUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");

        ((TextView) rootView.findViewById(R.id.proof_name_tv)).setText(getArguments().getString("proof_type")
                + ("replace".equals(reqType) ? " (change request)" : ""));
        ((TextView) rootView.findViewById(R.id.proof_limit_tv)).setText("Max : " + proof.getMaxlimit() + "   Remaining : " + proof.getRemainlmt());
        docZoomView = rootView.findViewById(R.id.doc_zoom_view);

        currentImages = proof.getImgs();
        RecyclerView currentDocsRv = rootView.findViewById(R.id.current_docs_rv);
        currentDocsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The on-record list reuses the upload adapter's listener interface; here a tap on an
        // image only shows it enlarged.
        currentDocsRv.setAdapter(new ViewAndEditDocsAdapter(currentImages, reqType, new TobeUploadedDocsAdapter.OnImageUploadClickedListener() {
            @Override
            public void onImageUploadClick(int position, String pid) {
                showImage(currentImages.get(position).getUrl());
            }

            @Override
            public void onActionIconClicked(int position, String pid) {
                // a rejected image: a new one goes into the first empty slot
                int slot = firstEmptySlot();
                // firstEmptySlot returns -1 when every slot holds an upload or when no slots were
                // created, for example on an "update" request with remainlmt 0.
                if (slot < 0) {
                    Toast.makeText(getActivity(), "No more images can be added for this proof", Toast.LENGTH_SHORT).show();
                } else {
                    pickImageFor(slot);
                }
            }
        }));

        newImages = new ArrayList<>();
        // A "replace" request offers the full maxlimit of slots; any other request offers only the
        // remaining ones. With maxlimit 3 and remainlmt 1, "replace" gives 3 empty slots and
        // "update" gives 1.
        int slots = "replace".equals(reqType) ? proof.getMaxlimit() : proof.getRemainlmt();
        for (int i = 0; i < slots; i++) {
            newImages.add(emptySlot());
        }
        RecyclerView newDocsRv = rootView.findViewById(R.id.new_docs_rv);
        newDocsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        newDocsAdapter = new TobeUploadedDocsAdapter(newImages, new TobeUploadedDocsAdapter.OnImageUploadClickedListener() {
            @Override
            public void onImageUploadClick(int position, String pid) {
                pickImageFor(position);
            }

            @Override
            public void onActionIconClicked(int position, String pid) {
                // The slot is emptied only when the server reports that the removal succeeded, not
                // here.
                removeDoc(position, pid);
            }
        });
        newDocsRv.setAdapter(newDocsAdapter);
        rootView.findViewById(R.id.submit_docs_btn).setOnClickListener(this);
        return rootView;
    }

    /**
     * The ImageDetails arguments are url, status and docrefid, as the upload reply shows. An empty
     * status marks a slot as free for firstEmptySlot and keeps it out of the submit check.
     */
    private ImageDetails emptySlot() {
        return new ImageDetails("", "", "");
    }

    /**
     * Scans in order and returns the lowest free index, so refills go left to right; uploaded
     * slots carry status "uploaded" and are skipped.
     */
    private int firstEmptySlot() {
        for (int i = 0; i < newImages.size(); i++) {
            if (newImages.get(i).getStatus().equals("")) {
                return i;
            }
        }
        return -1;
    }

    private void showImage(String url) {
        docZoomView.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(url).into(docZoomView);
    }

    private void pickImageFor(int slot) {
        // Stored before the dialog opens because the chosen image only comes back several
        // callbacks later, in requestFinished.
        selectedSlot = slot;
        PickImageDialogFragment pickImageDialog = new PickImageDialogFragment();
        pickImageDialog.setArguments(new Bundle());
        // Sets this fragment as the dialog's target so the dialog can reach this fragment's
        // onImagePickingOption.
        pickImageDialog.setTargetFragment(ViewAndUpdateDocumentFragment.this, 0);
        pickImageDialog.show(getActivity().getSupportFragmentManager(), "fragment_alert");
    }

    @Override
    public void onImagePickingOption(String option) {
        // When the permission check returns false, nothing is launched here and the slot stays
        // empty.
        if ("camera".equals(option)) {
            if (Utility.checkCameraPermission(getActivity()))
                dispatchTakePictureIntent();
        } else if ("gallery".equals(option)) {
            if (Utility.checkPermission(getActivity()))
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns silently when no app can handle image capture.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        try {
            // The temporary file lives in the app's own external pictures folder, and the
            // timestamp prefix keeps names apart between shots.
            File photoFile = File.createTempFile("KYC_" + System.currentTimeMillis() + "_", ".jpg",
                    getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // The camera app writes into the file through this content URI; the authority must
            // match the FileProvider declared for the app.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.fenvatix.bbnladmin.fofiservices.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } catch (IOException e) {
            Log.e(TAG, "dispatchTakePictureIntent: " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot sends nothing and leaves the slot empty.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_FILE) {
            uploadImage(data.getData());
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Because EXTRA_OUTPUT was given, the camera returns no URI, so the saved path is
            // turned into a file URI.
            uploadImage(Uri.fromFile(new File(mCurrentPhotoPath)));
        }
    }

    /**
     * Copies the picked image into the cache and sends it, as a file part and as base64, with the
     * user id and the proof type.
     */
    private void uploadImage(Uri imageUri) {
        // The content resolver opens both the gallery's content URI and the camera's file URI, so
        // one path reads either source.
        try (InputStream in = getActivity().getContentResolver().openInputStream(imageUri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; every chunk read is
            // appended.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Each upload gets a fresh cache name: "kyc_", the proof key, an underscore, the
            // current millis and ".jpg".
            File imageFile = new File(getActivity().getCacheDir(), "kyc_" + proofTypeKey + "_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                out.write(bytes.toByteArray());
            }
            MediaType text = MediaType.parse("multipart/form-data");
            MultipartBody.Part image = MultipartBody.Part.createFormData("docimg", imageFile.getName(),
                    RequestBody.create(MediaType.parse("image/jpg"), imageFile));
            // The progress dialog is shown only after the file is read and written, so the
            // IOException branch has none to dismiss.
            Common.showProgressDialog("Please wait...", "", getActivity());
            // The same bytes are sent twice, once as the file part and once base64-encoded without
            // line breaks; the reply comes back tagged UPLOAD_KYC.
            new ServerManager(AppInit.getContext(), this).uploadKYC(RequestBody.create(text, userId),
                    RequestBody.create(text, proofTypeKey), RequestBody.create(text, imageFile.getName()),
                    RequestBody.create(text, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)), image, UPLOAD_KYC);
        } catch (IOException e) {
            Log.e(TAG, "uploadImage: " + e);
            Toast.makeText(getActivity(), "Could not read the image", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeDoc(int position, String docRefId) {
        // Remembered so the removal reply knows which slot to clear.
        removedSlot = position;
        RemoveIndividualKYCRequestModel model = new RemoveIndividualKYCRequestModel();
        model.setCid(userId);
        model.setProoftype(proofTypeKey);
        model.setLoginuser(appUserName);
        model.setDocrefid(docRefId);
        Common.showProgressDialog("Please wait...", "", getActivity());
        new ServerManager(AppInit.getContext(), this).removeKYCDoc(model, REMOVE_KYC);
    }

    @Override
    public void onClick(View view) {
        // Submission needs at least one image with status "uploaded" across both lists; empty
        // slots and images with any other status do not count.
        if (view.getId() == R.id.submit_docs_btn) {
            boolean anyUploaded = false;
            // images uploaded earlier and not yet submitted are listed with the current ones
            ArrayList<ImageDetails> all = new ArrayList<>(currentImages);
            all.addAll(newImages);
            for (ImageDetails imageDetails : all) {
                // The |= keeps the flag true once it is set, so the loop simply runs to the end.
                anyUploaded |= imageDetails.getStatus().equals("uploaded");
            }
            if (!anyUploaded) {
                Toast.makeText(getActivity(), "Please upload at least one image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The request carries no image data; it names only the customer, the proof, the
            // request type and the user.
            SubmitKYCRequestModel model = new SubmitKYCRequestModel();
            model.setCid(userId);
            model.setProoftype(proofTypeKey);
            model.setReqtype(reqType);
            model.setLoginuser(appUserName);
            Common.showProgressDialog("Please wait...", "", getActivity());
            new ServerManager(AppInit.getContext(), this).submitKYCDocs(model, SUBMIT_KYC);
        }
    }

    @Override
    public void requestFinished(Object responseObject, int status, int requestTag) {
        // Dismissed first for every tag, because each request showed the progress dialog before it
        // was sent.
        Common.dismissDialog(getActivity());
        if (requestTag == UPLOAD_KYC) {
            UploadKYCDocumentResponseModel res = (UploadKYCDocumentResponseModel) responseObject;
            if (res.getStatus().getErr_code() == 0) {
                // A successful upload turns the remembered slot into an uploaded entry with the
                // returned URL and docrefid, and notifyItemChanged redraws only that row.
                newImages.set(selectedSlot, new ImageDetails(res.getBody().getUrl(), "uploaded", res.getBody().getDocrefid()));
                newDocsAdapter.notifyItemChanged(selectedSlot);
            }
            // The server's message is shown on success and on failure alike.
            Toast.makeText(getActivity(), res.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
        } else if (requestTag == REMOVE_KYC) {
            GenResponseModel res = (GenResponseModel) responseObject;
            if (res.getStatus().getErr_code() == 0) {
                // Clearing the slot makes it free again for firstEmptySlot and for a new pick.
                newImages.set(removedSlot, emptySlot());
                newDocsAdapter.notifyItemChanged(removedSlot);
            }
            Toast.makeText(getActivity(), res.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
        } else if (requestTag == SUBMIT_KYC) {
            GenResponseModel res = (GenResponseModel) responseObject;
            if (res.getStatus().getErr_code() == 0) {
                Toast.makeText(getActivity(), res.getStatus().getErr_msg(), Toast.LENGTH_SHORT).show();
                // On success the activity's back stack is popped, leaving this screen.
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                // On failure the screen stays open, so the user can change images and submit
                // again.
                Common.showFailureDialog("Failed", res.getStatus().getErr_msg(), getActivity());
            }
        }
    }

    @Override
    public void requestFailed(String responseString, int requestTag) {
        // A failed request leaves every slot as it was; only the message is shown.
        Common.dismissDialog(getActivity());
        Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
    }
}
