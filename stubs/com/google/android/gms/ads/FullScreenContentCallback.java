// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It makes no network call.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void a() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
