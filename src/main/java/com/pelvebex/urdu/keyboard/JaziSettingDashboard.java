/*
 * Hosts a dashboard that leads to the themes and settings screens, shows one native ad and links
 * to a store listing. onCreate wires the views, starts the app-name task and requests a native ad.
 * The ad's loaded callback fills the ad layout through populateNativeAd and keeps the ad in
 * loadedAd so onDestroy can release it. The themes and settings buttons share one flow driven by
 * the static state in InterstitialHelper: when an interstitial is ready, a blocking dialog shows
 * for one second, the interstitial is shown, and the next screen opens once the ad closes or fails
 * to show, after which another interstitial load starts. Otherwise the screen opens at once.
 */
package com.pelvebex.urdu.keyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvebex.urdu.keyboard.tasks.AppNameLoadTask;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class JaziSettingDashboard extends AppCompatActivity {

    String TAG = "Ads_";
    Button moreApps, themes, settings;
    TextView txtAdvertisement;
    ProgressDialog progressDialog;
    // Admob Native Ads
    NativeAdView nativeAdView;
    /**
     * Kept so onDestroy can destroy the ad the loader delivered; it stays null if no ad ever
     * loaded.
     */
    NativeAd loadedAd;

    /**
     * Binds a loaded native ad to the views inside the nativeAdview block. The headline is always
     * set, while the body, icon and call-to-action are each hidden when the ad has no value for
     * them, so the layout collapses instead of showing empty views. The media view and
     * call-to-action are registered before setNativeAd so the ad view tracks them. It ends by
     * hiding the placeholder text and showing the ad view.
     */
    private void populateNativeAd(NativeAd nativeAd){
        NativeAdView adView = findViewById(R.id.nativeAdview);
        TextView headline = findViewById(R.id.tvAdTitle);
        CircleImageView icon = findViewById(R.id.ivAdIcon);
        TextView body = findViewById(R.id.tvAdBody);
        Button cta = findViewById(R.id.ad_call_to_action);
        MediaView md = findViewById(R.id.ad_media);

        headline.setText(nativeAd.getHeadline());

        adView.setMediaView(md);

        // Any ImageView the MediaView adds as a child is set to CENTER_CROP, so it fills the media
        // area without distortion.
        md.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        //set the body of the ad
        if(nativeAd.getBody() == null){
            body.setVisibility(View.GONE);
        }else{
            body.setText(nativeAd.getBody());
        }

        if(nativeAd.getIcon() == null){
            icon.setVisibility(View.GONE);
        }else{
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        //set call to action button
        if(nativeAd.getCallToAction() == null){
            cta.setVisibility(View.GONE);
        }else{
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.getCallToAction());
            // Registered only when the button is visible, so a hidden button is never tracked as
            // the ad's click target.
            adView.setCallToActionView(cta);
        }

        adView.setNativeAd(nativeAd);
        // Swaps the placeholder text for the ad.
        txtAdvertisement.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds an AdLoader for the given unit and requests nbAds native ads; each ad that loads is
     * handed to nativeAdEvent.
     */
    public void loadNativeAd(Context context, int nbAds, String adUnitId, final int mediaAspectRatio, NativeAd.OnNativeAdLoadedListener nativeAdEvent){
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(nativeAdEvent);
        builder.build().loadAds(new AdRequest.Builder().build(), nbAds);
    }

    /**
     * finishAffinity clears this task's activities before Jazi_MainActivity starts, so Back from
     * the dashboard lands on a fresh main screen rather than on whatever was below this one.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        Intent intent = new Intent(this, Jazi_MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_setting_dashboard);

        // Assigning fields
        themes = findViewById(R.id.themes);
        settings = findViewById(R.id.btnSettings);
        moreApps = findViewById(R.id.more_apps);
        txtAdvertisement = findViewById(R.id.txtAdvertisement);

        // Shared by the themes and settings handlers, which show it for the one-second pause
        // before an interstitial and dismiss it in the delayed runnable. Being non-cancelable
        // keeps Back from closing it during that pause.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);

        runInitTask();

        nativeAdView = findViewById(R.id.nativeAdview);

        // INVISIBLE rather than GONE keeps the ad's space in the layout while the request is in
        // flight; the loaded callback makes it visible.
        nativeAdView.setVisibility(View.INVISIBLE);

        //Load Admob native ad.
        loadNativeAd(this, 1, getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(TAG, "Admob Native Loaded.");
                // Stored before populating so onDestroy can release it.
                loadedAd = nativeAd;
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                Log.d(TAG, "Admob Native Shown.");
            }
        });

        themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an interstitial ready, this shows the dialog, waits 1000 ms, shows the ad,
                // and opens Jazi_ThemesActivity only when the ad closes or fails to show. Without
                // one, it opens the screen at once.
                if (InterstitialHelper.interstitialReady){
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;
                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(TAG, "Themes: Admob Interstitial Shown.");

                            // Both callbacks open the themes screen and start loading the next
                            // interstitial. Navigation therefore happens whether the ad is closed
                            // or never shown, and a later click can find a new ad ready.
                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    Intent intent = new Intent(JaziSettingDashboard.this, Jazi_ThemesActivity.class);
                                    startActivity(intent);

                                    InterstitialHelper.loadInterstitial(JaziSettingDashboard.this, JaziSettingDashboard.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);

                                    Intent intent = new Intent(JaziSettingDashboard.this, Jazi_ThemesActivity.class);
                                    startActivity(intent);

                                    InterstitialHelper.loadInterstitial(JaziSettingDashboard.this, JaziSettingDashboard.this);
                                }
                            });
                        }
                    }, 1000);
                }
                else{
                    Intent intent = new Intent(JaziSettingDashboard.this, Jazi_ThemesActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same flow as the themes button, except that the destination is SettingsActivity and the
        // log label differs.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InterstitialHelper.interstitialReady){
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A screen closed during the wait has no dialog to dismiss and shows no ad.
                            if (isDestroyed()) return;
                            progressDialog.dismiss();

                            InterstitialHelper.showInterstitial();
                            Log.d(TAG, "Settings: Admob Interstitial Shown.");

                            InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    Intent intent = new Intent(JaziSettingDashboard.this, SettingsActivity.class);
                                    startActivity(intent);

                                    InterstitialHelper.loadInterstitial(JaziSettingDashboard.this, JaziSettingDashboard.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);

                                    Intent intent = new Intent(JaziSettingDashboard.this, SettingsActivity.class);
                                    startActivity(intent);

                                    InterstitialHelper.loadInterstitial(JaziSettingDashboard.this, JaziSettingDashboard.this);
                                }
                            });
                        }
                    }, 1000);
                }
                else{
                    Intent intent = new Intent(JaziSettingDashboard.this, SettingsActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Opens the developer's store listing through ACTION_VIEW; no interstitial is involved on
        // this path.
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad; the null check covers a screen closed before any ad loaded.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }

    /**
     * Runs AppNameLoadTask with this activity and the app name, without holding up onCreate.
     */
    public void runInitTask(){

        String appName = getString(R.string.app_name);

        // Runs the task in the background; it sets the title when it has finished.
        AsyncTask<String, String, String> appnameTask = new AppNameLoadTask(JaziSettingDashboard.this, appName);

        // execute() takes no arguments here because the activity and name were already passed to
        // the constructor.
        appnameTask.execute();
    }
}
