// Stand-in for a Google Mobile Ads SDK internal logger. Here zzh writes an error to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ev {

    public static void zzh(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
