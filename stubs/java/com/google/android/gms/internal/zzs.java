/* Stand-in for Google's ads SDK, which no registry here serves: the log tag the app borrows. */
package com.google.android.gms.internal;

public class zzs {
    public static final String TAG = "Ads";
}
