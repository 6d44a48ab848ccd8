/*
 * Single-step screen that prompts the user to pick this keyboard in the system input method
 * picker, then moves to Jazi_MainActivity once it is the default input method. The select button
 * animates from creation. When InterstitialHelper reports a ready ad, the button shows a progress
 * dialog for half a second, then the interstitial, and opens the picker when the ad closes or
 * fails. A native ad is loaded and bound as on the home screen and destroyed in onDestroy. Both
 * onResume and window focus changes check the default input method, and redirectPending limits the
 * redirect to one.
 */
package com.pelvebex.urdu.keyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Jazi_SetKeyboard extends AppCompatActivity {
    Button setKeyboardButton;
    ProgressDialog progressDialog;
    String logTag = "Ads_";
    /**
     * Starts true and is cleared after the first redirect, since onResume and onWindowFocusChanged
     * can both find the keyboard selected.
     */
    boolean redirectPending = true;
    TextView advertisementText;
    NativeAdView nativeAdView;
    NativeAd loadedAd;


    /**
     * Binds a loaded native ad into the nativeAdview layout, hiding the body, icon and
     * call-to-action views the ad lacks, then reveals the ad and hides the placeholder text.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        NativeAdView adView = findViewById(R.id.nativeAdview);
        TextView headline = findViewById(R.id.tvAdTitle);
        CircleImageView icon = findViewById(R.id.ivAdIcon);
        TextView body = findViewById(R.id.tvAdBody);
        Button cta = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);
        headline.setText(nativeAd.getHeadline());
        adView.setMediaView(mediaView);
        // Image children that the SDK adds to the media view are set to CENTER_CROP so they fill
        // it.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View view, View view2) {
                if (view2 instanceof ImageView) {
                    ((ImageView) view2).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View view, View view2) {
            }
        });
        if (nativeAd.getBody() == null) {
            body.setVisibility(View.GONE);
        } else {
            body.setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getCallToAction() == null) {
            cta.setVisibility(View.GONE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.getCallToAction());
            // Registering the button lets the ad SDK handle its clicks as the ad's call to action.
            adView.setCallToActionView(cta);
        }
        adView.setNativeAd(nativeAd);
        advertisementText.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Requests numberOfAds native ads for adUnitId and hands each one that arrives to
     * onNativeAdLoaded.
     */
    public void loadNativeAd(Context context, int numberOfAds, String adUnitId, final int position, final NativeAd.OnNativeAdLoadedListener onNativeAdLoaded) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(onNativeAdLoaded);
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_keyboard);
        setKeyboardButton = findViewById(R.id.btnSetKeyboard);
        Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        // The slide animation starts at once, because selecting the keyboard is the one step this
        // screen offers.
        setKeyboardButton.startAnimation(animSlide);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        // Not cancelable, so the back key cannot end the half-second wait before the ad.
        progressDialog.setCancelable(false);


        advertisementText = findViewById(R.id.txtAdvertisement);
        nativeAdView = findViewById(R.id.nativeAdview);
        // INVISIBLE holds the ad's layout space until the ad arrives and is made visible.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(this, 1, getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Show the ad.
                Log.d(logTag, "Admob Native Loaded.");
                loadedAd = ad;
                populateNativeAd(ad);
                nativeAdView.setVisibility(View.VISIBLE);
                Log.d(logTag, "Admob Native Shown.");
            }
        });
        setKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A ready interstitial delays the picker until the ad closes or fails to show;
                // otherwise the picker opens at once.
                if (InterstitialHelper.interstitialReady)
                {
                    // show interstitial Admob
                    progressDialog.show();
                    // Waits 500 ms, half the home screen's delay, before dismissing the dialog and
                    // showing the ad.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;

                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(logTag, "SetKeyboard: Admob Interstitial Shown.");
                            // Replaces the callback set in showInterstitial, so opening the picker
                            // and loading the next ad happen here.
                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    // The next interstitial is requested with this screen stored
                                    // as its host activity.
                                    InterstitialHelper.loadInterstitial(Jazi_SetKeyboard.this, Jazi_SetKeyboard.this);
                                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imeManager.showInputMethodPicker();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imeManager.showInputMethodPicker();
                                    InterstitialHelper.loadInterstitial(Jazi_SetKeyboard.this, Jazi_SetKeyboard.this);
                                }
                            });
                        }
                    }, 500);


                }
                else
                {

                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // loadedAd stays null when no native ad arrived, so nothing is destroyed then.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        redirectIfKeyboardSelected();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Closing the picker dialog returns window focus, which detects the new selection even
        // when onResume does not run.
        redirectIfKeyboardSelected();
    }

    /**
     * Opens Jazi_MainActivity and finishes this screen when the default input method id contains
     * this package name and no redirect has happened yet. Example: onResume redirects and clears
     * redirectPending; a later focus callback during finishing finds the flag false and starts
     * nothing.
     */
    public void redirectIfKeyboardSelected() {
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod.contains(getPackageName()) && redirectPending) {
            startActivity(new Intent(this, Jazi_MainActivity.class));
            finish();
            redirectPending = false;
        }
    }
}
