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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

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

    /** Background tasks that wait until the test lets them run, or run unlet after two seconds. */
    static final class HeldWork implements Executor {
        private final CountDownLatch let = new CountDownLatch(1);
        private volatile boolean ranUnlet;
        private Thread thread;

        HeldWork() {
            ShadowPausedAsyncTask.overrideExecutor(this);
        }

        @Override
        public void execute(Runnable work) {
            thread = new Thread(() -> {
                try {
                    ranUnlet = !let.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    ranUnlet = true;
                }
                work.run();
            });
            thread.start();
        }

        /** Lets the task run and hands its result to the main thread; false if it had run unlet. */
        boolean letRun() throws InterruptedException {
            let.countDown();
            thread.join();
            idleFor(0);
            return !ranUnlet;
        }
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
