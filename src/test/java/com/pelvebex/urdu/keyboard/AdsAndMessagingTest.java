/*
 * Drives the app's screens under Robolectric to check three behaviours: a tap waits for an
 * interstitial before opening its screen, five screens show a filled native ad card, and the home
 * screen sets up messaging so that a data message becomes a notification. setUp resets the
 * interstitial state and makes this keyboard enabled and selected before each test. Device
 * supplies the looper, keyboard and started-screen helpers.
 */
package com.pelvebex.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.notifications.firebase.services.MessagingService;
import com.pelvebex.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_ThemesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndMessagingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.start(true, true);
    }

    /** Taps a button with an interstitial ready and gives where the tap leads once the ad is closed. */
    private static String throughTheAd(Activity activity, int button) {
        InterstitialHelper.loadInterstitial(activity, activity);
        // Idling the main looper with no delay lets the load complete before the tap.
        Device.idleFor(0);
        assertTrue(InterstitialHelper.interstitialReady);
        activity.findViewById(button).performClick();
        // The tap shows a progress dialog first, and no screen starts while it is up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("nothing before the ad", null, Device.nextStarted(activity));
        // After one second of main-looper time, a fresh interstitial must be ready and the tapped
        // screen started.
        Device.idleFor(1000);
        assertTrue("a new ad is requested", InterstitialHelper.interstitialReady);
        // Gives the class name, the action for an intent with no component, or null.
        return Device.nextStarted(activity);
    }

    @Test
    public void interstitialShowsBeforeTheScreenOpens() {
        JaziSplashScreen splash = Robolectric.buildActivity(JaziSplashScreen.class).setup().get();
        assertEquals(Jazi_EnableKeyboard.class.getName(), throughTheAd(splash, R.id.btnStart));
        // The splash closes itself after handing over.
        assertTrue(splash.isFinishing());

        Jazi_MainActivity home = Robolectric.buildActivity(Jazi_MainActivity.class).setup().get();
        // Drains whatever the home screen started during setup, so the next check sees only the
        // result of the tap.
        Device.nextStarted(home);
        assertEquals(SettingsActivity.class.getName(), throughTheAd(home, R.id.btnSettings));
        assertEquals(Jazi_ThemesActivity.class.getName(), throughTheAd(home, R.id.themes));

        // Enabled but not selected, the state in which that screen's button is tested.
        Device.keyboard(true, false);
        Jazi_SetKeyboard select = Robolectric.buildActivity(Jazi_SetKeyboard.class).setup().get();
        assertEquals("the picker, no screen", null, throughTheAd(select, R.id.btnSetKeyboard));

        JaziSettingDashboard dashboard = Robolectric.buildActivity(JaziSettingDashboard.class).setup().get();
        assertEquals(Jazi_ThemesActivity.class.getName(), throughTheAd(dashboard, R.id.themes));
        assertEquals(SettingsActivity.class.getName(), throughTheAd(dashboard, R.id.btnSettings));
    }

    @Test
    public void nativeAdCardShowsOnTheFiveScreens() {
        // The same card checks run for each screen, and the screen's name labels a failed
        // visibility check.
        for (Class<? extends Activity> screen : List.of(Jazi_MainActivity.class, Jazi_EnableKeyboard.class,
                Jazi_SetKeyboard.class, JaziSettingDashboard.class, SettingsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(screen.getName(), View.VISIBLE, activity.findViewById(R.id.nativeAdview).getVisibility());
            // Once the card shows, the advertisement label is expected to be hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.txtAdvertisement).getVisibility());
            assertEquals("Test Ad", ((TextView) activity.findViewById(R.id.tvAdTitle)).getText().toString());
            assertFalse(((TextView) activity.findViewById(R.id.tvAdBody)).getText().toString().isEmpty());
            assertEquals("Open", ((TextView) activity.findViewById(R.id.ad_call_to_action)).getText().toString());
        }
    }

    @Test
    public void homeScreenSetsUpMessagingAndMessagesBecomeNotifications() {
        Robolectric.buildActivity(Jazi_MainActivity.class).setup();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel must exist right after the home screen's setup.
        assertTrue(manager.getNotificationChannel(MessagingService.CHANNEL_ID) != null);

        Bundle data = new Bundle();
        data.putString("title", "Update");
        data.putString("body", "New themes are here");
        // The service is created and its handler called directly with a data-only message.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The first notification recorded by the shadow manager is the one just posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Update", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New themes are here", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
