/*
 * Walks the setup flow screen by screen: the splash, enabling the keyboard, selecting it, the home
 * screen with its step buttons, and the microphone permission screen. Device sets the keyboard
 * state each screen checks when it is created, and Device.nextStarted reads what a screen
 * launched. Whether a screen forwards at once depends on that state at build time, so the tests
 * build a fresh instance after changing it.
 */
package com.pelvebex.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvebex.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_PermissonActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called with different flags than in the settings tests. Later tests change the keyboard
        // state through Device.keyboard before building the screen that reads it.
        Device.start(false, false);
    }

    @Test
    public void launcherActivityOfTheManifestShowsItsStartButton() throws Exception {
        // The launcher is taken from the manifest rather than named here, so the test follows
        // whichever activity is marked for launch. Its start button is the same one the splash
        // test drives.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        assertNotNull(activity.findViewById(R.id.btnStart));
    }

    @Test
    public void splashShowsTheSpinnerThenStartWhichOpensTheEnableScreen() throws InterruptedException {
        Device.HeldWork nameTask = new Device.HeldWork();
        // Only create() runs at first, so the state before start and resume can be checked.
        ActivityController<JaziSplashScreen> controller = Robolectric.buildActivity(JaziSplashScreen.class).create();
        JaziSplashScreen splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pbar).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.btnStart).getVisibility());
        assertTrue("the splash opens without waiting for the name task", nameTask.letRun());
        // Once the lifecycle reaches visible, 6000 ms of idle time lets the spinner give way to
        // the start button.
        controller.start().resume().visible();
        Device.idleFor(6000);
        assertEquals(View.GONE, splash.findViewById(R.id.pbar).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnStart).getVisibility());
        // Cleared before the click so that the start button goes straight to the enable screen.
        InterstitialHelper.interstitialReady = false;
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(Jazi_EnableKeyboard.class.getName(), Device.nextStarted(splash));
        assertTrue(splash.isFinishing());
        // Destroying the splash must also remove its pending runnable, checked on the splash's own
        // handler and runnable fields.
        controller.pause().stop().destroy();
        assertFalse("the ad check stops with the splash", splash.handler.hasCallbacks(splash.runnable));
    }

    @Test
    public void enableScreenOpensTheSettingsUntilTheKeyboardIsEnabled() {
        // Built in the starting Device state, the screen stays open and its button opens the
        // system input method settings.
        Jazi_EnableKeyboard screen = Robolectric.buildActivity(Jazi_EnableKeyboard.class).setup().get();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Device.nextStarted(screen));

        // The new keyboard state is set before a fresh instance is built, because the check runs
        // while the screen is set up. The new screen forwards to the select step and finishes.
        Device.keyboard(true, false);
        Jazi_EnableKeyboard enabled = Robolectric.buildActivity(Jazi_EnableKeyboard.class).setup().get();
        assertEquals(Jazi_SetKeyboard.class.getName(), Device.nextStarted(enabled));
        assertTrue(enabled.isFinishing());
    }

    @Test
    public void selectScreenOpensThePickerUntilTheKeyboardIsSelected() {
        Device.keyboard(true, false);
        Jazi_SetKeyboard screen = Robolectric.buildActivity(Jazi_SetKeyboard.class).setup().get();
        // With only the first flag set, the button starts no activity and the screen stays open.
        // After Device.keyboard(true, true), a fresh screen forwards home and finishes.
        screen.findViewById(R.id.btnSetKeyboard).performClick();
        assertNull(Device.nextStarted(screen));
        assertFalse(screen.isFinishing());

        Device.keyboard(true, true);
        Jazi_SetKeyboard selected = Robolectric.buildActivity(Jazi_SetKeyboard.class).setup().get();
        assertEquals(Jazi_MainActivity.class.getName(), Device.nextStarted(selected));
        assertTrue(selected.isFinishing());
    }

    @Test
    public void homeShowsTheStepsAndItsButtonsOpenTheirScreens() {
        Device.keyboard(true, false);
        Jazi_MainActivity home = Robolectric.buildActivity(Jazi_MainActivity.class).setup().get();
        // Building home without the microphone granted starts the permission screen at once, with
        // call set to service. This intent is popped here so that the later nextStarted calls see
        // only the intents from the clicks.
        Intent permission = shadowOf(home).getNextStartedActivity();
        assertEquals(Jazi_PermissonActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals("service", permission.getStringExtra("call"));
        // The button labels mirror the step state: the enable button shows its check mark and the
        // select button has none.
        assertTrue(((Button) home.findViewById(R.id.btnEnableKeyboard)).getText().toString().contains("✓ Enabled"));
        assertFalse(((Button) home.findViewById(R.id.btnSetKeyboard)).getText().toString().contains("✓"));

        home.findViewById(R.id.btnEnableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Device.nextStarted(home));
        home.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), Device.nextStarted(home));
        home.findViewById(R.id.themes).performClick();
        assertEquals(Jazi_ThemesActivity.class.getName(), Device.nextStarted(home));
        home.findViewById(R.id.more_apps).performClick();
        // Read directly rather than through nextStarted, so that the data URI can be checked
        // against the store developer page prefix.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));
        home.findViewById(R.id.btnSetKeyboard).performClick();
        assertNull(Device.nextStarted(home));

        // With the microphone granted and both flags set, home starts nothing at setup and marks
        // the select button as selected.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Device.keyboard(true, true);
        Jazi_MainActivity ready = Robolectric.buildActivity(Jazi_MainActivity.class).setup().get();
        assertNull(Device.nextStarted(ready));
        assertTrue(((Button) ready.findViewById(R.id.btnSetKeyboard)).getText().toString().contains("✓ Selected"));
    }

    @Test
    public void permissionScreenAsksForTheMicrophoneAndClosesOnEitherAnswer() {
        // The rationale dialog is already showing after setup, before any system request is made.
        Jazi_PermissonActivity screen = Robolectric.buildActivity(Jazi_PermissonActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.audio_permission_dialoug_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request is recorded only after the main looper runs, hence idleFor(0) before reading
        // it.
        Device.idleFor(0);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertFalse(screen.isFinishing());
        // The denied result is delivered by hand; the screen waits for it and only then finishes.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());

        Jazi_PermissonActivity cancelled = Robolectric.buildActivity(Jazi_PermissonActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idleFor(0);
        assertTrue(cancelled.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // When the permission is already granted, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(Jazi_PermissonActivity.class).setup().get().isFinishing());
    }
}
