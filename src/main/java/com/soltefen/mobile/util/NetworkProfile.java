/*
 * Classifies the active network for a context, checking in order for no connection, Wi-Fi, mobile
 * and Ethernet, and returning Unknown for any other connected type. The static enabled flag gates
 * all of it: while it is false, Unknown is returned without asking the system.
 */
package com.soltefen.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkProfile {

    public static boolean enabled;

    public static NetworkType currentType(Context context) {
        if (!enabled) {
            return NetworkType.Unknown;
        }
        if (!isConnected(context)) {
            return NetworkType.NotConnected;
        }
        if (isWifi(context)) {
            return NetworkType.Wifi;
        }
        if (isMobile(context)) {
            return NetworkType.Mobile;
        }
        if (isEthernet(context)) {
            return NetworkType.Ethernet;
        }
        return NetworkType.Unknown;
    }

    /**
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; the annotation only silences
     * lint, so the app must declare that permission.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static boolean isConnected(Context context) {
        // Each helper asks for the active network again, so a change between the calls in
        // currentType can end at Unknown.
        NetworkInfo info = activeNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    private static boolean isWifi(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return (info != null && info.isConnected() &&
                ConnectivityManager.TYPE_WIFI == info.getType());
    }

    private static boolean isMobile(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return (info != null && info.isConnected() &&
                info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isEthernet(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return (info != null && info.isConnected() &&
                ConnectivityManager.TYPE_ETHERNET == info.getType());
    }

    public enum NetworkType {
        Unknown("Unknown"),
        /**
         * toString returns the label, not the constant name, so this constant prints "Offline".
         */
        NotConnected("Offline"),
        Wifi("Wifi"),
        Mobile("Mobile"),
        Ethernet("Ethernet");

        private String label;

        NetworkType(String label){
            this.label=label;
        }

        @Override
        public final  String toString(){
            return this.label;
        }
    }
}
