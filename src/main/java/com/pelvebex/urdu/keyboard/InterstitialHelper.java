/*
 * Loads and shows one AdMob interstitial through static state shared by the screens that use it.
 * loadInterstitial stores the context and activity and requests an ad. A successful load fills
 * interstitialAd and raises interstitialReady, and a failed load clears both. showInterstitial
 * shows the stored ad over the last activity passed to loadInterstitial, so a load must come
 * first. When the ad is dismissed, the helper's own callback starts the next load, unless a caller
 * has replaced that callback with its own.
 */
package com.pelvebex.urdu.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialHelper {
    public static InterstitialAd interstitialAd;
    private static Activity activity;
    static AdRequest adRequest;
    /**
     * True from a successful load until the ad is shown, dismissed or a load fails; screens check
     * it before starting their wait to show the ad.
     */
    public static boolean interstitialReady;
    private static Context appContext;
    public static String logTag = "Ads_";

    public static void loadInterstitial(Context context, final Activity currentActivity)
    {
        appContext = context;
        activity = currentActivity;
        adRequest = new AdRequest.Builder().build();

        // The ad unit id is read from a string resource through the stored context.
        InterstitialAd.load(appContext, appContext.getString(R.string.admob_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        super.onAdLoaded(ad);
                        Log.d(logTag, "Home: Admob Interstitial Loaded.");
                        interstitialAd = ad;
                        interstitialReady = true;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                        interstitialReady = false;
                    }
                });
    }
    public static void showInterstitial()
    {
        // With no loaded ad this call does nothing, so no screen is shown and no reload starts
        // from here.
        if (interstitialAd != null)
        {
            interstitialAd.show(activity);
            interstitialReady = false;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    interstitialReady = false;
                    loadInterstitial(appContext, activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            });
        }
    }
}
