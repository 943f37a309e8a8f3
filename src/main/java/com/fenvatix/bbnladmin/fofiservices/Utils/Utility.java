package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a scanned QR payload (the inverse of ScannedBarcodeActivity.encrypt) and checks the
 * runtime permissions the pickers and downloads need, asking for them when they are missing.
 */
public class Utility {
    private static final String TAG = "Utility";
    /**
     * Request codes come back in onRequestPermissionsResult; they must stay distinct so callers
     * can tell the replies apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 124;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 125;

    /**
     * AES/ECB/PKCS5Padding with the UTF-8 bytes of the key, over Base64 (DEFAULT) text. A payload
     * that does not decrypt with this key gives "", which its readers then fail to parse as JSON.
     */
    public String decrypt(String data, String key) {
        try {
            // The key's UTF-8 bytes must be 16, 24 or 32 long; any other length fails in init and
            // decrypt returns "".
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "decrypt: " + e);
            return "";
        }
    }

    public static boolean checkPermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA, MY_PERMISSIONS_REQUEST_CAMERA);
    }

    public static boolean isStoragePermissionGranted(Activity activity) {
        return granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns false whenever the permission is missing, even while the request is still pending;
     * the answer arrives later through the activity's result callback. A context that is not an
     * Activity cannot ask, so it only gets false.
     */
    private static boolean granted(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
