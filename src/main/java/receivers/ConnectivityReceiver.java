package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listeners.ConnectionDetector;

/**
 * Hears the system's connectivity changes and passes them on to the payment screens as the
 * "ConnectivityBroadCast" they listen for, with the boolean extra "is_connected".
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent state = new Intent("ConnectivityBroadCast");
        // Restricting the broadcast to this app's package keeps the connection state from reaching
        // receivers in other apps.
        state.setPackage(context.getPackageName());
        state.putExtra("is_connected", new ConnectionDetector(context).isConnectingToInternet());
        context.sendBroadcast(state);
    }
}
