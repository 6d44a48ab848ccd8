/*
 * Robolectric tests of typing through the keyboard harness. They check the composing text, the
 * suggestion strip and what gets committed on a tap, a separator or another character. They also
 * check the auto-complete and prediction preferences, and the completion formatter and dictionary
 * directly. The strip's rows are read only after a forced layout.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.urdu.keyboard.Modelsq.Jazi_DictionaryModels;
import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.helpers.CompletionFormatter;

import app.common.storage.preferences.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /**
     * A RecyclerView attaches no rows until it is measured and laid out, so this lays it out at a
     * fixed 4000 by 100 size. It then collects each attached row's R.id.words TextView. A row
     * without that view adds null to the list. Only rows that fit in the 4000-pixel width are
     * returned.
     */
    private static List<TextView> strip(KeyboardHarness k) {
        RecyclerView rv = k.service.predictionView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 100);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add((TextView) rv.getChildAt(i).findViewById(R.id.words));
        }
        return rows;
    }

    @Test
    public void typingShowsTheWordAsComposingAndItsCompletionsInTheTypedCase() {
        KeyboardHarness k = new KeyboardHarness();
        k.type(-15);
        k.type("Hel");
        assertEquals("Hel", k.text());
        // A composing span starting at 0 means "Hel" is still being composed, not committed.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(k.edit.getText()));
        assertEquals(View.VISIBLE, k.service.predictionView.getVisibility());
        List<String> words = new ArrayList<>();
        for (TextView row : strip(k)) {
            words.add(row.getText().toString());
        }
        // The completion is expected with the typed capital: "Hel" gives "Hello", not "hello".
        assertTrue(words.toString(), words.contains("Hello"));
        for (String word : words) {
            assertTrue(word, word.startsWith("Hel"));
        }
    }

    @Test
    public void tappingASuggestionCommitsItWithASpaceAndClearsTheStrip() {
        KeyboardHarness k = new KeyboardHarness();
        k.type(-15);
        k.type("HEL");
        TextView hello = null;
        for (TextView row : strip(k)) {
            if (row.getText().toString().equals("HELLO")) hello = row;
        }
        // If "HELLO" was not among the rows, hello is still null and this throws.
        hello.performClick();
        assertEquals("HELLO ", k.text());
        // The strip is checked only after the selection update that follows the commit reaches the
        // service.
        k.selectionChanged();
        assertEquals(View.INVISIBLE, k.service.predictionView.getVisibility());
    }

    @Test
    public void aSeparatorCommitsTheFirstSuggestionOrTheWordAsTyped() {
        KeyboardHarness k = new KeyboardHarness();
        k.type("کتا");
        k.type(' ');
        // Auto-complete is off at first, so the space commits the typed "کتا" unchanged.
        assertEquals("without auto-complete the word stays as typed", "کتا ", k.text());
        k.clear();
        PreferenceHelper.getInstance(k.activity).putBoolean("prefAutoComplate", true);
        KeyboardHarness.idle();
        k.type("کتا");
        k.type(' ');
        // With auto-complete on, the space commits the first suggestion for "کتا", which is
        // "کتاب", followed by the space.
        assertEquals("کتاب ", k.text());
        k.clear();
        k.type(-15);
        k.type("qzx");
        k.type(' ');
        // "qzx" has no completions, so even with auto-complete on, the word is committed as typed.
        assertEquals("qzx ", k.text());
    }

    @Test
    public void autoCompleteCommitsTheFirstCandidateBeforeOtherCharacters() {
        KeyboardHarness k = new KeyboardHarness();
        PreferenceHelper prefs = PreferenceHelper.getInstance(k.activity);
        k.type(-15);
        k.type("hel");
        k.type('#');
        assertEquals("hel#", k.text());
        k.clear();
        prefs.putBoolean("prefAutoComplate", true);
        KeyboardHarness.idle();
        k.type("hel");
        k.type('#');
        // The first candidate for "hel" is "help", and it is committed before '#'. Without
        // auto-complete the result was "hel#".
        assertEquals("help#", k.text());
    }

    @Test
    @Config(qualifiers = "land")
    public void aTappedEditorCompletionInAFullscreenFieldIsAllThatIsCommitted() {
        // The AUTO_COMPLETE flag marks the field as one whose editor supplies its own completions.
        KeyboardHarness k = new KeyboardHarness(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE, 0);
        // Robolectric's window can't be shown: the service gets the request that the system's
        // showing of the keyboard leaves, goes fullscreen in landscape, and input restarts in it.
        ReflectionHelpers.setField(k.service, "mShowInputRequested", true);
        k.service.updateFullscreenMode();
        // Restarting input through the service's own InputMethod interface makes it start again in
        // the field, now in fullscreen mode.
        InputMethod system = (InputMethod) k.service.onCreateInputMethodInterface();
        system.restartInput(k.edit.onCreateInputConnection(k.info), k.info);
        assertTrue(k.service.isFullscreenMode());
        k.type(-15);
        k.type("hel");
        // One editor completion: id 1, position 0, text "help". It becomes the strip's first row,
        // which the next line taps.
        k.service.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "help")});
        strip(k).get(0).performClick();
        assertEquals("the editor takes the completion; the keyboard adds no word", "hel", k.text());
    }

    @Test
    public void withPredictionOffLettersAreCommittedAtOnce() {
        KeyboardHarness k = new KeyboardHarness();
        PreferenceHelper.getInstance(k.activity).putBoolean("prefPrediction", false);
        KeyboardHarness.idle();
        k.type(-15);
        k.type("hel");
        assertEquals("hel", k.text());
        // A span start of -1 means there is no composing text: each letter was committed at once.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(k.edit.getText()));
        assertEquals(View.INVISIBLE, k.service.predictionView.getVisibility());
    }

    @Test
    public void formatterFollowsTheTypedCaseAndTheDictionaryMatchesPrefixes() {
        // The case of the typed prefix decides the output. "He" capitalises the first letter, "HE"
        // gives all capitals, and "he" leaves the word in lower case.
        assertEquals("Hello", CompletionFormatter.format("He", "hello"));
        assertEquals("HELLO", CompletionFormatter.format("HE", "hello"));
        assertEquals("hello", CompletionFormatter.format("he", "hello"));
        // Even when built from an empty stream, the dictionary is asserted to complete "hell" to
        // "hello" and to give nothing for "qzx".
        Jazi_DictionaryModels dictionary = Jazi_DictionaryModels.getInstance(new ByteArrayInputStream(new byte[0]));
        assertTrue(dictionary.complete("qzx").isEmpty());
        assertEquals("hello", dictionary.complete("hell").get(0));
    }
}
