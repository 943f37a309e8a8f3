package PWESharedPreferences;

import android.content.Context;
import android.util.Log;

import com.mellalix.payment.kit.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The banks and wallets the kit offers, which ship with the app (res/raw/pwe_bank_codes.json): a
 * JSON array of {category ("Net Banking", "Cash Card", "Debit Card"), eb_category ("major" or
 * "other"), bank_name, image, bank_id}.
 */
public class PWEBankCodeHandler {
    private static final String TAG = "PWEBankCodeHandler";
    private final Context context;

    public PWEBankCodeHandler(Context context) {
        this.context = context;
    }

    public String getBankCodeString() {
        // try-with-resources closes the raw stream on every path, including the failing one.
        try (InputStream in = context.getResources().openRawResource(R.raw.pwe_bank_codes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end. With a non-empty buffer it never returns 0, so the loop
            // ends only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are in keeps a multi-byte character split across two
            // reads whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "bank codes unreadable", e);
            // An empty array, so callers parse "no banks" instead of failing.
            return "[]";
        }
    }
}
