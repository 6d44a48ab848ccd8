/*
 * Writes fixed boolean defaults through PreferenceHelper, fetching the instance anew for each key:
 * true for prefVibrate, prefKeyPreview, prefPrediction and prefSound, false for prefAutoComplate,
 * and last true for isPrefSet.
 */
package com.pelvebex.urdu.keyboard;

import android.content.Context;

import app.common.storage.preferences.PreferenceHelper;

public class DefaultPreferences {
    public static void setDefaults(Context context) {
        PreferenceHelper.getInstance(context).putBoolean("prefVibrate", true);
        PreferenceHelper.getInstance(context).putBoolean("prefKeyPreview", true);
        PreferenceHelper.getInstance(context).putBoolean("prefPrediction", true);
        PreferenceHelper.getInstance(context).putBoolean("prefSound", true);
        PreferenceHelper.getInstance(context).putBoolean("prefAutoComplate", false);
        PreferenceHelper.getInstance(context).putBoolean("isPrefSet", true);
    }
}
