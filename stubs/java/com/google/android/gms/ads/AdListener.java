/* Stand-in for Google's ads SDK, which no registry here serves: told when an ad has loaded. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
