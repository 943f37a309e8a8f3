package PWESharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two flags the payment screens share about the session: whether the app is in the background now
 * and whether the session's time ran out (so a screen coming back ends the payment).
 */
public class TxnTimeoutHandler {
    private final SharedPreferences prefs;

    public TxnTimeoutHandler(Context context) {
        // A file of its own, so setPaymentInfo's clear leaves these flags as they are.
        prefs = context.getSharedPreferences("pwe_txn_timeout", Context.MODE_PRIVATE);
    }

    public void setIsMinimize(boolean minimized) {
        // apply updates the in-memory value at once, so another screen reading right after sees
        // it.
        prefs.edit().putBoolean("is_minimize", minimized).apply();
    }

    public boolean IsMinimize() {
        return prefs.getBoolean("is_minimize", false);
    }

    public void setIsTxnSessionExpire(boolean expired) {
        prefs.edit().putBoolean("is_session_expired", expired).apply();
    }

    public boolean IsTxnSessionExpire() {
        // False until a screen sets it; nothing here resets it.
        return prefs.getBoolean("is_session_expired", false);
    }
}
