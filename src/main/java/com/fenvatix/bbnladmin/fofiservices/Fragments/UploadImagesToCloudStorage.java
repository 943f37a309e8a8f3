/*
 * Lets the user pick one or more gallery images, turns each pick into a file path and uploads the
 * files in a single multipart request, then lists the per-file results the server returns. A tap
 * on the select button passes a storage-permission check, then opens the picker. The picker result
 * flows through onSelectFromGalleryResult, getRealPathFromURI and prepareImageFilePart into
 * uploadDoc. The fragment is its own ServerManager handler, so the reply comes back to
 * requestFinished or requestFailed under request code 5058. The recycler view, set up in
 * onCreateView, must exist before requestFinished attaches its adapter.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapter.UploadedImgsStatusAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloudResponseModel;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloundDetails;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as both the button's click listener and the ServerManager callback, so upload replies are
 * handled by this same instance.
 */
public class UploadImagesToCloudStorage extends Fragment implements View.OnClickListener, ServerManager.ServerResponseHandler {

    private static final String TAG = "UploadimgsToCloud";
    /**
     * Request code for the picker; onActivityResult acts only on results that carry this value.
     */
    private static final int SELECT_FILE = 2 ;
    private View rootView;
    private ViewDataBinding binding;
    /**
     * Passed with the read-storage permission request so that request's outcome can be told apart
     * from others.
     */
    private static final int STORAGE_PERMISSION_CODE = 999;
    private static  final int  WRITE_STORAGE_PERMISSION_CODE = 988;
    private Button selectImages_btn;
    /**
     * Overwritten for every picked item, so after a pick it holds the path resolved last, or null
     * if that item had none.
     */
    private String picturePath;
    private RecyclerView imgUploadStatus_rv;
    private LinearLayoutManager layoutManager;
    private Uri testUri;
    public UploadImagesToCloudStorage() {

    }

    /**
     * Inflates the layout and gives the status list a vertical LinearLayoutManager, which must be
     * in place before requestFinished sets an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upload_img_for_screen_saver, container, false);
        getActivity().setTitle("Upload");
        imgUploadStatus_rv = rootView.findViewById(R.id.img_upload_status_rv);
        selectImages_btn = rootView.findViewById(R.id.select_imgs_from_gallery);
        selectImages_btn.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        imgUploadStatus_rv.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onClick(View view) {
            if(view.getId() == R.id.select_imgs_from_gallery){
                // Below API 23 there are no runtime permissions, so only Utility.checkPermission
                // gates the picker.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Utility.checkPermission(getActivity())) {
                        galleryIntent();
                    }
                } else {
                    // On API 23 and up, read access is checked first; when it is missing, the
                    // request is made and the gallery is not opened on this tap.
                    if (isReadStorageAllowed()) {
                        if (Utility.checkPermission(getActivity())) {
                            galleryIntent();
                        }
                        return;
                    }

                    //If the app has not the permission then asking for the permission
                    requestStoragePermission();
                }
            }
    }
    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted; denied or never-asked
     * both give false.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // The permission request below is made whether or not a rationale should be shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }


    /**
     * Builds an ACTION_PICK intent over external images, limited to image types, and sends the
     * result back under SELECT_FILE.
     */
    private void galleryIntent() {

        Intent galleryIntent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // Multi-select exists only from API 18; on older devices the picker returns one image.
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        Intent pickIntent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so nothing is uploaded and no dialog is shown.
        if (resultCode == Activity.RESULT_CANCELED) {

        } else if (resultCode == Activity.RESULT_OK) {
           if(requestCode == SELECT_FILE){
               Log.i(TAG, "onActivityResult: "+data.getData());
                onSelectFromGalleryResult(data);
            }

        }
    }

    /**
     * Gathers every picked URI and skips any for which no file path is found, so the upload can
     * carry fewer files than were picked. For example, three picks with one unresolved give two
     * parts.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            // A single pick comes as the intent's data, with no ClipData.
            ClipData clipData = data.getClipData() != null ? data.getClipData() : ClipData.newRawUri("", data.getData());
            // The count shown is of picked items, not uploaded ones: 1 gives "You picked 1Image",
            // 3 gives "You picked 3Images".
            Toast.makeText(getActivity(), "You picked "+(clipData.getItemCount()>1?clipData.getItemCount()+"Images":clipData.getItemCount() + "Image"), Toast.LENGTH_LONG).show( );
            Log.i(TAG, "onSelectFromGalleryResult: pickedImageCount"+clipData.getItemCount());
            ArrayList<File> fileToUpload = new ArrayList<>();
            for (int i = 0;i< clipData.getItemCount();i++) {
                picturePath = getRealPathFromURI(clipData.getItemAt(i).getUri());
                if (picturePath == null) {
                    Log.w(TAG, "onSelectFromGalleryResult: no file path for item " + i);
                    continue;
                }
                fileToUpload.add(new File(picturePath));
            }

            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < fileToUpload.size(); i++) {
                // Every file goes under the same field name "files[]", so the server gets them as
                // one repeated field.
                parts.add(prepareImageFilePart("files[]", fileToUpload.get(i)));
            }

            // Two fixed text fields are sent with the files as the device and request identifiers.
            RequestBody deviceID = RequestBody.create( MediaType.parse("multipart/form-data"), "ipcamera6600");
            RequestBody RequestID = RequestBody.create( MediaType.parse("multipart/form-data"), "FOFI20191129000387");

            uploadDoc(deviceID, RequestID, parts);
        }
    }

    /**
     * The progress dialog opened here stays up until requestFinished or requestFailed closes it
     * for request 5058.
     */
    private void uploadDoc(RequestBody deviceID, RequestBody requestID, ArrayList<MultipartBody.Part> parts) {

        Common.showProgressDialog("Please wait...","",getActivity());
        new ServerManager(AppInit.getContext(), this).SEND_IMAGES_TO_CLOUD(deviceID, requestID,parts,5058);
    }


    @Override
    public void requestFinished(Object response, int serviceName, int requestName) {
        Common.dismissDialog(getActivity());
        if (requestName == 5058) {
            Common.dismissDialog(getActivity());
            ImageUploadToCloudResponseModel res = (ImageUploadToCloudResponseModel) response;
            res.getStatus().getErr_msg();
            if (res.getStatus().getErr_code() == 0) {

                ArrayList<ImageUploadToCloundDetails> uploadDetails = new ArrayList<>();

                if (res.getBody().size() > 0) {
                    for (int i = 0; i < res.getBody().size(); i++) {
                        ImageUploadToCloundDetails imageUploadToCloundDetails = new ImageUploadToCloundDetails();
                        imageUploadToCloundDetails.setFilename(res.getBody().get(i).getFilename());
                        imageUploadToCloundDetails.setFilesize(res.getBody().get(i).getFilesize());
                        imageUploadToCloundDetails.setStatus(res.getBody().get(i).getStatus());
                        uploadDetails.add(imageUploadToCloundDetails);
                    }
                }
                UploadedImgsStatusAdapter uploadedImgsStatusAdapter = new UploadedImgsStatusAdapter(uploadDetails);
                imgUploadStatus_rv.setAdapter(uploadedImgsStatusAdapter);
            }
        }
    }

    @Override
    public void requestFailed(String response, int requestName) {
        if (requestName == 5058) {
            Common.dismissDialog(getActivity());
        }

    }
    /**
     * Reads the MediaStore DATA column from the first row of a query on the URI. On API 29 and up
     * the column is read only after the content opens as a file descriptor. An IOException leaves
     * the result null, which the caller skips.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri imageUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getInt(0));
            try (ParcelFileDescriptor parcelFileDescriptor =
                         getActivity().getContentResolver().openFileDescriptor(contentUri, "r")) {
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    path = cursor.getString(cursor.getColumnIndex(proj[0]));
                }
            } catch (IOException e) {
                // path stays null when the file cannot be opened
            }
        } else {
            path = cursor.getString(cursor.getColumnIndex(proj[0]));
        }

        cursor.close();
        return path;
    }

    /**
     * Wraps the file as an image/jpg body and names the form part after the file's own name, so
     * the server sees the original file names.
     */
    private MultipartBody.Part prepareImageFilePart(String partName, File file) {
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }




}
