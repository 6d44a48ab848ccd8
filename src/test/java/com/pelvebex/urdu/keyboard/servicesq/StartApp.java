/*
 * Starts the app the way the launcher would: it resolves the package's launch intent to its
 * activity class, builds that activity in Robolectric and drains the main looper. It then prints
 * the activity's content views as an indented tree. After that it builds a keyboard harness and
 * prints the input view's tree and one line listing the labels of the keyboard being shown. Both
 * printouts use the same recursive print, so they share one line format.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app on Robolectric as Android does, and prints what it shows: the launcher activity
 * of the manifest, then the keyboard bound to a text field. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints the view, then its children in order, each two spaces deeper. A view that is not
     * VISIBLE is skipped along with its whole subtree. A view with an id gets that id's resource
     * entry name, so any id set on a printed view must be a resource id. A TextView with non-empty
     * text also gets the text in quotes.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device always has a keyboard selected: another one, until the user picks this one.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.example.latin/.LatinIME");
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, so the
        // next line requires one to exist.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs main-looper tasks posted during start-up, including ones delayed by up to six
        // seconds, so that the printed tree shows the screen after they have run.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        System.out.println("== " + launcher.getName());
        // Starting from android.R.id.content leaves the window decor out of the printout.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");

        KeyboardHarness keyboard = new KeyboardHarness();
        System.out.println("== " + Jazi_KeyboardInputMethodService.class.getName() + " on a text field");
        print(keyboard.service.inputLayout, "");
        StringBuilder keys = new StringBuilder("keys:");
        // A key with no label appends the text "null" here.
        for (Keyboard.Key key : keyboard.shown().getKeys()) {
            keys.append(' ').append(key.label);
        }
        System.out.println(keys);
    }
}
