/*
 * Guides the user to enable the keyboard in the system input settings and moves on once it is
 * enabled. onCreate animates the enable button and requests one native ad, filling the ad layout
 * when the ad arrives. The button opens the input method settings screen. Each time the activity
 * resumes, including on return from settings, it checks the enabled input methods for this app's
 * package. When it finds one, it starts Jazi_SetKeyboard and finishes itself.
 */
package com.pelvebex.urdu.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Jazi_EnableKeyboard extends AppCompatActivity {

    Button btnEnable;
    TextView adTextView;
    NativeAdView nativeAdView;
    NativeAd loadedAd;
    String logTag = "Ads_";

    /**
     * Binds the ad exactly as the dashboard does. The headline is always set, and the body, icon
     * and call-to-action are hidden when absent. The media view and call-to-action are registered
     * before setNativeAd, and then the placeholder text is hidden and the ad view shown.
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

        // Any image child the MediaView adds is set to CENTER_CROP, so the media fills its area.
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
            adView.setCallToActionView(cta);
        }

        adView.setNativeAd(nativeAd);
        adTextView.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Requests nbAds native ads for the unit, with options that carry the given media aspect
     * ratio; each ad that loads goes to nativeAdEvent.
     */
    public void loadNativeAd(Context context, int nbAds, String adUnitId, final int mediaAspectRatio, NativeAd.OnNativeAdLoadedListener nativeAdEvent){
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);


        builder.forNativeAd(nativeAdEvent);

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .a(true)
                .setMediaAspectRatio(mediaAspectRatio)
                .build();
        builder.withNativeAdOptions(adOptions);

        builder.build().loadAds(new AdRequest.Builder().build(), nbAds);
    }

    /**
     * Returns true as soon as any enabled input method belongs to packageName. It matches on the
     * package alone, so any input method from that package counts, and an empty enabled list gives
     * false.
     */
    boolean isKeyboardEnabled(String packageName){
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methods = manager.getEnabledInputMethodList();

        for(InputMethodInfo method: methods){
            if(method.getPackageName().equals(packageName)){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enable_keyboard);

        btnEnable = findViewById(R.id.btnEnableKeyboard);

        Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.anim_translate);
        btnEnable.startAnimation(animSlide);

        adTextView = findViewById(R.id.txtAdvertisement);

        nativeAdView = findViewById(R.id.nativeAdview);

        // INVISIBLE holds the ad's space until the loaded callback shows it.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(this, 1, getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag, "Admob Native Loaded.");
                // Kept so onDestroy can destroy it.
                loadedAd = nativeAd;
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                Log.d(logTag, "Admob Native Shown.");
            }
        });

        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the system screen where input methods are enabled; the result is picked up
                // in onResume when the user comes back.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any ad loaded.
        if (loadedAd != null) loadedAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a user who returns from settings with the keyboard enabled
        // moves straight on. If the keyboard was already enabled at launch, the screen leaves on
        // its first resume. finish() keeps Back from returning here.
        if(isKeyboardEnabled(getPackageName())){
            Intent intent = new Intent(Jazi_EnableKeyboard.this, Jazi_SetKeyboard.class);
            startActivity(intent);
            finish();
        }
    }
}
