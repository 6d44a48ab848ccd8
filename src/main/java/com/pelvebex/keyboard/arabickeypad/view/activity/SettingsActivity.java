/*
 * Runs the keyboard settings screen: five switches, each inside a clickable row, plus a native ad.
 * onCreate inflates the layout, hides the ad view and requests one ad, then binds listeners before
 * initPreferences, so restoring the stored switch states already passes through onCheckedChanged.
 * A row click toggles its switch, and onCheckedChanged writes the new state to PreferenceHelper,
 * keeping auto-completion off unless prediction is checked. When an ad arrives, populateNativeAd
 * fills the ad view, and onDestroy releases that ad.
 */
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

public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * When true, the error toasts use the string resources ending in _oth instead of the plain
     * ones.
     */
    private boolean useAlternateToast;
    /**
     * Assigned in onCreate and read through getNativeAdView, which throws while it is still null.
     */
    public NativeAdView nativeAdView;
    /**
     * Kept so onDestroy can destroy the loaded ad; stays null until the load callback runs.
     */
    private NativeAd loadedAd;
    /**
     * Placeholder label hidden once an ad is shown; populateNativeAd needs it to be non-null.
     */
    private TextView advertisementText;
    /**
     * Cache for findCachedView, keyed by Integer view id and created on first use.
     */
    private HashMap viewCache;

    public SettingsActivity() {
        Boolean.valueOf(false);
    }

    private final void handlePreferenceChange(SharedPreferences sharedPreferences) {
        Boolean.valueOf(sharedPreferences.getBoolean("prefVibrate", true));
    }

    /**
     * Optional ad parts (body, icon, call to action) are hidden with GONE when the ad lacks them;
     * present ones are shown with VISIBLE.
     */
    private final void populateNativeAd(NativeAd nativeAd) {
        NativeAdView adView = findViewById(R.id.nativeAdview);
        TextView headlineView = findViewById(R.id.tvAdTitle);
        CircleImageView iconView = findViewById(R.id.ivAdIcon);
        TextView bodyView = findViewById(R.id.tvAdBody);
        Button callToActionButton = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);
        // Each checkExpressionValueIsNotNull throws if its view id is missing from the layout, so
        // a missing view stops binding at that point.
        Intrinsics.checkExpressionValueIsNotNull(headlineView, "tvAdTitle");
        headlineView.setText(nativeAd.getHeadline());
        Intrinsics.checkExpressionValueIsNotNull(adView, "nativeAdview");
        // The MediaView is registered so the ad's main media renders into it; the listener below
        // then center-crops any ImageView added to it.
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new CenterCropChildListener());
        String body = nativeAd.getBody();
        Intrinsics.checkExpressionValueIsNotNull(bodyView, "tvAdPrice");
        if (body != null) {
            bodyView.setText(body);
        } else {
            bodyView.setVisibility(View.GONE);
        }
        NativeAd.Image icon = nativeAd.getIcon();
        Intrinsics.checkExpressionValueIsNotNull(iconView, "adIcon");
        if (icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        }
        String callToAction = nativeAd.getCallToAction();
        Intrinsics.checkExpressionValueIsNotNull(callToActionButton, "ad_call_to_action");
        if (callToAction == null) {
            callToActionButton.setVisibility(View.GONE);
        } else {
            callToActionButton.setVisibility(View.VISIBLE);
            callToActionButton.setText(callToAction);
            // The button is registered with the ad view only when a call to action exists, so only
            // then are its clicks routed to the ad.
            adView.setCallToActionView(callToActionButton);
        }
        // Called after the media and call-to-action views are assigned, so the ad view binds this
        // ad to them.
        adView.setNativeAd(nativeAd);
        // Swaps the placeholder text for the ad. If advertisementText is null, the method throws
        // after the ad is already bound.
        if (advertisementText != null) {
            advertisementText.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Static bridge that the load callback in onCreate uses to reach the private populateNativeAd.
     */
    public static final void showNativeAd(SettingsActivity settingsActivity, NativeAd nativeAd) {
        settingsActivity.populateNativeAd(nativeAd);
    }

    /**
     * Until "isPrefSet" is stored, the five preferences get fixed values: vibrate, key preview,
     * prediction and sound on, auto-complete off. The switches are then set from the stored values.
     */
    private final void initPreferences() {
        // isPrefSet is written last, after the five defaults, so later launches skip this block
        // and keep the stored values.
        if (!PreferenceHelper.getInstance(this).getBoolean("isPrefSet")) {
            PreferenceHelper.getInstance(this).putBoolean("prefVibrate", true);
            PreferenceHelper.getInstance(this).putBoolean("prefKeyPreview", true);
            PreferenceHelper.getInstance(this).putBoolean("prefPrediction", true);
            PreferenceHelper.getInstance(this).putBoolean("prefSound", true);
            PreferenceHelper.getInstance(this).putBoolean("prefAutoComplate", false);
            PreferenceHelper.getInstance(this).putBoolean("isPrefSet", true);
        }
        // Hands this activity, which implements
        // SharedPreferences.OnSharedPreferenceChangeListener, to PreferenceHelper so later
        // preference changes can reach onSharedPreferenceChanged.
        PreferenceHelper.getInstance(this).registerListener(this);
        // bindListeners has already run, so each setChecked below that changes a switch fires
        // onCheckedChanged, which writes the value back. Example: with prefPrediction false and
        // prefAutoComplate true, the auto-completion switch is set on, and the callback finds
        // prediction off, unchecks it again and shows a toast.
        SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
        // A missing switch throws before the later ones are set, in the order vibrate, key
        // preview, prediction, sound, auto-completion.
        if (switchCompat != null) {
            switchCompat.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefVibrate"));
            SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
            if (switchCompat2 != null) {
                switchCompat2.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefKeyPreview"));
                SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat3 != null) {
                    switchCompat3.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefPrediction"));
                    SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                    if (switchCompat4 != null) {
                        switchCompat4.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefSound"));
                        SwitchCompat switchCompat5 = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                        if (switchCompat5 != null) {
                            switchCompat5.setChecked(PreferenceHelper.getInstance(this).getBoolean("prefAutoComplate"));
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
     * Makes each of the five rows send clicks to onClick and each of the five switches send
     * changes to onCheckedChanged. The first missing view throws a null-pointer exception and
     * leaves the rest unbound.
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
     * Builds an AdLoader for adUnitId that hands each loaded native ad to listener, then requests
     * numAds ads with a default AdRequest. Loading is asynchronous, so results arrive only through
     * listener.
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
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null from the map triggers a fresh findViewById, so an id absent from the layout is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkParameterIsNotNull(compoundButton, "compoundButton");
        SwitchCompat switchCompat;
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox:
                // The guard reads the prediction switch, not the one that changed, to decide
                // whether auto-completion may turn on.
                switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Auto-completion can only be on while prediction is on.
                if (!switchCompat.isChecked()) {
                    switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                    if (switchCompat == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // This setChecked re-enters the method with isChecked false and takes this
                    // same branch, so prefAutoComplate is not written when the switch is forced
                    // off.
                    switchCompat.setChecked(false);
                    if (useAlternateToast) {
                        Toast.makeText(this, R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, R.string.prediction_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only while prediction is checked, so both on and off are stored here.
                PreferenceHelper.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                return;
            case R.id.key_preview_checkbox:
                // Key preview writes the key from getPredictionPrefKey and prefKeyPreview with the
                // same value.
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getPredictionPrefKey(), isChecked);
                PreferenceHelper.getInstance(this).putBoolean("prefKeyPreview", isChecked);
                return;
            case R.id.prediction_checkbox:
                // Example: with prediction and auto-completion both on, turning prediction off
                // (isChecked false) stores prefPrediction false and unchecks auto-completion. The
                // nested callback finds prediction off and stores nothing, and then
                // prefAutoComplate is stored as false from isChecked.
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getPredictionPrefKey(), isChecked);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // With auto-completion already off, only prefPrediction changes.
                if (!switchCompat.isChecked()) {
                    PreferenceHelper.getInstance(this).putBoolean("prefPrediction", isChecked);
                    return;
                }
                PreferenceHelper.getInstance(this).putBoolean("prefPrediction", isChecked);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(false);
                }
                PreferenceHelper.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                return;
            case R.id.sound_checkbox:
                // Sound and vibrate map one-to-one onto prefSound and prefVibrate.
                PreferenceHelper.getInstance(this).putBoolean("prefSound", isChecked);
                return;
            case R.id.vibrate_checkbox:
                PreferenceHelper.getInstance(this).putBoolean("prefVibrate", isChecked);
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
            case R.id.autocompletion_layout:
                // Auto-completion can be toggled from its row only while prediction is checked;
                // otherwise the row shows a toast and leaves the switch unchanged.
                switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                if (switchCompat != null) {
                    if (switchCompat.isChecked()) {
                        switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                        if (switchCompat != null) {
                            switchCompat.setChecked(!switchCompat.isChecked());
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (useAlternateToast) {
                         Toast.makeText(this, R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this, R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intrinsics.throwNpe();
                throw null;
            case R.id.back_btn:
                return;
            case R.id.key_preview_layout:
                 // The key from getPredictionPrefKey is first set to true. Toggling the switch
                 // then fires onCheckedChanged, which overwrites it with the new state. Example:
                 // switch on to off gives true, then false.
                 PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getPredictionPrefKey(), true);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.key_preview_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(!switchCompat.isChecked());
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            // The order matters: prediction is toggled first, and its callback already unchecks
            // auto-completion, which then stays off.
            case R.id.prediction_layout:
                // As with key preview, the true written here is overwritten by onCheckedChanged
                // with the new prediction state.
                PreferenceHelper.getInstance(this).putBoolean(AppConstantsKt.getPredictionPrefKey(), true);
                switchCompat = (SwitchCompat) findCachedView(ViewIds.autocompletion_checkbox);
                if (switchCompat != null) {
                    if (!switchCompat.isChecked()) {
                        switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                        if (switchCompat != null) {
                            switchCompat.setChecked(!switchCompat.isChecked());
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    switchCompat = (SwitchCompat) findCachedView(ViewIds.prediction_checkbox);
                    if (switchCompat != null) {
                        switchCompat.setChecked(!switchCompat.isChecked());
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
            case R.id.sound_layout:
                // Sound and vibrate rows only flip their switch; the callback stores prefSound or
                // prefVibrate.
                switchCompat = (SwitchCompat) findCachedView(ViewIds.sound_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(!switchCompat.isChecked());
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            case R.id.vibrate_layout:
                switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrate_checkbox);
                if (switchCompat != null) {
                    switchCompat.setChecked(!switchCompat.isChecked());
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
        advertisementText = findViewById(R.id.txtAdvertisement);

        View findViewById = findViewById(R.id.nativeAdview);
        // Throws at once if the layout has no nativeAdview, before the cast.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.nativeAdview)");
        this.nativeAdView = (NativeAdView) findViewById;

        if (nativeAdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeAdview");
            throw null;
        }

        // INVISIBLE rather than GONE keeps the ad's space in the layout while the request is
        // pending; the load callback makes it visible.
        nativeAdView.setVisibility(View.INVISIBLE);

        // Requests a single ad for the unit id held in the admob_native string resource.
        loadNativeAd(this, 1, getString(R.string.admob_native), 1,
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public final void onNativeAdLoaded(NativeAd nativeAd) {
                        Intrinsics.checkExpressionValueIsNotNull(nativeAd, "nativeAd");
                        // Stored before display so onDestroy can release it.
                        SettingsActivity.this.loadedAd = nativeAd;
                        SettingsActivity.showNativeAd(SettingsActivity.this, nativeAd);
                        SettingsActivity.this.getNativeAdView().setVisibility(View.VISIBLE);
                    }
                });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        bindListeners();
        initPreferences();

    }

    @Override
    protected void onDestroy() {
        // loadedAd stays null if no ad arrived, and then there is nothing to destroy.
        if (loadedAd != null) {
            loadedAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each menu event counts as handled.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String sKey) {
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences2");
        Intrinsics.checkParameterIsNotNull(sKey, "str");
        handlePreferenceChange(sharedPreferences);
    }

    /**
     * Throws an UninitializedPropertyAccessException when called before onCreate has assigned
     * nativeAdView.
     */
    public final NativeAdView getNativeAdView() {
        if (nativeAdView != null) {
            return nativeAdView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nativeAdview");
        throw null;
    }

}
