package com.pelvebex.urdu.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * What a device holds for the setup screens: another keyboard, enabled and selected from the start,
 * and this one once the user enables and selects it.
 */
final class Device {
    static final String OTHER_KEYBOARD = "com.example.latin/.LatinIME";
    static final String THIS_KEYBOARD = "com.pelvebex.urdu.keyboard/.servicesq.Jazi_KeyboardInputMethodService";

    /** No interstitial loaded yet, and the keyboard as given. */
    static void start(boolean enabled, boolean selected) {
        InterstitialHelper.interstitialReady = false;
        InterstitialHelper.interstitialAd = null;
        keyboard(enabled, selected);
    }

    static void keyboard(boolean enabled, boolean selected) {
        Application app = RuntimeEnvironment.getApplication();
        List<InputMethodInfo> list = new ArrayList<>();
        list.add(new InputMethodInfo("com.example.latin", "com.example.latin.LatinIME", "Latin", null));
        if (enabled) {
            list.add(new InputMethodInfo(app.getPackageName(), app.getPackageName() + ".servicesq.Jazi_KeyboardInputMethodService", "Urdu", null));
        }
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(list);
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", selected ? THIS_KEYBOARD : OTHER_KEYBOARD);
    }

    static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
