package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Helpers every screen uses: the one progress dialog, message dialogs, field and network checks.
 */
public class Common {
    /** The one progress dialog of the app; never null once a screen has shown or dismissed it. */
    public static ProgressDialog progressDialog;

    /**
     * Any dialog already showing is closed first, so only one progress dialog is ever on screen.
     */
    public static void showProgressDialog(String title, String message, Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled by the user, so every request must end in dismissDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissDialog(Context context) {
        // When no dialog has been shown yet, this only creates one without showing it, so the
        // field is no longer null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showFailureDialog(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showSuccessDialogWithTickIcon(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.checkbox_on_background)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** A titled message; type and tag say where it came from ("failure_msg" from a download). */
    public static void successDialog(Context context, String title, String message, String type, String tag) {
        // type and tag are not used; the message shows as a plain OK dialog.
        showFailureDialog(title, message, context);
    }

    /** Told when a blocked channel or package is tapped: its selection can't be changed. */
    public static void showBlockDialog(Activity activity) {
        showFailureDialog("Not allowed", "This item is blocked and can't be changed.", activity);
    }

    /** Asks for the permission when it is not granted yet. */
    public static void check(Activity activity, String permission, int requestCode) {
        // Does nothing when the permission is already granted; the result of the request goes to
        // the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
