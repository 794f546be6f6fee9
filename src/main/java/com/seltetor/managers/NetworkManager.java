/*
 * Registers itself as the default-network callback between startMonitor and stopMonitor and shows
 * a long toast each time that network is lost. onLost runs off the main thread, so the toast is
 * posted to the main looper. Unregistering a callback that was never registered throws, so
 * stopMonitor belongs after startMonitor.
 */
package com.seltetor.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Tells the user when the connection drops, while it monitors. */
public class NetworkManager extends ConnectivityManager.NetworkCallback {
    private final Context context;

    public NetworkManager(Context context) { this.context = context; }

    private ConnectivityManager connectivity() { return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); }

    public void startMonitor() { connectivity().registerDefaultNetworkCallback(this); }

    public void stopMonitor() { connectivity().unregisterNetworkCallback(this); }

    @Override
    public void onLost(Network network) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, "The Internet connection was lost", Toast.LENGTH_LONG).show());
    }
}
