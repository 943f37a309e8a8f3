/*
 * Shows the signed-in app user's profile, lets the user edit it and uploads a new profile photo.
 * On creation it reads the stored username from shared preferences and fetches the user's info
 * through ServerManager. The response fills the fields, loads the photo with Glide and is kept as
 * a baseline for spotting edits. Tapping the confirm view sends an edit only when a field differs
 * from that baseline, and a successful edit triggers a fresh fetch. Tapping the image checks
 * read-storage permission, then opens a dialog whose camera or gallery choice starts an activity.
 * onActivityResult compresses the chosen file and uploads it as multipart data, and all server
 * replies return to requestFinished or requestFailed, told apart by the request id passed at each
 * call.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.ImageProcessing;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.AppUserInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadAppProfileImageResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileFragment extends Fragment implements ServerManager.ServerResponseHandler, View.OnClickListener, PickImageDialogFragment.OnImagePickingOptionListener{

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * SELECT_FILE for the gallery pick and REQUEST_CAMERA for the thumbnail result handled by
     * onCaptureImageResult.
     */
    private static final int SELECT_FILE = 2;
    private static final int REQUEST_CAMERA = 3;
    String TAG = "ProfileFragment";
    private TextView username_tv,ok_edit_tv;
    private EditText mobile_et;

    private EditText email_et;
    private EditText firstname_et;
    private EditText lastname_et;
    private ImageView shadow_effect_iv,profileImage;
    private String app_userName;
    /**
     * Baseline values copied from the last successful fetch; onClick compares the edited fields
     * against the mobile, email, first and last name values to decide whether an edit request is
     * needed.
     */
    private String curr_username_db;
    private String curr_mobile_bd;
    private String curr_email_db;
    private String curr_firstname_db;
    private String curr_lastname_db;
    /**
     * Written by onSelectFromGalleryResult with the picked image's content Uri, its resolved file
     * path and the Uri's string form.
     */
    private Uri testUri;
    private String picturePath;
    private String uri;
    /**
     * Request codes passed to ActivityCompat.requestPermissions for the read-storage and
     * write-storage requests.
     */
    private static final int STORAGE_PERMISSION_CODE = 999;
    private static final int WRITE_STORAGE_PERMISSION_CODE = 988;
    /**
     * Request code for the full-size camera capture, whose output goes to the file named by
     * mCurrentPhotoPath.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set by createImageFile before the camera activity starts and read back in onActivityResult,
     * because the camera result only writes the file and does not return its path.
     */
    String mCurrentPhotoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        //get ids here
        profileImage = (ImageView)rootView.findViewById(R.id.profile_img);
        shadow_effect_iv = (ImageView)rootView.findViewById(R.id.overlaping_transparentview);
        ok_edit_tv = (TextView)rootView.findViewById(R.id.edit_ok_btn);
        username_tv = (TextView)rootView.findViewById(R.id.username_value);
        firstname_et = (EditText)rootView.findViewById(R.id.profile_firstname_et);
        lastname_et = (EditText)rootView.findViewById(R.id.profile_lastname_et);
        mobile_et = (EditText)rootView.findViewById(R.id.profile_mobile_et);
        email_et = (EditText)rootView.findViewById(R.id.profile_email_et);
        // Both clickable views route to onClick, which chooses the action by view id.
        profileImage.setOnClickListener(this);
        ok_edit_tv.setOnClickListener(this);


        // Falls back to an empty string when no username is stored under "app_username"; this
        // value is also the one sent with edits and photo uploads.
        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        // Only starts the load; the views are filled later, when requestFinished receives the 5025
        // reply.
        getUserDetails(app_userName);

        return rootView;
    }
    /**
     * Shows a progress dialog before sending the edit with request id 5024; the callbacks dismiss
     * it when the reply or failure arrives.
     */
    private void updateEditedUserData(String userName, String mobile_no, String email_id, String first_name,String last_name) {
        Common.showProgressDialog("Please wait...", "updateEditedUserData", getActivity());
        new ServerManager(AppInit.getContext(), this).editProfile(userName,mobile_no,email_id,first_name,last_name,5024);
    }
    /**
     * Request id 5025; used for the first load and again after each successful edit so the fields
     * and baseline match what the server stored.
     */
    private void getUserDetails(String userName){
        Common.showProgressDialog("Please wait...", "getUserDetails", getActivity());
        new ServerManager(AppInit.getContext(), this).getAppUserInfo(userName,5025);
    }
    /**
     * The username is sent as its own multipart text part next to the file part, with request id
     * 5064.
     */
    private void uploadAppProfileImage(String userName, MultipartBody.Part fileToUpload1){
        Common.showProgressDialog("Please wait...", "getUserDetails", getActivity());
        new ServerManager(AppInit.getContext(), this).UPLOAD_APP_PROFILE_IMAGE(RequestBody.create(MediaType.parse("multipart/form-data"), userName),fileToUpload1,5064);
    }
    /**
     * One callback serves all three requests: it dismisses the progress dialog, then picks a
     * branch by comparing httpCode with the ids 5024, 5025 and 5064 passed by the senders;
     * responseCode is not read.
     */
    @Override
    public void requestFinished(Object response, int responseCode, int httpCode) {
        Common.dismissDialog(getActivity());

        if(httpCode==5024){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
            // The cast has to match the model type ServerManager delivers for editProfile; any
            // other type throws ClassCastException here.
            GenResponseModel genResponseModels=(GenResponseModel)response;
            String message=genResponseModels.getStatus().getErr_msg();
            int errorCode=genResponseModels.getStatus().getErr_code();
            // An err_code of 0 marks success; the server's message is shown as a toast in both
            // cases.
            if(errorCode==0){
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                // Re-fetches by the username shown on screen, which came from the previous fetch,
                // so the baseline is refreshed to the saved values.
                getUserDetails(username_tv.getText().toString());
            }else{
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            }
        }else if(httpCode==5025){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
            AppUserInfoModel appUserInfoModel=(AppUserInfoModel)response;
            String message=appUserInfoModel.getStatus().getErr_msg();
            int errorCode=appUserInfoModel.getStatus().getErr_code();
            if(errorCode==0){
                // The baseline is stored before the views are set so the next onClick compares
                // against exactly what the server returned.
                curr_username_db=appUserInfoModel.getBody().getUsername();
                curr_mobile_bd=appUserInfoModel.getBody().getMobileno();
                curr_email_db=appUserInfoModel.getBody().getEmailid();
                curr_firstname_db=appUserInfoModel.getBody().getFirstname();
                curr_lastname_db=appUserInfoModel.getBody().getLastname();
                String imageUrl=appUserInfoModel.getBody().getPhoto();
                //set the data to view
                username_tv.setText(curr_username_db);
                mobile_et.setText(curr_mobile_bd);
                email_et.setText(curr_email_db);
                firstname_et.setText(curr_firstname_db);
                lastname_et.setText(curr_lastname_db);

                // Memory and disk caching are both turned off so each load downloads the image
                // again instead of showing a cached copy; circleCrop draws it as a circle.
                Glide.with(getActivity())
                        .load(imageUrl)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .circleCrop()
                        .into(profileImage);
            }else{
                Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            }
        }else if(httpCode==5064){
            // A successful upload returns the new photo URL in its body, which is loaded into the
            // same view with the same no-cache options.
            UploadAppProfileImageResponseModel responseModel=(UploadAppProfileImageResponseModel)response;
            int errorcode=responseModel.getStatus().getErr_code();
            String message=responseModel.getStatus().getErr_msg();
            if(errorcode==0){
                String appUserimageUrl=responseModel.getBody().getPhoto();
                Glide.with(getActivity())
                        .load(appUserimageUrl)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .circleCrop()
                        .into(profileImage);
            }
        }
    }

    /**
     * Shows the message, dismisses the dialog, and logs a warning when the id is one of the three
     * sent by this fragment; any other id gets only the toast and the dismissal.
     */
    @Override
    public void requestFailed(String message, int httpCode) {
        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
        Common.dismissDialog(getActivity());
        if(httpCode==5024){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
            Log.w(TAG, "requestFailed: "+message);
        }else if(httpCode==5025){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
            Log.w(TAG, "requestFailed: "+message);
        }else if(httpCode==5064){
            if (Common.progressDialog.isShowing()){
                Common.dismissDialog(getActivity());
            }
            Log.w(TAG, "requestFailed: "+message);
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_ok_btn:
                // The four fields are read as plain strings, so leading or trailing spaces count
                // as a change.
                String mobile_no=mobile_et.getText().toString();
                String email_id=email_et.getText().toString();
                String first_name=firstname_et.getText().toString();
                String last_name=lastname_et.getText().toString();
                // An edit goes out when any of the four fields differs; if no fetch has succeeded
                // yet the baselines are null, equals returns false and an edit is sent. Example:
                // with every field unchanged, only the "No changes made!" toast appears.
                if(mobile_no.equals(curr_mobile_bd)&&email_id.equals(curr_email_db)&&first_name.equals(curr_firstname_db)&&last_name.equals(curr_lastname_db)){
                    Toast.makeText(getActivity(),"No changes made!", Toast.LENGTH_SHORT).show();
                }else {
                    // Sends the username read from preferences, not the one shown in username_tv.
                    updateEditedUserData(app_userName,mobile_no,email_id,first_name,last_name);
                }
                break;
            case R.id.profile_img:
                // Opens the camera-or-gallery chooser, after the storage permission check.
                dialogPickImageConfirmation();
                break;
        }
    }
    /**
     * Called by PickImageDialogFragment through its target fragment; only the exact strings
     * "camera" and "gallery" start anything, and nothing starts when the matching Utility
     * permission check returns false.
     */
    @Override
    public void onImagePickingOption(String option) {
        if (option==null){

        }else if(option.equals("camera")){
            if(Utility.checkCameraPermission(getActivity()))
                cameraIntent();
        }else if(option.equals("gallery")){
            if(Utility.checkPermission(getActivity()))
                galleryIntent();
        }
    }
    private void cameraIntent() {
        dispatchTakePictureIntent();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Starts an ACTION_PICK on the external images collection, and the result comes back under
        // SELECT_FILE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
    }
    /**
     * Does nothing when no activity can handle the capture intent or when the temp file cannot be
     * created, since the IOException is caught and photoFile stays null.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(
                getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider turns the private file into a content Uri under the given
                // authority, so the camera app can write the full-size photo into it through
                // EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.fenvatix.bbnladmin.fofiservices.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }
    /**
     * createTempFile adds its own unique part between the timestamp prefix and ".jpg", so two
     * captures in the same second still get different files in the app's external pictures
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are only logged, and no upload happens.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            }
            else if (requestCode == REQUEST_CAMERA){
                onCaptureImageResult(data);
            }else if(requestCode==REQUEST_TAKE_PHOTO){
                File imgFile=null;
                Bitmap bitmap = null;
                // Reopens the file the camera wrote, using the path saved before launch; the
                // upload body is the compressed copy from ImageProcessing, while the form field
                // "photo" keeps the original file's name.
                imgFile=new File(mCurrentPhotoPath);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(imgFile));
                    File actualImage=new File(mCurrentPhotoPath);
                    //call the image compression here
                    File compressedImageFile = null;
                    compressedImageFile = ImageProcessing.compressImageFile(getActivity(), actualImage);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile);
                    MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("photo", actualImage.getName(), requestFile);
                    uploadAppProfileImage(app_userName,fileToUpload1);
                } catch (IOException e) {
                    // A failure while decoding or compressing is only printed, so nothing is
                    // uploaded.
                    e.printStackTrace();
                }
            }
        }else {
            Log.w(TAG, "resultCode: not ok" );
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm=null;
        Uri imgUri = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

                imgUri = data.getData();
                testUri = imgUri;
                picturePath = getRealPathFromURI(imgUri);
                // A provider that has no file path yields null; throwing here sends control to the
                // catch below, so no upload is attempted.
                if (picturePath == null) {
                    throw new IOException("No file path for " + imgUri);
                }
                File actualImage = new File(picturePath);

                File compressedImageFile = null;
                compressedImageFile = ImageProcessing.compressImageFile(getActivity(),actualImage);

                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile);
                MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("photo", actualImage.getName(), requestFile);
                uploadAppProfileImage(app_userName,fileToUpload1);





            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Records the string form whenever the result carried a Uri, even when the upload step
        // failed.
        if (imgUri != null) {
            uri = imgUri.toString();
        }
    }
    /**
     * Queries only the DATA column of the given Uri and returns the first row's value, which is
     * the file path the provider stores for that image.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri,
                proj, // Which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)
        cursor.moveToFirst();
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        String path = cursor.getString(column_index);
        cursor.close();

        return path;
    }
    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The file name is the current time in milliseconds plus ".jpg", placed in the root of
        // external storage.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        Uri fromFile = getImageUri(getActivity().getApplicationContext(), thumbnail);
        File actualImage = new File(getRealPathFromURI(fromFile));

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();

            // On API 23 and above the bytes are written again only when write permission is
            // granted; otherwise the permission is requested and this call writes nothing more.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(isWriteStorageAllowed()){
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }else{
                    //If the app has not the permission then asking for the permission
                    requestWriteStoragePermission();
                }
            }else{
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // image compression
        File compressedImageFile = null;
        // Compresses the file resolved from the MediaStore copy, not the destination file written
        // above.
        compressedImageFile = ImageProcessing.compressImageFile(getActivity(),actualImage);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile);
        MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("docimg", actualImage.getName(), requestFile);
    }
    /**
     * Inserts the bitmap into the MediaStore images collection with the title "Title" and parses
     * the returned string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        //If permission is not granted returning false
        return false;
    }
    //Requesting permission
    private void requestWriteStoragePermission(){
        // The rationale branch is empty, so the permission request below runs whether or not a
        // rationale would be shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_STORAGE_PERMISSION_CODE);
    }
    /**
     * Below API 23 storage permission is granted at install, so the dialog opens at once; on API
     * 23 and above without read permission, this call only asks for it and does not open the
     * dialog.
     */
    private void dialogPickImageConfirmation(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Build.VERSION_CODES.M means android 6.0
            if(isReadStorageAllowed()){
                callPickImageDialogFragment();
                return;
            }else{
                //If the app has not the permission then asking for the permission
                requestStoragePermission();
            }
        }else{
            callPickImageDialogFragment();
        }
    }
    /**
     * As with the write request, the rationale check has no effect and the read permission is
     * always requested.
     */
    private void requestStoragePermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
    }
    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        //If permission is not granted returning false
        return false;
    }
    /**
     * Sets this fragment as the target so the dialog can hand the chosen option back to
     * onImagePickingOption; it is shown with an empty argument bundle under the tag
     * "fragment_alert".
     */
    private void callPickImageDialogFragment(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        PickImageDialogFragment alertDialog = new PickImageDialogFragment();
        alertDialog.setArguments(args);
        alertDialog.setTargetFragment(ProfileFragment.this, 0);
        alertDialog.show(fm, "fragment_alert");
    }
}
