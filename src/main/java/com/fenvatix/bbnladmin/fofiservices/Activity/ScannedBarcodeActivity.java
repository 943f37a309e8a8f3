/*
 * Runs a camera preview with a barcode detector and handles the first barcode whose URI carries a
 * "q" query parameter. That parameter is decoded into two fields, which are handed to
 * ScanAndPayMainActivity, and this screen then closes. The camera starts from surfaceCreated,
 * onResume or a permission result, and the last two go through a check that needs both a valid
 * surface and the camera permission. The camera stops on pause or when the surface is lost, and is
 * released on destroy. A shared volatile flag lets only one detection be processed at a time, and
 * bad payloads send the user to LoginActivity.
 */
package com.fenvatix.bbnladmin.fofiservices.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.TransactionIdDetails;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannedBarcodeActivity extends AppCompatActivity implements ServerManager.ServerResponseHandler {
    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    Button btnAction;
    String intentData = "";
    boolean isEmail = false;
    private ToneGenerator toneGen1;
    private String dataToDecrypt;
    private static final String TAG = "ScannedBarcodeActivity";
    private LinearLayout scanAndPay_hist_ll;
    String key;
    /**
     * Written on the detector's callback thread and on the worker thread started for each scan, so
     * it is volatile to keep both threads seeing the same value. It stays true after a successful
     * or failed parse because the activity finishes in both cases.
     */
    private volatile boolean scanHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        // initViews assigns surfaceView before initialiseDetectorsAndSources uses it, so these
        // steps must stay in this order.
        initViews();
    }

    private void initViews() {
        surfaceView = findViewById(R.id.surface_view);
        scanAndPay_hist_ll = findViewById(R.id.scan_pay_payment_hist_ll);
        TextView user_id_value = findViewById(R.id.user_id_value);
        TextView paid_amt_value = findViewById(R.id.paid_amt_value);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Scan And Pay");

        // Volume 100 is the top of ToneGenerator's 0–100 range. The beep plays on the music
        // stream, so it follows the media volume.
        toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        initialiseDetectorsAndSources();

        // When the stored list is null, the history layout keeps whatever visibility the XML gives
        // it. Only the first entry's user id and amount are shown.
        ArrayList<TransactionIdDetails> list = GenericSharedPrefsUtil.getArrayListOfTransationId("transaction_hist_details_scan_pay", this);
        if (list != null) {
            Log.i(TAG, "initViews: " + list.size());
            if (list.size() > 0) {
                scanAndPay_hist_ll.setVisibility(View.VISIBLE);
                user_id_value.setText(list.get(0).getUserid());
                paid_amt_value.setText(list.get(0).getPaidAmount());
            } else scanAndPay_hist_ll.setVisibility(View.GONE);
        }

    }

    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // The requested 1920x1080 size is a preference; the camera source picks the closest size
        // the device supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Without the permission, the camera is not started here; the grant comes back
                    // through onRequestPermissionsResult, which starts it once the surface is
                    // valid.
                    if (ActivityCompat.checkSelfPermission(ScannedBarcodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScannedBarcodeActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Paired with the starts in surfaceCreated and startCameraIfReady, so the camera
                // is not left running without a surface.
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // The first non-empty detection sets the flag, so later frames are ignored until
                // the flag is cleared again.
                if (barcodes.size() != 0 && !scanHandled) {
                    scanHandled = true;

                    // The parsing and navigation run on a new thread, so the Toasts below are
                    // posted through runOnUiThread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When several barcodes are in view, only the first entry of the
                            // sparse array is used.
                            if (barcodes.valueAt(0) != null) {
                                Log.i(TAG, "run: barcodes.valueAt(0).rawValue " + barcodes.valueAt(0).rawValue);

                                toneGen1.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 150);

                                Log.i(TAG, "run: this is your barcode data=" + barcodes.valueAt(0).displayValue);
                                String barcodeData = barcodes.valueAt(0).displayValue;
                                // Text such as "12345" parses as a hierarchical relative URI with
                                // no query, so the parameter comes back null. Opaque URIs such as
                                // "mailto:a" skip getQueryParameter, which throws on them.
                                Uri u = Uri.parse(barcodeData);
                                // the "q" parameter carries Base64-encoded JSON with "source" and "id"
                                String queryParam1 = u.isHierarchical() ? u.getQueryParameter("q") : null;
                                Log.i(TAG, "run: query param = " + queryParam1);

                                if (queryParam1 != null) {
                                    try {
                                        // Invalid Base64 throws IllegalArgumentException, which
                                        // the second catch handles.
                                        final byte[] byteArray1 = Base64.decode(queryParam1, Base64.DEFAULT);
                                        String decodedData = new String(byteArray1, "UTF-8");
                                        Log.i(TAG, "run:decodedData= " + decodedData);

                                        JSONObject o = new JSONObject(decodedData);
                                        // getString throws JSONException when either key is
                                        // missing, which also leads to the error toast and
                                        // LoginActivity.
                                        String source = o.getString("source");
                                        String id = o.getString("id");

                                        dataToDecrypt = source;
                                        Log.i(TAG, "run: source= " + source);

                                        Log.i(TAG, "run: decrypted Data::");

                                        // The "source" value is forwarded unchanged as the
                                        // "encrypted_data" extra. That call finishes this
                                        // activity, so the flag is never reset.
                                        callSanAndPayServiceListActivity(dataToDecrypt, id);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ScannedBarcodeActivity.this, "Unsopported Data!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        final Intent intent = new Intent(ScannedBarcodeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (JSONException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ScannedBarcodeActivity.this, "Unsopported Data!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        final Intent intent = new Intent(ScannedBarcodeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    // With no usable parameter, the flag is cleared so the next
                                    // detected frame is tried again.
                                    scanHandled = false;
                                }
                            }
                        }
                    });
                    thread.start();
                }
            }
        });
    }

    private void callLoginActivity() {
        final Intent intent = new Intent(ScannedBarcodeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resuming restarts the camera through startCameraIfReady.
        cameraSource.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraIfReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            startCameraIfReady();
        }
    }

    private void startCameraIfReady() {
        // On first resume the surface may not exist yet; in that case nothing starts here and
        // surfaceCreated starts the camera instead.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The UTF-8 bytes of key1 are used directly as the AES key, so they must be 16, 24 or 32 bytes
     * long or init throws. Any exception makes the method return null. Output is Base64 DEFAULT,
     * which adds line breaks. For example, 5 bytes of data pad to one 16-byte block, giving 24
     * Base64 characters plus a newline.
     */
    public static String encrypt(String key1, String data) {
        Log.i("encrypt", "encrypt -- " + data);
        try {
            SecretKeySpec key = new SecretKeySpec(key1.getBytes("UTF-8"), "AES");
            Log.i("encrypt", "key" + key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,key);
            String encodedString = Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
            return encodedString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void requestFinished(Object response, int reqCode, int apiTaskId) {
        Common.dismissDialog(this);

    }

    @Override
    public void requestFailed(String requestName, int reqCode) {
        Common.dismissDialog(this);
        Log.i(TAG, "requestFailed: " + requestName);
    }

    /**
     * A null fragment is ignored. Otherwise the fragment replaces whatever is in frame_container
     * and is added to the back stack, so Back restores the previous fragment.
     */
    public void loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.frame_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The encryptedData parameter receives the scanned "source" field and userid receives the "id"
     * field. Finishing here removes the scanner from the back stack.
     */
    private void callSanAndPayServiceListActivity(String encryptedData, String userid) {
        Intent intent = new Intent(ScannedBarcodeActivity.this, ScanAndPayMainActivity.class);
        intent.putExtra("encrypted_data", encryptedData);
        intent.putExtra("qr_code_scanned_user_id", userid);
        startActivity(intent);
        finish();
    }
}
