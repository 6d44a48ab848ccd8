package com.pelvebex.keyboard.arabickeypad.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelvebex.urdu.keyboard.Data.AppConstantsKt;
import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.ViewIds;
import app.common.storage.preferences.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Settings screen with five switches and a native ad. A tap on a row toggles its switch, and the
 * switch callback writes the preference.
 */
public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private boolean useAlternateToast;
    public NativeAdView nativeAdView;
    private NativeAd loadedAd;
    private TextView advertisementText;
    private HashMap viewCache;

    public SettingsActivity() {
        Boolean.valueOf(false);
    }

    private final void handlePreferenceChange(SharedPreferences sharedPreferences) {
        Boolean.valueOf(sharedPreferences.getBoolean("prefVibrate", true));
    }

    /**
     * Optional ad parts (body, icon, call to action) are hidden with GONE (8) when the ad lacks
     * them; present ones are shown with VISIBLE (0).
     */
    private final void populateNativeAd(NativeAd nativeAd) {
        NativeAdView nativeAdView = (NativeAdView) findViewById(R.id.nativeAdview);
        TextView textView = (TextView) findViewById(R.id.tvAdTitle);
        CircleImageView circleImageView = (CircleImageView) findViewById(R.id.ivAdIcon);
        TextView textView2 = (TextView) findViewById(R.id.tvAdBody);
        Button button = (Button) findViewById(R.id.ad_call_to_action);
        MediaView mediaView = (MediaView) findViewById(R.id.ad_media);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tvAdTitle");
        textView.setText(nativeAd.c());
        Intrinsics.checkExpressionValueIsNotNull((Object) nativeAdView, "nativeAdview");
        nativeAdView.setMediaView(mediaView);
        // Image views that the media view adds later are set to center crop by this listener.
        mediaView.setOnHierarchyChangeListener(new CenterCropChildListener());
        String body = nativeAd.a();
        Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "tvAdPrice");
        if (body != null) {
            textView2.setText(nativeAd.a());
        } else {
            textView2.setVisibility(8);
        }
        NativeAd.Image d = nativeAd.d();
        Intrinsics.checkExpressionValueIsNotNull((Object) circleImageView, "adIcon");
        if (d == null) {
            circleImageView.setVisibility(8);
        } else {
            circleImageView.setVisibility(0);
            NativeAd.Image d2 = nativeAd.d();
            Intrinsics.checkExpressionValueIsNotNull((Object) d2, "nativeAd.icon");
            circleImageView.setImageDrawable(d2.a());
        }
        String b = nativeAd.b();
        Intrinsics.checkExpressionValueIsNotNull((Object) button, "ad_call_to_action");
        if (b == null) {
            button.setVisibility(8);
        } else {
            button.setVisibility(0);
            button.setText(nativeAd.b());
            nativeAdView.setCallToActionView(button);
        }
        // The ad is attached after the media and call-to-action views are set on the ad view.
        nativeAdView.setNativeAd(nativeAd);
        // The placeholder label is hidden and the ad shown; if the label was not found in
        // onCreate, this path ends in throw null.
        TextView textView3 = this.advertisementText;
        if (textView3 != null) {
            textView3.setVisibility(8);
            nativeAdView.setVisibility(0);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Static bridge so the anonymous ad callback can reach the private populateNativeAd.
     */
    public static final void showNativeAd(SettingsActivity settingsActivity, NativeAd nativeAd) {
        settingsActivity.populateNativeAd(nativeAd);
    }

    /**
     * Until "isPrefSet" is stored, the five preferences get fixed values: vibrate, key preview,
     * prediction and sound on, auto-complete off. The switches are then set from the stored values.
     */
    private final void initPreferences() {
        if (!PreferenceHelper.getInstance((Context) this).getBoolean("isPrefSet")) {
            PreferenceHelper.getInstance((Context) this).putBoolean("prefVibrate", true);
            PreferenceHelper.getInstance((Context) this).putBoolean("prefKeyPreview", true);
            PreferenceHelper.getInstance((Context) this).putBoolean("prefPrediction", true);
            PreferenceHelper.getInstance((Context) this).putBoolean("prefSound", true);
            PreferenceHelper.getInstance((Context) this).putBoolean("prefAutoComplate", false);
            PreferenceHelper.getInstance((Context) this).putBoolean("isPrefSet", true);
        }
        PreferenceHelper.getInstance((Context) this).registerListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
        // onCreate runs bindListeners first, so any switch whose state changes here calls
        // onCheckedChanged, which writes the value back along with that case's extra writes. Any
        // missing switch ends in throw null.
        SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
        if (switchCompat != null) {
            switchCompat.setChecked(PreferenceHelper.getInstance((Context) this).getBoolean("prefVibrate"));
            SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
            if (switchCompat2 != null) {
                switchCompat2.setChecked(PreferenceHelper.getInstance((Context) this).getBoolean("prefKeyPreview"));
                SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat3 != null) {
                    switchCompat3.setChecked(PreferenceHelper.getInstance((Context) this).getBoolean("prefPrediction"));
                    SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                    if (switchCompat4 != null) {
                        switchCompat4.setChecked(PreferenceHelper.getInstance((Context) this).getBoolean("prefSound"));
                        SwitchCompat switchCompat5 = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                        if (switchCompat5 != null) {
                            switchCompat5.setChecked(PreferenceHelper.getInstance((Context) this).getBoolean("prefAutoComplate"));
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Rows route to onClick and switches to onCheckedChanged. Any missing view ends in throw null.
     */
    private final void bindListeners() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.key_preview_layout);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.vibrate_layout);
            if (linearLayout2 != null) {
                linearLayout2.setOnClickListener(this);
                linearLayout2 = (LinearLayout) findCachedView(ViewIds.prediction_layout);
                if (linearLayout2 != null) {
                    linearLayout2.setOnClickListener(this);
                    linearLayout2 = (LinearLayout) findCachedView(ViewIds.sound_layout);
                    if (linearLayout2 != null) {
                        linearLayout2.setOnClickListener(this);
                        linearLayout2 = (LinearLayout) findCachedView(ViewIds.autocompletion_layout);
                        if (linearLayout2 != null) {
                            linearLayout2.setOnClickListener(this);
                            SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
                            if (switchCompat != null) {
                                switchCompat.setOnCheckedChangeListener(this);
                                switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
                                if (switchCompat != null) {
                                    switchCompat.setOnCheckedChangeListener(this);
                                    switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                                    if (switchCompat != null) {
                                        switchCompat.setOnCheckedChangeListener(this);
                                        switchCompat = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                                        if (switchCompat != null) {
                                            switchCompat.setOnCheckedChangeListener(this);
                                            switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                                            if (switchCompat != null) {
                                                switchCompat.setOnCheckedChangeListener(this);
                                                return;
                                            }
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * onCreate calls this with numAds 1 and the ad unit id from resources.
     */
    public final void loadNativeAd(Context context, int numAds, String adUnitId, int minNumAds,
            NativeAd.OnNativeAdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(listener);

        AdLoader adLoader = builder.build();
        AdRequest req = new AdRequest.Builder().build();

        adLoader.loadAds(req, numAds);
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null lookup result is stored too, but get returns null for it as well, so a missing id
        // is looked up again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Intrinsics.checkParameterIsNotNull(compoundButton, "compoundButton");
        SwitchCompat switchCompat;
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox:
                switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Auto-completion can only be on while prediction is on.
                if (!switchCompat.isChecked()) {
                    // While prediction is off, turning auto-completion off also lands here: the
                    // toast shows and prefAutoComplate is not written.
                    switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                    if (switchCompat == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    switchCompat.setChecked(false);
                    if (useAlternateToast) {
                        Toast.makeText(this, R.string.prediction_err_oth, 0).show();
                        return;
                    }
                    Toast.makeText(this, R.string.prediction_err, 0).show();
                    return;
                }
                PreferenceHelper.getInstance((Context) this).putBoolean("prefAutoComplate", z);
                return;
            case R.id.key_preview_checkbox:
                // The key preview switch also writes the key from getPredictionPrefKey, the same
                // key the prediction switch writes.
                PreferenceHelper.getInstance((Context) this).putBoolean(AppConstantsKt.getPredictionPrefKey(), z);
                PreferenceHelper.getInstance((Context) this).putBoolean("prefKeyPreview", z);
                return;
            case R.id.prediction_checkbox:
                PreferenceHelper.getInstance((Context) this).putBoolean(AppConstantsKt.getPredictionPrefKey(), z);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Turning prediction off while auto-completion is on unchecks auto-completion;
                // that nested callback finds prediction off and shows the toast. The write below
                // then stores false.
                if (!switchCompat.isChecked()) {
                    PreferenceHelper.getInstance((Context) this).putBoolean("prefPrediction", z);
                    return;
                }
                PreferenceHelper.getInstance((Context) this).putBoolean("prefPrediction", z);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(false);
                }
                PreferenceHelper.getInstance((Context) this).putBoolean("prefAutoComplate", z);
                return;
            case R.id.sound_checkbox:
                PreferenceHelper.getInstance((Context) this).putBoolean("prefSound", z);
                return;
            case R.id.vibrate_checkbox:
                PreferenceHelper.getInstance((Context) this).putBoolean("prefVibrate", z);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        SwitchCompat switchCompat;
        switch (view.getId()) {
            // The row toggles auto-completion only while prediction is on; otherwise it shows a
            // toast and changes nothing.
            case R.id.autocompletion_layout:
                switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat != null) {
                    if (switchCompat.isChecked()) {
                        switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                        if (switchCompat != null) {
                            switchCompat.setChecked(switchCompat.isChecked() ^ true);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (useAlternateToast) {
                         Toast.makeText((Context) this, (int) R.string.autocompletion_erro_oth, 0).show();
                        return;
                    } else {
                        Toast.makeText((Context) this, (int) R.string.autocompletion_erro, 0).show();
                        return;
                    }
                }
                Intrinsics.throwNpe();
                throw null;
            case R.id.back_btn:
                return;
            case R.id.key_preview_layout:
                 // The toggle below calls onCheckedChanged, which rewrites this key with the new
                 // switch state, so the true stored here does not last.
                 PreferenceHelper.getInstance((Context) this).putBoolean(AppConstantsKt.getPredictionPrefKey(), true);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(switchCompat.isChecked() ^ true);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            // The order matters: prediction is toggled first, and its callback already unchecks
            // auto-completion, which then stays off.
            case R.id.prediction_layout:
                PreferenceHelper.getInstance((Context) this).putBoolean(AppConstantsKt.getPredictionPrefKey(), true);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat != null) {
                    if (!switchCompat.isChecked()) {
                        switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                        if (switchCompat != null) {
                            switchCompat.setChecked(switchCompat.isChecked() ^ true);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                    if (switchCompat != null) {
                        switchCompat.setChecked(switchCompat.isChecked() ^ true);
                        switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                        if (switchCompat != null) {
                            switchCompat.setChecked(false);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            // Only the switch is toggled; onCheckedChanged stores the value.
            case R.id.sound_layout:
                switchCompat = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(switchCompat.isChecked() ^ true);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            case R.id.vibrate_layout:
                switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(switchCompat.isChecked() ^ true);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_);
        advertisementText = (TextView) findViewById(R.id.txtAdvertisement);

        View findViewById = findViewById(R.id.nativeAdview);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.nativeAdview)");
        this.nativeAdView = (NativeAdView) findViewById;

        NativeAdView nav = nativeAdView;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeAdview");
            throw null;
        }

        // INVISIBLE keeps the ad's layout space, unlike GONE, so the screen does not shift when
        // the ad arrives.
        nav.setVisibility(View.INVISIBLE);

        // Exactly one ad is requested; the callback fills the view and makes it visible.
        loadNativeAd(this, 1, getString(R.string.admob_native), 1,
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public final void onNativeAdLoaded(NativeAd nativeAd) {
                        Intrinsics.checkExpressionValueIsNotNull(nativeAd, "nativeAd");
                        SettingsActivity.this.loadedAd = nativeAd;
                        SettingsActivity.showNativeAd(SettingsActivity.this, nativeAd);
                        SettingsActivity.this.getNativeAdView().setVisibility(View.VISIBLE);
                    }
                });
        ActionBar t = getSupportActionBar();
        if (t != null) {
            t.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar t2 = getSupportActionBar();
        if (t2 != null) {
            t2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        bindListeners();
        initPreferences();

    }

    @Override
    protected void onDestroy() {
        if (loadedAd != null) {
            loadedAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        // True is returned for every item, so all menu selections count as handled, not only home.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String sKey) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences2");
        Intrinsics.checkParameterIsNotNull(sKey, "str");
        handlePreferenceChange(sharedPreferences);
    }

    /**
     * If onCreate has not yet assigned the view, this ends in throw null.
     */
    public final NativeAdView getNativeAdView() {
        NativeAdView nativeAdView2 = this.nativeAdView;
        if (nativeAdView2 != null) {
            return nativeAdView2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nativeAdview");
        throw null;
    }

}
