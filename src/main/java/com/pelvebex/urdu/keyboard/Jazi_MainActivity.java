/*
 * Home screen that walks the user through enabling and selecting this keyboard, then opens
 * settings, themes or the input method picker. Every resume or window focus change rechecks the
 * system's enabled and default input methods, then relabels and animates the step buttons to point
 * at the next step. A native ad is requested in onCreate, bound into the layout when it arrives,
 * and destroyed in onDestroy. The settings, themes and select buttons share one pattern. If
 * InterstitialHelper reports a ready ad, a progress dialog shows for one second, then the ad, and
 * navigation happens when the ad closes or fails; otherwise navigation is immediate.
 */
package com.pelvebex.urdu.keyboard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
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
import com.pelvebex.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.pelvebex.urdu.keyboard.helpers.PermissionChecker;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_PermissonActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;
import com.notifications.firebase.services.MessagingService;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class Jazi_MainActivity extends AppCompatActivity {
    Button setKeyboardButton;
    Button enableKeyboardButton;
    Button settingsButton;
    Button themesButton;
    Button moreAppsButton;
    /**
     * Same tag as InterstitialHelper.logTag, so one log filter shows both screens' ad messages.
     */
    String logTag = "Ads_";
    TextView advertisementText;
    NativeAdView nativeAdView;
    /**
     * Kept so onDestroy can destroy the last native ad that arrived.
     */
    NativeAd loadedAd;
    /**
     * Shown while waiting to display an interstitial; it is not cancelable, so the back key cannot
     * end the one-second wait.
     */
    ProgressDialog progressDialog;


    /**
     * Binds a loaded native ad into the views of the nativeAdview layout, hiding the body, icon
     * and call-to-action views the ad does not supply, then swaps the placeholder text for the ad
     * view.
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

        // The SDK places media content as children of the MediaView; image children are set to
        // CENTER_CROP so they fill the media area.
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
            // Registering the button as the call-to-action view lets the ad SDK handle its clicks.
            adView.setCallToActionView(cta);
        }

        // Attaching the ad after the media view and call-to-action button are registered ties
        // those views to it.
        adView.setNativeAd(nativeAd);
        advertisementText.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds an AdLoader for the given unit id and requests numberOfAds native ads; each ad that
     * arrives is passed to onNativeAdLoaded.
     */
    public void loadNativeAd(Context context, int numberOfAds, String adUnitId, final int position, final NativeAd.OnNativeAdLoadedListener onNativeAdLoaded) {

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(onNativeAdLoaded);
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);
    }

    /**
     * Relabels the two setup buttons with a check mark when their step is done and moves the
     * shared slide animation to the next step. Example: enabled but not selected leaves the enable
     * button still and marked done, animates the select button, and stops themes and settings.
     * With both steps done, only themes and settings animate.
     */
    private void updateButtons() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        Button enableStepStillButton;
        Button selectStepStillButton;
        // Each step clears the animation on the button that should stay still: the finished step's
        // own button, or settings while that step is pending.
        if (isKeyboardEnabled(getPackageName())) {
            enableKeyboardButton.setText("1- Enable Keyboard (✓ Enabled)  (✓ فعال ہے)");
            enableStepStillButton = enableKeyboardButton;
        } else {
            enableKeyboardButton.setText("1- Enable Keyboard   فعال کریں");
            enableKeyboardButton.startAnimation(animation);
            themesButton.clearAnimation();
            enableStepStillButton = settingsButton;
        }
        enableStepStillButton.clearAnimation();
        if (isKeyboardSelected()) {
            setKeyboardButton.setText("2- Select Keyboard (✓ Selected)    (✓ منتخب ہے)");
            selectStepStillButton = setKeyboardButton;
        } else {
            setKeyboardButton.setText("2- Select Keyboard   منتخب کریں");
            setKeyboardButton.startAnimation(animation);
            themesButton.clearAnimation();
            selectStepStillButton = settingsButton;
        }
        selectStepStillButton.clearAnimation();
        // Themes and settings start animating only once both setup steps are complete.
        if (!isKeyboardEnabled(getPackageName()) || !isKeyboardSelected()) {
            return;
        }
        themesButton.startAnimation(animation);
        settingsButton.startAnimation(animation);
    }

    /**
     * True when any enabled input method belongs to the given package; an empty enabled list gives
     * false.
     */
    boolean isKeyboardEnabled(String packageName) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();
        for (InputMethodInfo inputMethodInfo : enabledInputMethodList) {
            if (inputMethodInfo.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_main);
        enableKeyboardButton = findViewById(R.id.btnEnableKeyboard);
        settingsButton = findViewById(R.id.btnSettings);
        themesButton = findViewById(R.id.themes);
        setKeyboardButton = findViewById(R.id.btnSetKeyboard);
        moreAppsButton = findViewById(R.id.more_apps);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);
        // Without microphone permission, the permission screen is launched on top with the call
        // extra set to service, and onCreate still continues below.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, Jazi_PermissonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("call", "service");
            startActivity(intent);
        }
        MessagingService.Companion.initialize(this);

        advertisementText = findViewById(R.id.txtAdvertisement);
        nativeAdView = findViewById(R.id.nativeAdview);
        // INVISIBLE rather than GONE keeps the ad's space in the layout until the first ad arrives
        // and is made visible.
        nativeAdView.setVisibility(View.INVISIBLE);
        // Requests a single native ad from the unit id stored in resources.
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

        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system list of input methods; when the user returns, onResume reruns
                // updateButtons to pick up the change.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 100);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no interstitial is ready, the settings screen opens at once without the
                // dialog.
                if (InterstitialHelper.interstitialReady)
                {
                    // show interstitial Admob
                    progressDialog.show();
                    // A Handler made here posts to the main thread, so the dialog stays visible
                    // for one second before the ad is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;

                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(logTag, "SetKeyboard: Admob Interstitial Shown.");
                            // This callback replaces the one showInterstitial just set, so after
                            // the ad closes or fails to show, the settings screen opens and the
                            // next ad is loaded here instead of in InterstitialHelper.
                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    // Navigation waits for the ad to close, so the settings screen
                                    // appears after the ad rather than beneath it.
                                    Intent intent = new Intent(Jazi_MainActivity.this, SettingsActivity.class);
                                    startActivity(intent);
                                    // loadInterstitial stores this activity, so the next
                                    // interstitial will be shown over the home screen.
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // A failed show still reaches the settings screen and starts a
                                    // fresh load.
                                    Intent intent = new Intent(Jazi_MainActivity.this, SettingsActivity.class);
                                    startActivity(intent);
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }
                            });
                        }
                    }, 1000);


                }
                else
                {

                    Intent intent = new Intent(Jazi_MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the developer's store page through whichever app handles this web address.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });
        themesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same ready-ad pattern as the settings button, ending in the themes screen.
                if (InterstitialHelper.interstitialReady)
                {
                    // show interstitial Admob
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;

                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(logTag, "Themes: Admob Interstitial Shown.");
                            // Replaces the helper's callback so the themes screen opens, and the
                            // next ad loads, only after the ad closes or fails to show.
                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    Intent intent = new Intent(Jazi_MainActivity.this, Jazi_ThemesActivity.class);
                                    startActivity(intent);
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Intent intent = new Intent(Jazi_MainActivity.this, Jazi_ThemesActivity.class);
                                    startActivity(intent);
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }
                            });
                        }
                    }, 1000);


                }
                else
                {
                    Intent intent = new Intent(Jazi_MainActivity.this, Jazi_ThemesActivity.class);
                    startActivity(intent);
                }



            }
        });
        setKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ready-ad pattern again, but the final step is the system input method
                // picker rather than a screen.
                if (InterstitialHelper.interstitialReady)
                {
                    // show interstitial Admob
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;

                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(logTag, "SetKeyboard: Admob Interstitial Shown.");
                            // The picker opens after the ad closes or fails to show, then a new
                            // interstitial is requested with this activity as host.
                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    super.onAdDismissedFullScreenContent();
                                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imeManager.showInputMethodPicker();
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imeManager.showInputMethodPicker();
                                    InterstitialHelper.loadInterstitial(Jazi_MainActivity.this, Jazi_MainActivity.this);
                                }
                            });
                        }
                    }, 1000);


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
        // Releases the native ad's resources; loadedAd stays null if no ad arrived.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the step buttons after returning from the system input method settings.
        updateButtons();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The input method picker appears as a dialog over this window, so focus returns when it
        // closes; refreshing here catches a new selection even when onResume does not run.
        updateButtons();
    }

    /**
     * Reads the system's default input method id, which names the IME's package and service, and
     * reports a match when that id contains this app's package name.
     */
    public boolean isKeyboardSelected() {
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!defaultInputMethod.contains(getPackageName())) {
            return false;
        }
        return true;
    }

}
