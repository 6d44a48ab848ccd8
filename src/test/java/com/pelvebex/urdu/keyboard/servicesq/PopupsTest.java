/*
 * Tests the emoji and speech popups the keyboard opens, and the paths around dictation: no
 * microphone permission, no network, recognition results and errors, and the speech popup's own
 * typing keys. Each speech test registers a recogniser service and grants the microphone before
 * the harness is built. Results and errors are then fed through Robolectric's speech recognizer
 * shadow.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_PermissonActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.SpeechPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SpeechPopup.dismissed is static, so it is reset before each test instead of carrying
        // over from an earlier one.
        SpeechPopup.dismissed = true;
    }

    /** A device with a speech recogniser installed and the microphone allowed. */
    private KeyboardHarness voiceReadyKeyboard() {
        ComponentName recogniser = new ComponentName("com.example.speech", "com.example.speech.Recogniser");
        // A service answering the recognition service interface is what makes speech recognition
        // count as available. The permission is granted before the harness creates the service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recogniser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return new KeyboardHarness();
    }

    private static View speechView(KeyboardHarness k, int id) {
        // Looks views up inside the speech popup's content view.
        return k.service.speechPopup.getContentView().findViewById(id);
    }

    private static Bundle results(String... words) {
        Bundle bundle = new Bundle();
        // Builds a results bundle in the shape recognition listeners receive, with the first word
        // as the top result.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    @Test
    public void emojiPopupTypesAnEmojiAndDeletesIt() {
        KeyboardHarness k = new KeyboardHarness();
        k.type(-999);
        assertTrue(k.service.emojiconsPopup.isShowing());
        View popup = k.service.emojiconsPopup.getContentView();
        GridView grid = popup.findViewById(R.id.emojis_grid);
        // Clicking the first grid cell types its emoji. Backspace needs the looper drained before
        // the text shows the deletion.
        grid.performItemClick(null, 0, 0);
        assertEquals("😀", k.text());
        popup.findViewById(R.id.emojis_backspace).performClick();
        KeyboardHarness.idle();
        assertEquals("", k.text());
        popup.findViewById(R.id.emojis_close).performClick();
        assertFalse(k.service.emojiconsPopup.isShowing());
    }

    @Test
    public void micWithoutPermissionOpensThePermissionScreen() {
        KeyboardHarness k = new KeyboardHarness();
        k.service.inputLayout.findViewById(R.id.mic).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Jazi_PermissonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("service", intent.getStringExtra("call"));
        // The launch comes from a service, so it must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void dictationCommitsTheFirstResultAndReportsErrors() {
        KeyboardHarness k = voiceReadyKeyboard();
        // Text is typed first to show that dictation appends to it: the top result plus a space
        // follows "کتا", and the second result is ignored.
        k.type("کتا");
        k.service.inputLayout.findViewById(R.id.mic).performClick();
        assertTrue(k.service.speechPopup.isShowing());
        assertEquals(app.getString(R.string.farsi_message), ((TextView) speechView(k, R.id.speech_message)).getText().toString());
        ShadowSpeechRecognizer recogniser = shadowOf(k.service.speechRecognizer);
        // With the Urdu layout, the recogniser is asked for ur-PK.
        assertEquals("ur-PK", recogniser.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        recogniser.triggerOnResults(results("سلام", "سلامت"));
        assertEquals("کتاسلام ", k.text());
        assertEquals(app.getString(R.string.press_listn_fa), ((TextView) speechView(k, R.id.speech_status)).getText().toString());

        // Restart listens again, and an error then replaces the status with the recognition error
        // text.
        speechView(k, R.id.speech_restart).performClick();
        shadowOf(k.service.speechRecognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(app.getString(R.string.error_recogniz_fa), ((TextView) speechView(k, R.id.speech_status)).getText().toString());

        // A second mic press while the popup is showing closes it.
        k.service.inputLayout.findViewById(R.id.mic).performClick();
        assertFalse(k.service.speechPopup.isShowing());
    }

    @Test
    public void urduDictationNeedsANetwork() {
        KeyboardHarness k = voiceReadyKeyboard();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the popup stays closed, a toast explains why, and the recogniser
        // is never started.
        shadowOf(cm).setActiveNetworkInfo(null);
        k.service.inputLayout.findViewById(R.id.mic).performClick();
        assertFalse(k.service.speechPopup.isShowing());
        assertEquals(app.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(k.service.speechRecognizer).getLastRecognizerIntent());
    }

    @Test
    public void speechPopupKeysTypeDeleteAndListenAgain() {
        KeyboardHarness k = voiceReadyKeyboard();
        // -15 switches to English first, so the recogniser is asked for en-US.
        k.type(-15);
        k.service.inputLayout.findViewById(R.id.mic).performClick();
        ShadowSpeechRecognizer recogniser = shadowOf(k.service.speechRecognizer);
        assertEquals("en-US", recogniser.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        speechView(k, R.id.speech_comma).performClick();
        speechView(k, R.id.speech_space).performClick();
        speechView(k, R.id.speech_period).performClick();
        assertEquals(", .", k.text());
        // Backspace removes only the final period, and the deletion shows once the looper drains.
        speechView(k, R.id.speech_backspace).performClick();
        KeyboardHarness.idle();
        assertEquals(", ", k.text());
        recogniser.triggerOnResults(results("hello"));
        assertEquals(View.VISIBLE, speechView(k, R.id.speech_restart).getVisibility());
        Intent first = recogniser.getLastRecognizerIntent();
        speechView(k, R.id.speech_restart).performClick();
        // Restart records a new recognizer intent object, which shows that listening was started
        // again.
        assertTrue(first != recogniser.getLastRecognizerIntent());
    }
}
