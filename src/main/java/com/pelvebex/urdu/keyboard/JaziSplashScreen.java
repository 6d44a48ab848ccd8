/*
 * Runs the first screen. It starts Mobile Ads, begins loading the first interstitial through
 * InterstitialHelper, writes default preferences while they are unset, and then offers a start
 * button. A self-reposting check every 500 ms swaps the progress bar for the button once the
 * interstitial is ready. A one-off 6000 ms timer shows the button regardless, so a slow or failed
 * ad load never blocks the user. Pressing the button either shows the interstitial after a
 * one-second dialog and then opens Jazi_EnableKeyboard, or goes there at once when no interstitial
 * is ready; in both cases this screen then finishes.
 */
package com.pelvebex.urdu.keyboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.storage.preferences.PreferenceHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelvebex.urdu.keyboard.tasks.AppNameLoadTask;

public class JaziSplashScreen extends AppCompatActivity {

    Button button;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    String TAG = "Ads_";
    ImageView imageView;
    /**
     * A single Handler holds the polling runnable, so onDestroy can remove it by reference.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Poll period in milliseconds, used both for the first post and for each re-post.
     */
    int delay = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Initialize Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "Admob Initialized.");
            }
        });

        // Loading first interstitial ad.
        InterstitialHelper.loadInterstitial(this, this);

        // Set before the preference check below, which reads the context back from
        // AppContextHolder.
        AppContextHolder.setContext(this);

        // Defaults are written only while the isPrefSet flag reads false.
        if (!PreferenceHelper.getInstance(AppContextHolder.context).getBoolean("isPrefSet"))
            DefaultPreferences.setDefaults(AppContextHolder.context);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);

        runInitTask();
        imageView = findViewById(R.id.ic_launcher);
        TextView tvAppName = findViewById(R.id.tvAppname);
        progressBar = findViewById(R.id.pbar);
        button = findViewById(R.id.btnStart);

        // Spins the launcher icon one full turn over one second.
        imageView.animate().rotationBy(360).setDuration(1000);

        imageView.setAnimation(null);

        Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        button.startAnimation(animSlide);

        // Starts with the spinner visible and the button hidden; the polling runnable or the 6000
        // ms timer reverses this.
        progressBar.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);

        // Re-posts itself every 500 ms until onDestroy, and swaps the spinner for the button once
        // the ready flag turns true.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                // Re-posting before the check means the loop keeps running after the button is
                // shown, setting the same visibilities every 500 ms.
                handler.postDelayed(runnable, delay);
                // Checking whether the interstitial Ad is loaded or not.
                if (InterstitialHelper.interstitialReady) {
                    progressBar.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                }
            }
        }, delay);

        // Fallback after 6000 ms, so the button appears even if the interstitial never becomes
        // ready.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }, 6000);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-second dialog and interstitial flow as the dashboard buttons. finish()
                // on every path removes the splash from the back stack once Jazi_EnableKeyboard
                // starts.
                if (InterstitialHelper.interstitialReady){
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;
                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(TAG, "SetKeyboard: Admob Interstitial Shown.");

                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    // Starts the next interstitial load so that later screens can
                                    // find one ready.
                                    InterstitialHelper.loadInterstitial(JaziSplashScreen.this, JaziSplashScreen.this);
                                    startActivity(new Intent(getApplicationContext(), Jazi_EnableKeyboard.class));
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);

                                    startActivity(new Intent(getApplicationContext(), Jazi_EnableKeyboard.class));
                                    finish();
                                    InterstitialHelper.loadInterstitial(JaziSplashScreen.this, JaziSplashScreen.this);
                                }
                            });
                        }
                    }, 1000);
                }
                else{
                    startActivity(new Intent(getApplicationContext(), Jazi_EnableKeyboard.class));
                    finish();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the polling loop; without this call the runnable would keep re-posting itself
        // after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public void runInitTask() {

        String appName = getString(R.string.app_name);

        // Runs the task in the background; it sets the title when it has finished.
        AsyncTask<String, String, String> appnameTask = new AppNameLoadTask(JaziSplashScreen.this, appName);

        appnameTask.execute();
    }
}
