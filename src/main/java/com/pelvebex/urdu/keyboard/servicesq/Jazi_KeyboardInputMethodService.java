/*
 * Runs a soft keyboard with Urdu and English key layouts, each with shifted, email, symbol,
 * number-pad and saved-word variants. It builds the word being typed in a composing buffer and
 * shows dictionary completions for it in a horizontal suggestion strip. Soft keys arrive through
 * onKey, which sends negative codes to layout switches, deletion, domain-suffix commits or
 * screens, and sends every other code through handleCharacter. onStartInput sets the emailMode and
 * numericMode flags from the editor's input type, and many other methods consult them;
 * onStartInputView then rebuilds the whole input view from the stored theme. Voice input runs
 * through a popup tied to a speech recognizer, emoji come from a second popup, and feedback and
 * prediction flags are reloaded from preferences whenever they change.
 */
package com.pelvebex.urdu.keyboard.servicesq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.android.gms.ads.AdView;
import com.pelvebex.keyboard.arabickeypad.view.activity.Jazi_DashboardActivity;
import com.pelvebex.urdu.keyboard.Data.AppConstantsKt;
import com.pelvebex.urdu.keyboard.JaziSettingDashboard;
import com.pelvebex.urdu.keyboard.Modelsq.Jazi_DictionaryModels;
import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.helpers.CompletionFormatter;
import com.pelvebex.urdu.keyboard.helpers.PermissionChecker;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.Jazi_PermissonActivity;
import com.pelvebex.urdu.keyboard.viewsq.activities_u.SpeechPopup;
import com.pelvebex.urdu.keyboard.viewsq.customView_u.CandidateBarView;
import com.pelvebex.urdu.keyboard.viewsq.customView_u.Jazi_LatinKeyboardView;
import com.pelvebex.urdu.keyboard.viewsq.customView_u.KeyboardLayout;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.EmojiconsPopup;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.EmojiconsView;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji.Emojicon;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji.EmojiconConfig;
import app.common.storage.preferences.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Input method offering Urdu and English keyboards with word suggestions,
 * emoji and voice input.
 */
@SuppressLint("NewApi")
public class Jazi_KeyboardInputMethodService extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Theme index read from preferences in onCreateInputView. It picks the inflated input layout
     * there and the button drawable in onCreateCandidatesView, which throws IllegalStateException
     * for any value outside 0 to 13. Being static, it is shared by every instance of the service,
     * and the constructor resets it to 0.
     */
    public static int keyboardTheme;
    private static final List<String> COMMON_WORDS = new ArrayList<>();

    /**
     * Set by onStartInput for email-address text fields and for a few other input classes. While
     * it is true, characters are committed at once with no composing word, the suggestion strip
     * stays hidden and automatic shift is left alone.
     */
    boolean emailMode = false;
    /**
     * 0 selects the Urdu layouts and Urdu speech recognition, and 1 selects the English ones.
     * switchToUrdu and switchToEnglish set it and also store it under INPUT_LANGUAGE; a new
     * service instance starts at 0.
     */
    public int inputLanguage = 0;
    /**
     * Time of the last handleBackspace call. A delete that follows within 80 ms of the previous
     * one gets no vibration or click, so repeated deletes stay quiet.
     */
    long lastDeleteTime = 0L;
    /**
     * Words the suggestion strip currently shows. pickSuggestion, pickSuggestionManually and
     * commitCandidate index into this list by strip position, so it must be the same list that
     * setSuggestions handed to the adapter.
     */
    List<String> candidates;
    /**
     * When it is non-empty, updateSuggestions and updateCandidates list these words ahead of the
     * typed word.
     */
    private List<String> storedWords;
    /**
     * Key layouts built from XML in onInitializeInterface. The layout-switching methods compare
     * keyboardView.getKeyboard() against these fields by reference, so each layout must be set on
     * the view as this same instance, not as a copy.
     */
    private KeyboardLayout currentKeyboard,
            englishSymbolsShiftKeyboard,
            numberKeyboard,
            arabicKeyboard,
            englishSymbolsKeyboard,
            symbolsAltKeyboard,
            symbolsAltShiftKeyboard,
            savedWordsOneKeyboard,
            savedWordsThreeKeyboard,
            arabicCapsKeyboard,
            savedWordsTwoKeyboard,
            arabicEmailCapsKeyboard,
            arabicEmailKeyboard,
            arabicSymbolsKeyboard,
            arabicSymbolsShiftKeyboard,
            englishKeyboard,
            englishCapsKeyboard,
            englishCapsEmailKeyboard,
            englishEmailKeyboard,
            englishShiftKeyboard,
            englishShiftEmailKeyboard,
            urduSymbolsKeyboard,
            alternateKeyboard;
    /**
     * Key view found inside the themed layout under id urduSimple. onCreateInputView replaces it
     * each time the input view is rebuilt.
     */
    public Jazi_LatinKeyboardView keyboardView;
    /**
     * inputLayout is the inflated root returned as the input view. mainLayout holds the keys, the
     * top buttons, the suggestion strip and the ad slot, and popups are sized to it.
     */
    public LinearLayout inputLayout, mainLayout;
    /**
     * Created in onCreateCandidatesView and added to the word row there. pickSuggestionManually
     * clears it after committing an editor completion.
     */
    private CandidateBarView candidateBar;
    /**
     * capsMode is recomputed from capsLock and the editor's cursor caps mode. completionOn is true
     * only when the editor asks for auto-complete while the input method runs fullscreen; it makes
     * suggestion picking commit the editor's own CompletionInfo entries.
     */
    private boolean capsMode, capsLock, completionOn;
    /**
     * Completion entries supplied by the editor through onDisplayCompletions. onStartInput sets it
     * back to null for every new field.
     */
    private CompletionInfo[] completions;
    /**
     * Width the key layouts were last built for; onInitializeInterface compares it with
     * getMaxWidth to decide whether a rebuild is needed.
     */
    private int lastDisplayWidth;
    /**
     * The word being typed and not yet committed. updateCompletions mirrors it into the editor as
     * composing text. It is cleared on a new field, after commitCandidate, and when the cursor
     * moves away from it.
     */
    public StringBuilder composing = new StringBuilder();
    /**
     * True after shift switches to the Urdu caps layout. The next character typed through onKey's
     * default branch first switches back to the plain Urdu layout, so Urdu shift lasts for one
     * character.
     */
    private boolean arabicShifted = false;
    /**
     * suggestionPicked is set when a strip row is tapped. soundOn and vibrateOn come from
     * preferences and gate playClick and vibrate throughout.
     */
    public boolean suggestionPicked, soundOn, vibrateOn;
    /**
     * autoShifted records that shift was turned on by the field state (an empty field or caps
     * mode) rather than by a key. handleShift uses it so that a shift press on the plain English
     * layout first turns off an automatic shift instead of opening caps.
     */
    private boolean keyPreviewOn, autoComplete, autoShifted, predictionOn;
    /**
     * Word list loaded from the raw dict resource. complete is called with the lowercased
     * composing word and returns the candidate words.
     */
    private Jazi_DictionaryModels dictionary;
    public boolean listening;
    private String[][] wordChoices;
    boolean languageEn;
    /**
     * Hardware meta-key state, updated by MetaKeyKeyListener on each key down in translateKeyDown
     * and on key up in onKeyUp. onStartInput keeps it across restarts of the same field and resets
     * it to 0 for a fresh one.
     */
    private long metaState;
    /**
     * The separator strings come from resources and are searched for a key code by isWordSeparator
     * and isSpecialSeparator. commitMode holds "ADD_SPACE" for one commit so commitCandidate
     * appends a space, and is emptied once that commit uses it.
     */
    private String specialSeparators, wordSeparators, commitMode = "";

    /**
     * Horizontal suggestion strip. It occupies the same place as topButtons, and showSuggestions
     * and hideSuggestions keep exactly one of the two visible.
     */
    RecyclerView predictionView;
    SuggestionAdapter suggestionAdapter;
    Drawable languageButtonBackground, savedWordsButtonBackground;
    public Button languageButton;
    public Button savedWordsButton;
    private ImageView micButton, emojiButton, themeButton, settingsButton;
    Context appContext;
    RelativeLayout topButtons;
    int inputVariation = 0;
    LinearLayout adLayout;
    /**
     * Boxed flag, set to false in the constructor before any field starts. True for number, phone
     * and date/time fields, where symbol and shift keys lead to the number pad.
     */
    Boolean numericMode;
    /**
     * Emoji popup created in onCreateInputView; showEmojicons sizes it and installs its listeners
     * each time it opens.
     */
    EmojiconsPopup emojiconsPopup;
    SharedPreferences preferences;
    AdView adView;
    TextView adLabel;
    /**
     * EditorInfo of the field being edited, refreshed by onStartInput and onStartInputView.
     */
    EditorInfo editorInfo;

    // Speech recognition
    public SpeechRecognizer speechRecognizer;
    private Intent speechIntent;
    private SpeechRecognizer extraRecognizer;
    /**
     * Animated progress view taken from the speech popup by startSpeech; it is null until speech
     * has been started once.
     */
    RecognitionProgressView recognitionProgressView;
    int wordTextColor;
    SpeechPopup speechPopup;
    /**
     * Checked when the mic button is tapped; if recognition isn't available, a toast is shown
     * instead of starting.
     */
    boolean recognitionAvailable;
    private Vibrator vibrator;

    /**
     * Runs before onCreate. It resets the shared theme index to 0 and clears numericMode and
     * listening, so a new service starts from the default theme until onCreateInputView reads the
     * stored one.
     */
    public Jazi_KeyboardInputMethodService() {
        numericMode = false;
        keyboardTheme = 0;
        listening = false;
    }

    /**
     * Sets up state that lives as long as the service: preferences, the change listener, the
     * speech recognizer and its listener, the vibrator, the separator strings and the dictionary.
     * onCreateInputView and the preference loaders depend on appContext being assigned here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Chooses which of two string variants the toasts use for the unsupported and no-network
        // messages.
        languageEn = preferences.getBoolean(getResources().getString(R.string.language_en), false);
        appContext = getApplicationContext();
        // Registers this service so onSharedPreferenceChanged reloads the feedback and prediction
        // flags whenever the settings change.
        PreferenceHelper.getInstance(appContext).registerListener(this);
        // speech recognition
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        SpeechRecognizer.createSpeechRecognizer(this);
        // SpeechResultsListener commits the first recognized match followed by a space and tracks
        // the listening flag.
        speechRecognizer.setRecognitionListener(new SpeechResultsListener());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        specialSeparators = getResources().getString(R.string.special_separators);

        // The dictionary is read once from the raw resource stream; getInstance returns the object
        // that updateCompletions queries.
        dictionary = Jazi_DictionaryModels.getInstance(getResources().openRawResource(R.raw.dict));
        COMMON_WORDS.add("the");
        COMMON_WORDS.add("of");
        COMMON_WORDS.add("and");
        COMMON_WORDS.add("to");
        COMMON_WORDS.add("in");
        COMMON_WORDS.add("for");
        COMMON_WORDS.add("is");
        COMMON_WORDS.add("on");
        COMMON_WORDS.add("that");
        COMMON_WORDS.add("by");
        COMMON_WORDS.add("with");
        COMMON_WORDS.add("this");
        COMMON_WORDS.add("i");
    }

    /**
     * Builds the candidates area: it inflates a layout, takes its word row, adds a new
     * CandidateBarView and styles the language and saved-words buttons for the current theme.
     * onCreateInputView calls it after finding both buttons, so the styling reaches the buttons of
     * the view being built.
     */
    @Override
    public View onCreateCandidatesView() {
        LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
        LinearLayout view = inflate.inflate(R.layout.mylayout, null).findViewById(R.id.wordsbar);
        candidateBar = new CandidateBarView(this);
        candidateBar.setService(this);
        // With no composing word, or in an email field, the strip is hidden and the top buttons
        // shown; otherwise the strip is shown.
        if (composing.length() <= 0 || emailMode) {
            hideSuggestions();
        } else {
            showSuggestions();
        }
        // Each theme index picks one button drawable, used for both buttons, and copies the index
        // into EmojiconConfig.style; every case uses white for wordTextColor. For example, theme 2
        // gives keyboard_btn3 on both buttons.
        switch (keyboardTheme) {
            case 0:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_10);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_10);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);

                break;
            case 1:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 2:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 3:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 4:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 5:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);

                break;
            case 6:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn7);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn7);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 7:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn8);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn8);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 8:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn9);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn9);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 9:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn11);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn11);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 10:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_12);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_12);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 11:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_13);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_13);
                EmojiconConfig.style = keyboardTheme;

                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 12:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_14);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn_14);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            case 13:
                languageButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn13p);
                savedWordsButtonBackground = getResources().getDrawable(R.drawable.keyboard_btn13p);
                EmojiconConfig.style = keyboardTheme;
                wordTextColor = getResources().getColor(R.color.white);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + keyboardTheme);
        }
        // Both buttons get the same drawable chosen above. A NullPointerException here is caught
        // and ignored, so the rest of the view is still built.
        try {
            languageButton.setBackground(languageButtonBackground);
            savedWordsButton.setBackground(savedWordsButtonBackground);
        } catch (NullPointerException e) {

        }
        languageButton.setTextColor(wordTextColor);
        // The word row fills the parent's width and takes weight 0.5 in it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 0.5f;
        view.setLayoutParams(params);
        view.addView(candidateBar);
        return view;
    }

    /**
     * Builds every key layout from its XML resource. Once the layouts exist, a later call rebuilds
     * them only when getMaxWidth has changed: width 1080 followed by 1080 returns early, while
     * 1080 followed by 2340 after rotation rebuilds all. The first call doesn't record the width,
     * so the second call rebuilds once unless getMaxWidth returns 0.
     */
    @Override
    public void onInitializeInterface() {
        if (arabicKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            if (displayWidth == lastDisplayWidth) {
                return;
            }
            lastDisplayWidth = displayWidth;
        }
        // Every layout is rebuilt together, so all reference comparisons keep working after a
        // width change.
        arabicKeyboard = new KeyboardLayout(this, R.xml.qwerty_arb);
        savedWordsOneKeyboard = new KeyboardLayout(this, R.xml.saved_words_one);
        arabicEmailKeyboard = new KeyboardLayout(this, R.xml.arabic_email);
        arabicCapsKeyboard = new KeyboardLayout(this, R.xml.qwerty_arb_c);
        arabicEmailCapsKeyboard = new KeyboardLayout(this, R.xml.arabic_email2);

        // symbol keyboards
        arabicSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_arabic);
        arabicSymbolsShiftKeyboard = new KeyboardLayout(this, R.xml.symbols_arabic2);
        urduSymbolsKeyboard = new KeyboardLayout(this, R.xml.urdu_symbols);


        englishSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_eng);
        englishSymbolsShiftKeyboard = new KeyboardLayout(this, R.xml.symbols_eng2);
        numberKeyboard = new KeyboardLayout(this, R.xml.keypad_num);
        englishKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng);
        englishEmailKeyboard = new KeyboardLayout(this, R.xml.eng_email);
        englishCapsKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng_c);
        englishCapsEmailKeyboard = new KeyboardLayout(this, R.xml.eng_c_email);
        englishShiftKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng_shift);
        englishShiftEmailKeyboard = new KeyboardLayout(this, R.xml.eng_shift_email);
        savedWordsTwoKeyboard = new KeyboardLayout(this, R.xml.saved_words_two);
        savedWordsThreeKeyboard = new KeyboardLayout(this, R.xml.saved_words_three);
    }

    /**
     * Reads the stored theme, inflates the matching input layout and wires everything in it: the
     * key listener, the preference flags, the top buttons, the suggestion strip, the speech and
     * emoji popups and the ad banner. onStartInputView calls it again whenever input starts, so
     * every field and click listener set here is replaced then, and the returned root becomes the
     * input view.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        keyboardView = null;

        // The theme must be read first, because the switch below and onCreateCandidatesView both
        // use it.
        keyboardTheme = PreferenceHelper.getInstance(appContext).getInt(AppConstantsKt.getThemeKey());

        // Each case differs only in the layout resource inflated; every one of them must contain
        // the ids mainLayout, urduSimple and tvAdLabel.
        switch (keyboardTheme) {
            case 0:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;
            case 2:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;
            case 3:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 4:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 5:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 6:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_6, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 7:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_7, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case 8:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_8, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 9:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_9, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 10:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_10, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 11:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_11, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 12:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_12, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 13:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_13, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);

                adLabel = inputLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

        }
        // Key events from the view come back to onKey, onPress, onRelease and the swipe methods of
        // this service.
        keyboardView.setOnKeyboardActionListener(this);
        // The flags are loaded before updateKeyboard and before any key can be pressed, because
        // onPress and handleCharacter read them.
        loadPreferences();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
        languageButton = mainLayout.findViewById(R.id.btn_switch_language);
        savedWordsButton = mainLayout.findViewById(R.id.btn_saved_wordss);
        predictionView = mainLayout.findViewById(R.id.prediction);
        predictionView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidates = new ArrayList<>();

        topButtons = mainLayout.findViewById(R.id.buttons_top);// hidden while the suggestion list is shown
        // Picks the starting layout and sets the language button text; it has to run after
        // languageButton is found, since it writes to it.
        updateKeyboard();
        // The candidates view is built only after both top buttons are found, so the theme
        // background and text color apply to them.
        setCandidatesView(onCreateCandidatesView());
        // Key preview starts off; onPress turns it on for each character key only when the
        // preference allows it.
        keyboardView.setPreviewEnabled(false);
        // The popup label follows inputLanguage at the moment the view is built.
        speechPopup = inputLanguage == 0 ? new SpeechPopup(keyboardView, this, keyboardTheme, "Urdu")
                : new SpeechPopup(keyboardView, this, keyboardTheme, "English");
        speechPopup.prepare();
        // The speech popup starts with the height of the current key layout; showSpeechPopup later
        // resizes it to the main layout.
        speechPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());


        emojiconsPopup = new EmojiconsPopup(keyboardView, this);
        emojiconsPopup.prepare();
        // Right after inflation the main layout hasn't been measured, so this height is likely 0;
        // showEmojicons sets the real width and height before showing the popup.
        emojiconsPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight());
        adLayout = mainLayout.findViewById(R.id.fb_ad_layout);
        // A banner view is created with the unit id from resources and added to the ad slot with
        // 5-pixel padding.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adLayout.setPadding(5, 5, 5, 5);
        adLayout.addView(adView);

        settingsButton = mainLayout.findViewById(R.id.btn_settings);
        RelativeLayout menuLayout = mainLayout.findViewById(R.id.menuee);
        // Opens settings first, then closes the speech popup if it is open and marks it dismissed.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
                // SpeechPopup.dismissed is a static flag shared by every handler here. It is false
                // while the speech popup is open, and each top button checks it before acting.
                if (!SpeechPopup.dismissed) {
                    speechPopup.reset();
                    listening = false;
                    speechPopup.dismiss();
                    SpeechPopup.dismissed = true;
                }
            }
        });
        micButton = mainLayout.findViewById(R.id.mic);
        // Acts as a toggle: with the speech popup open it only closes it. Otherwise it checks the
        // audio permission, opening the permission screen when it's missing, and starts speech
        // when no session is listening and recognition is available.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View v) {
                if (!SpeechPopup.dismissed) {
                    speechPopup.dismiss();
                    SpeechPopup.dismissed = true;
                } else {
                    if (!PermissionChecker.hasPermission(appContext, Manifest.permission.RECORD_AUDIO)) {
                        Intent intent = new Intent(Jazi_KeyboardInputMethodService.this, Jazi_PermissonActivity.class);
                        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK;
                        // the "call" extra set to "service" is passed to the permission screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("call", "service");
                        startActivity(intent);
                        return;
                    }
                    if (!listening) {
                        try {
                            if (recognitionAvailable) {
                                // dismissed is cleared before startSpeech, which sets it back to
                                // true when Urdu recognition finds no network.
                                SpeechPopup.dismissed = false;
                                startSpeech();
                                return;
                            }
                            Toast.makeText(appContext, languageEn ? R.string.not_supported_fa : R.string.not_supported, Toast.LENGTH_SHORT).show();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), languageEn ? R.string.not_supported_fa : R.string.not_supported, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        emojiButton = mainLayout.findViewById(R.id.btn_insert_emoticon);
        // If the speech popup is open, this stops listening and the progress animation rather than
        // dismissing the popup, then opens the emoji popup.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpeechPopup.dismissed) {
                    speechPopup.reset();
                    listening = false;
                    speechRecognizer.stopListening();
                    recognitionProgressView.stop();
                    SpeechPopup.dismissed = true;
                }

                showEmojicons();
            }
        });
        themeButton = mainLayout.findViewById(R.id.btn_theme);
        // Closes the speech popup if it is open, then opens the settings dashboard without the
        // extra that openSettings adds.
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SpeechPopup.dismissed) {
                    speechPopup.reset();
                    listening = false;
                    speechPopup.dismiss();
                    SpeechPopup.dismissed = true;
                }
                Intent intent = new Intent(getApplicationContext(), JaziSettingDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Ignored in number and email fields. With the speech popup open, the first press only
        // closes it. Otherwise it toggles: from English (1) it switches to Urdu, and from Urdu it
        // gives feedback and switches to English, setting the button text to the opposite label
        // each way.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!numericMode && !emailMode) {
                    if (!SpeechPopup.dismissed) {
                        speechPopup.reset();
                        listening = false;
                        speechPopup.dismiss();
                        SpeechPopup.dismissed = true;
                    } else {

                        if (inputLanguage == 1) {
                            switchToUrdu(-14);
                            languageButton.setText(R.string.eng_ime);
                        } else {
                            if (vibrateOn) {
                                vibrate();
                            }
                            if (soundOn) {
                                // playClick doesn't use its argument, so every value here plays
                                // the same key click.
                                playClick(Integer.valueOf(65521));
                            }
                            switchToEnglish(-15);
                            languageButton.setText(R.string.label_arabic);
                        }
                    }
                }

            }
        });

        // Gives feedback and shows the first saved-words page whatever layout is current; the
        // pages' own keys (-300, -402, -403) move between them.
        savedWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrateOn) {
                    vibrate();
                }
                if (soundOn) {
                    playClick(Integer.valueOf(65521));
                }
                keyboardView.setKeyboard(savedWordsOneKeyboard);
            }
        });
        return inputLayout;
    }

    /**
     * Sizes the emoji popup to the measured main layout, shows it and installs its listeners again
     * on each open. A tapped emoji is committed after the current composing text as a single
     * commitText call.
     */
    public void showEmojicons() {
        emojiconsPopup.prepare();
        emojiconsPopup.setBackgroundDrawable(null);
        emojiconsPopup.setSize(mainLayout.getWidth(), mainLayout.getHeight());
        emojiconsPopup.show();
        emojiconsPopup.setOnEmojiconClickedListener(new EmojiconsView.EmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    if (vibrateOn) {
                        vibrate();
                    }
                    if (soundOn) {
                        playClick(Integer.valueOf(1));
                    }
                    getCurrentInputConnection().commitText(composing + emojicon.getEmoji(), 1);
                }

            }
        });

        // The popup's backspace follows the same rules as onKey(-5). It reads the whole field
        // text: in an English non-email field, an empty field turns shift on and a non-empty one
        // turns it off. It deletes only when the field isn't empty, and if reading the text
        // throws, for example with no connection or no extracted text, it deletes anyway.
        emojiconsPopup.setOnBackspaceListener(new EmojiconsPopup.OnBackspaceListener() {
            @Override
            public void onBackspace(View v) {
                try {
                    InputConnection ic = getCurrentInputConnection();
                    String text = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();
                    if (inputLanguage == 1 && !emailMode) {
                        try {
                            if (length > 0) {
                                keyboardView.setShifted(false);
                            } else {
                                keyboardView.setShifted(true);
                            }
                        } catch (NullPointerException e) {
                            keyboardView.setShifted(true);
                        } catch (Exception e) {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals("")) {
                        handleBackspace(-5);
                    }
                } catch (Exception e) {

                    handleBackspace(-5);
                }
            }
        });
        // Both dismiss callbacks are left empty.
        emojiconsPopup.setOnPopupDismissListener(new EmojiconsPopup.OnPopupDismissListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onDismiss(int mode) {

            }
        });
    }

    /**
     * Picks the first suggestion; swipeRight calls it while editor completions are on.
     */
    public void pickDefaultCandidate() {
        pickSuggestion(0);
    }

    /**
     * Starts the settings dashboard from the service, which needs FLAG_ACTIVITY_NEW_TASK; the
     * extra under the mainAct key is false.
     */
    public void openSettings() {
        Intent intent = new Intent(this, JaziSettingDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(intent);
    }

    /**
     * Deletes one step. With two or more composing characters it drops the last one and reruns the
     * lookup, so "hel" becomes "he". With exactly one it empties composing and commits empty text,
     * which replaces the composing span with nothing. With none it sends a DEL key event so the
     * editor deletes committed text.
     */
    public void handleBackspace(int primaryCode) {
        // Vibration and click are skipped when this delete comes within 80 ms of the last one; for
        // example, deletes at 0 ms and 50 ms give feedback only once.
        if (System.currentTimeMillis() - lastDeleteTime > 80) {
            if (vibrateOn) {
                vibrate();
            }
            if (soundOn) {
                playClick(Character.valueOf((char) primaryCode));
            }
        }
        int length = composing.length();
        // The strip stays visible because a shorter word remains to complete, except in email
        // fields.
        if (length > 1) {
            if (!emailMode) {
                showSuggestions();
            } else {
                hideSuggestions();
            }
            composing.delete(length - 1, length);
            updateCompletions();
        } else if (length > 0) {
            composing.setLength(0);
            hideSuggestions();
            getCurrentInputConnection().commitText("", 0);
            updateSuggestions();
        } else {
            // No word is pending, so the editor receives a real delete key and removes the
            // character before the cursor.
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        // After a delete in a non-email field, shift is re-evaluated, so emptying the field can
        // turn the English auto-shift back on.
        if (!emailMode) {
            // update shift keys
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
        lastDeleteTime = System.currentTimeMillis();
    }

    /**
     * Connects the popup's progress view to the recognizer, builds the recognition intent for the
     * current language, shows the popup and starts listening. English requests en-US. Urdu
     * requests ur-PK and needs a network; without one it shows a toast, marks the popup dismissed
     * and returns before showing anything.
     */
    public void startSpeech() {
        recognitionProgressView = speechPopup.recognitionView;

        recognitionProgressView.setSpeechRecognizer(speechRecognizer);
        // This listener drives the popup: an error shows the retry message as unfinished,
        // readiness shows the listening status, and results are committed with composing in front
        // and then mark the popup finished.
        recognitionProgressView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onError(int error) {
                speechPopup.setFinished(false);
                if (inputLanguage == 0) {
                    speechPopup.setStatus(true, getResources().getString(R.string.error_recogniz_fa));
                } else {
                    speechPopup.setStatus(true, getResources().getString(R.string.error_recogniz));

                }

            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                super.onEvent(eventType, params);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                speechPopup.startRecording();
                if (inputLanguage == 0) {
                    speechPopup.setStatus(false, getResources().getString(R.string.listn_fa));
                } else {
                    speechPopup.setStatus(false, getResources().getString(R.string.listn));
                }
                listening = false;
            }

            @Override
            public void onResults(Bundle bundle) {
                commitSpeechResults(bundle);
                // The listener is detached after results arrive; pressing restart calls
                // startSpeech, which installs a new one.
                recognitionProgressView.setRecognitionListener(null);
                if (inputLanguage == 0) {
                    speechPopup.setStatus(false, getResources().getString(R.string.press_listn_fa));
                } else {
                    speechPopup.setStatus(false, getResources().getString(R.string.press_listn));

                }
                speechPopup.setFinished(true);
            }
        });

        // Colors, bar heights and spacing only set the look of the progress animation.
        recognitionProgressView.setColors(new int[]{
                ContextCompat.getColor(this, R.color.bg_color1),
                ContextCompat.getColor(this, R.color.bg_color2),
                ContextCompat.getColor(this, R.color.bg_color3),
                ContextCompat.getColor(this, R.color.bg_color4),
                ContextCompat.getColor(this, R.color.bg_color5),
                ContextCompat.getColor(this, R.color.bg_color6),
                ContextCompat.getColor(this, R.color.bg_color7),
                ContextCompat.getColor(this, R.color.bg_color8),
                ContextCompat.getColor(this, R.color.bg_color9),
                ContextCompat.getColor(this, R.color.bg_color10),
                ContextCompat.getColor(this, R.color.bg_color11),
                ContextCompat.getColor(this, R.color.bg_color12),
                ContextCompat.getColor(this, R.color.bg_color13),
                ContextCompat.getColor(this, R.color.bg_color14)
        });
        recognitionProgressView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        recognitionProgressView.setCircleRadiusInDp(4);
        recognitionProgressView.setSpacingInDp(5);
        recognitionProgressView.setIdleStateAmplitudeInDp(4);
        recognitionProgressView.setRotationRadiusInDp(10);
        // A fresh intent is built on every start, so the language always matches inputLanguage at
        // that moment.
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getApplicationContext().getPackageName());

        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Up to 3 matches are requested; commitSpeechResults and SpeechResultsListener use only
        // the first one.
        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        if (inputLanguage != 0) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            speechPopup.setMessage(getResources().getString(R.string.Eng_message));
        } else {
            // Urdu recognition is started only with a connected or connecting network;
            // isNetworkAvailable returns false if the check throws.
            if (isNetworkAvailable()) {
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
                speechPopup.setMessage(getResources().getString(R.string.farsi_message));
            } else {
                Toast.makeText(appContext, languageEn ? R.string.net_required_fa : R.string.net_required, Toast.LENGTH_SHORT).show();
                SpeechPopup.dismissed = true;
                return;
            }
        }
        // The popup is shown before listening starts. Calling stop and then play restarts the
        // animation from its idle state.
        showSpeechPopup();
        speechRecognizer.startListening(speechIntent);
        recognitionProgressView.stop();
        recognitionProgressView.play();
    }


    /**
     * Sizes the speech popup to the measured main layout, shows it and installs its key listeners.
     * Space, period and comma go through handleCharacter like typed keys, so they commit the
     * pending word first.
     */
    private void showSpeechPopup() {
        speechPopup.prepare();
        speechPopup.setBackgroundDrawable(null);
        speechPopup.setSize(mainLayout.getWidth(), mainLayout.getHeight());
        speechPopup.show();
        speechPopup.setOnSpaceClickListener(new SpeechPopup.OnSpaceClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    // Space isn't a letter or digit, so with prediction on in a plain text field
                    // handleCharacter commits the composing word, or the first candidate with
                    // auto-complete, and then the space.
                    handleCharacter(' ');

                }
            }
        });
        speechPopup.setOnPeriodClickListener(new SpeechPopup.OnPeriodClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter('.');
                }
            }
        });
        speechPopup.setOnCommaClickListener(new SpeechPopup.OnCommaClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(',');
                }
            }
        });
        // The popup's backspace key deletes with the same rules as onKey(-5).
        speechPopup.setOnBackspaceClickListener(new SpeechPopup.OnBackspaceClickListener() {
            @Override
            public void onClick(View v) {
                // The same deletion rules as the emoji popup's backspace and onKey(-5).
                try {
                    InputConnection ic = getCurrentInputConnection();
                    String text = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();
                    if (inputLanguage == 1 && !emailMode) {
                        try {
                            if (length > 0) {
                                keyboardView.setShifted(false);
                            } else {
                                keyboardView.setShifted(true);
                            }
                        } catch (NullPointerException e) {
                            keyboardView.setShifted(true);
                        } catch (Exception e) {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals("")) {
                        handleBackspace(-5);
                    }
                } catch (Exception e) {

                    handleBackspace(-5);
                }
            }
        });
        // The popup's restart key starts recognition again.
        speechPopup.setOnRestartClickListener(new SpeechPopup.OnRestartClickListener() {
            // Starts recognition again with a newly built intent and listener.
            @Override
            public void onClick(View v) {
                startSpeech();
            }
        });
        speechPopup.setOnNoopClickListener(new SpeechPopup.OnNoopClickListener() {
        });
        // The popup reports its own start and stop. Starting marks it open; stopping halts the
        // recognizer and the animation and marks it dismissed, without closing the popup.
        speechPopup.setOnSpeechStateListener(new SpeechPopup.OnSpeechStateListener() {
            @Override
            public void onSpeechStarted(int currentVoiceEngine) {
                SpeechPopup.dismissed = false;
            }

            @Override
            public void onSpeechStopped() {
                speechRecognizer.stopListening();
                recognitionProgressView.stop();
                SpeechPopup.dismissed = true;
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A missing
     * ConnectivityManager or any other exception counts as no network.
     */
    private boolean isNetworkAvailable() {
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = true;
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                connected = false;
            }
            flag = connected;
        } catch (Exception e) {
        }
        return flag;
    }


    /**
     * Listener set on the recognizer in onCreate. On error it stops the animation and closes the
     * popup. It keeps listening true from the start of speech to its end, and on results commits
     * the first match plus a space, without the composing text.
     */
    protected class SpeechResultsListener implements RecognitionListener {

        public SpeechResultsListener() {
        }

        @Override
        public void onError(int error) {
            recognitionProgressView.stop();
            speechPopup.dismiss();
        }

        /**
         * Shows the listening status in the current language and marks a session in progress,
         * which keeps the mic button from starting a second one.
         */
        @Override
        public void onBeginningOfSpeech() {
            if (inputLanguage == 0) {
                speechPopup.setStatus(false, getResources().getString(R.string.listn_fa));
            } else {
                speechPopup.setStatus(false, getResources().getString(R.string.listn));

            }
            listening = true;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            //do nothing
        }

        @Override
        public void onEndOfSpeech() {
            listening = false;
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            //do nothing
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            //do nothing
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        /**
         * The first entry of RESULTS_RECOGNITION is the recognizer's best match.
         */
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            getCurrentInputConnection().commitText(matches.get(0) + " ", 1);
            listening = false;
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            //do nothing
        }

    }

    /**
     * Commits the composing text, the first match and a space in one commitText call. For
     * composing "ab" and match "hello", the text committed is "abhello ".
     */
    public void commitSpeechResults(Bundle b) {
        ArrayList<String> matches = b.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        getCurrentInputConnection().commitText(new StringBuilder().append(composing).append(matches.get(0)).append(" ").toString(), 1);
        listening = false;
    }

    /**
     * Shows the framework candidates area when the list has at least one item and hides it for
     * null or empty. The other arguments are only printed.
     */
    public void setCandidates(List<String> list, String[][] wordChoices, boolean completions, boolean format) {
        System.out.println("completions>> " + list);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completions);
        System.out.println("typedWordValid>> " + format);
        if (list != null && list.size() > 0) {
            setCandidatesViewShown(true);
        } else {
            setCandidatesViewShown(false);
        }
    }


    /**
     * Plays the system key-click sound effect at half volume; the argument is ignored.
     */
    public void playClick(Object id) {
        AudioManager audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        audio.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    /**
     * Stores 0 for Urdu or 1 for English under INPUT_LANGUAGE.
     */
    public void saveInputLanguage(int language) {
        PreferenceHelper.getInstance(appContext).putInt("INPUT_LANGUAGE", language);
    }


    /**
     * Gives feedback, then shows the plain Urdu layout, or the Urdu email layout in email fields,
     * whatever layout is showing now, and records language 0. It does nothing when there is no key
     * view yet.
     */
    public void switchToUrdu(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current != englishKeyboard && current != englishCapsKeyboard && current != englishShiftKeyboard
                    && current != englishSymbolsKeyboard && current != englishSymbolsShiftKeyboard
                    && current != savedWordsTwoKeyboard && current != urduSymbolsKeyboard
                    && current != englishCapsEmailKeyboard && current != englishEmailKeyboard
                    && current != arabicEmailKeyboard && current != arabicEmailCapsKeyboard) {
                current = englishShiftEmailKeyboard;
            }
            keyboardView.setKeyboard(emailMode ? arabicEmailKeyboard : arabicKeyboard);
            saveInputLanguage(0);
            inputLanguage = 0;
        }
    }

    /**
     * Shows the plain English layout, or the English email layout in email fields, and records
     * language 1. It gives no feedback itself, so callers such as onKey(-15) and the language
     * button provide it.
     */
    public void switchToEnglish(int primaryCode) {
        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current != arabicKeyboard && current != arabicCapsKeyboard && current != arabicSymbolsKeyboard
                    && current != arabicSymbolsShiftKeyboard && current != englishSymbolsKeyboard
                    && current != englishSymbolsShiftKeyboard && current != savedWordsTwoKeyboard) {
                current = urduSymbolsKeyboard;
            }
            keyboardView.setKeyboard(emailMode ? englishEmailKeyboard : englishKeyboard);
            saveInputLanguage(1);
            inputLanguage = 1;
            // Leaving Urdu drops any pending one-character Urdu shift.
            arabicShifted = false;
        }
    }

    /**
     * With editor completions on and the index in range, it commits that CompletionInfo, then
     * rebuilds the strip adapter over candidates. Otherwise it asks commitCandidate to commit
     * candidates[index] followed by a space. The two composing-length branches do the same thing,
     * and commitCandidate only hides the strip when composing is empty.
     */
    public void pickSuggestion(int index) {
        if (completionOn && completions != null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            // clearItems empties the list object the old adapter wraps, not a copy; when that
            // object is candidates, the new adapter below starts empty.
            if (suggestionAdapter != null)
                suggestionAdapter.clearItems();
            suggestionAdapter = new SuggestionAdapter(candidates, this, languageButtonBackground, wordTextColor);
            predictionView.setAdapter(suggestionAdapter);
            updateShiftKeyState(getCurrentInputEditorInfo());
            return;
        } else if (composing.length() > 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
            return;
        } else if (composing.length() == 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
            return;
        } else {
            return;
        }
    }

    /**
     * Chooses the layout from numericMode, inputLanguage and emailMode and sets the language
     * button text for the current language. The field length comes from the extracted text and is
     * 0 if reading it fails.
     */
    private void updateKeyboard() {
        int len = 0;
        try {
            InputConnection ic = getCurrentInputConnection();
            String text = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
            len = text.length();
        } catch (Exception e) {

        }
        // Number fields always get the number pad; only the button text depends on the language.
        if (numericMode) {

            if (inputLanguage == 0) {
                languageButton.setText(R.string.eng_ime);
            } else {
                languageButton.setText(R.string.label_arabic);
            }
            keyboardView.setKeyboard(numberKeyboard);
        } else {
            if (inputLanguage == 0) {
                languageButton.setText(R.string.eng_ime);
                if (emailMode) {
                    keyboardView.setKeyboard(arabicEmailKeyboard);
                    hideSuggestions();
                    return;
                }
                keyboardView.setKeyboard(arabicKeyboard);
            } else {
                languageButton.setText(R.string.label_arabic);
                if (emailMode) {
                    hideSuggestions();
                } else {
                    // In an empty English non-email field the plain layout starts shifted and
                    // autoShifted is set; for example, a new empty message field starts with a
                    // capital.
                    if (len <= 0) {
                        keyboardView.setKeyboard(englishKeyboard);
                        keyboardView.setShifted(true);
                        autoShifted = true;
                        return;
                    }
                }
                // A non-empty English field, or an English email field, gets the matching layout
                // with shift off.
                keyboardView.setKeyboard(emailMode ? englishEmailKeyboard : englishKeyboard);
                keyboardView.setShifted(false);
                autoShifted = false;
            }

        }
    }

    /**
     * Resets per-field state (composing, editor completions, prediction), then classifies the
     * editor's input type. Text fields pick Urdu or English by inputLanguage and detect email
     * addresses; number, phone and date/time fields use the number pad. It mainly sets
     * currentKeyboard and the mode flags; onStartInputView then switches the view through
     * updateKeyboard.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        editorInfo = attribute;
        composing.setLength(0);
        // composing was just emptied, so this hides the framework candidates area.
        updateCandidates();
        if (!restarting) {
            // A restart of the same field keeps hardware modifier state; a fresh field starts with
            // none held.
            metaState = 0;
        }
        // For text fields, loadPredictionPref below replaces this with the stored setting; other
        // classes keep prediction on.
        predictionOn = true;
        completionOn = false;
        completions = null;

        // The class bits tell text fields from number, phone and date/time ones; the variation bits
        // below tell the kinds of text field apart.
        int inputClass = editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            // text
            numericMode = false;
            hideSuggestions();
            // Only the starting layout is recorded here; it follows the current language.
            currentKeyboard = inputLanguage == 0 ? arabicKeyboard : englishKeyboard;
            loadPredictionPref();
            inputVariation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
            // An email-address field moves to English before emailMode is updated, so
            // switchToEnglish picks the variant from the previous field's emailMode;
            // updateKeyboard picks the layout again in onStartInputView.
            if (inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                // email address
                switchToEnglish(-15);
                emailMode = true;
            } else {
                emailMode = false;
            }
            // Editor-supplied completions are used only in fullscreen mode, where the editor's own
            // list isn't visible.
            if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                completionOn = isFullscreenMode();
            }
            // In a web edit text field, shift is forced off rather than taken from the cursor caps
            // mode.
            if (inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                setShiftState(editorInfo, false);
            } else {
                updateShiftKeyState(editorInfo);
            }
        } else if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            // number, phone, date/time
            numericMode = true;
            currentKeyboard = numberKeyboard;
        } else if (inputClass == 33) {
            currentKeyboard = inputLanguage == 0 ? arabicEmailKeyboard : englishEmailKeyboard;
            emailMode = true;
        } else if (inputClass != 209) {
            numericMode = false;
            hideSuggestions();
            if (inputLanguage == 0) {
                if (emailMode) {
                    currentKeyboard = arabicEmailKeyboard;
                } else if (!emailMode) {
                    currentKeyboard = arabicKeyboard;
                }
            } else {
                if (emailMode) {
                    currentKeyboard = englishEmailKeyboard;
                } else if (!emailMode) {
                    currentKeyboard = englishKeyboard;
                }
            }
            try {
                updateShiftKeyState(editorInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            currentKeyboard = inputLanguage == 0 ? arabicEmailKeyboard : englishEmailKeyboard;
            emailMode = true;
        }
        // Passes the editor's imeOptions to the chosen layout.
        currentKeyboard.setImeOptions(getResources(), editorInfo.imeOptions);
    }

    /**
     * Acts only for English while the plain English layout is showing. capsMode comes from
     * capsLock or the editor's cursor caps mode. Without caps mode, email fields are left alone;
     * otherwise an empty field that isn't auto-shifted yet turns shift on, and any other state
     * turns it off. With caps mode, shift is turned on unless it is already auto-shifted.
     */
    private void updateShiftKeyState(EditorInfo attribute) {
        if (inputLanguage == 1 && attribute != null && keyboardView != null
                && englishKeyboard == keyboardView.getKeyboard()) {
            EditorInfo currentInfo = getCurrentInputEditorInfo();
            // getCursorCapsMode is non-zero when the editor wants a capital at the cursor, for
            // example at the start of a sentence in a sentence-capitalizing field.
            capsMode = capsLock || (currentInfo != null && currentInfo.inputType != 0
                    && getCurrentInputConnection().getCursorCapsMode(attribute.inputType) != 0);
            if (!capsMode) {
                try {
                    if (emailMode) {
                        return;
                    }
                    String text = getCurrentInputConnection()
                            .getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    if (text.length() <= 0 && !autoShifted) {
                        keyboardView.setShifted(true);
                        autoShifted = true;
                        return;
                    }
                    keyboardView.setShifted(false);
                    autoShifted = false;
                    return;
                } catch (Exception e) {
                    // If reading the text throws, an earlier auto-shift or an email field turns
                    // shift off; otherwise the code falls through and turns shift on.
                    if (autoShifted || emailMode) {
                        keyboardView.setShifted(false);
                        autoShifted = false;
                        return;
                    }
                }
                keyboardView.setShifted(true);
                autoShifted = true;
                return;
            }
            if (!autoShifted && !emailMode) {
                keyboardView.setShifted(true);
                autoShifted = capsMode;
            }
        }
    }

    /**
     * Sets shift straight from caps on the plain English layout, outside email fields. capsMode is
     * recomputed on the way, and input type 160 forces it to false.
     */
    private void setShiftState(EditorInfo attribute, Boolean caps) {
        if (attribute != null && keyboardView != null && englishKeyboard == keyboardView.getKeyboard()) {
            EditorInfo currentInfo = getCurrentInputEditorInfo();
            capsMode = capsLock || (currentInfo != null && currentInfo.inputType != 0
                    && getCurrentInputConnection().getCursorCapsMode(attribute.inputType) != 0);
            if (attribute.inputType == 160) {
                capsMode = false;
            }
            if (!emailMode) {
                keyboardView.setShifted(caps);
            }
        }
    }

    /**
     * Closes any open popup, updates the current view's layout, then rebuilds the input view from
     * the stored theme, so a theme chosen in settings takes effect when the next field starts.
     * onCreateInputView inflates its own copy and reassigns inputLayout, mainLayout and
     * keyboardView, and setInputView installs that copy; closing then acts on the new key view.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        editorInfo = attribute;
        // The popups are sized and placed for the old layout, so they are closed before it is
        // replaced.
        if (emojiconsPopup.isShowing()) {
            emojiconsPopup.dismiss();
        }
        if (speechPopup.isShowing()) {
            speechPopup.dismiss();
        }
        updateKeyboard();
        // Removing the old children detaches the previous keys and buttons before a fresh layout
        // is inflated.
        mainLayout.removeAllViews();

        switch (PreferenceHelper.getInstance(appContext).getInt(AppConstantsKt.getThemeKey())) {
            case 0:
                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);

                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 1:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 2:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 3:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 4:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 5:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 6:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_6, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 7:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_7, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;

            case 8:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_8, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 9:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_9, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 10:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_10, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 11:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_11, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 12:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_12, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            case 13:

                inputLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_13, null);
                mainLayout = inputLayout.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                setInputView(onCreateInputView());
                keyboardView.closing();
                break;
            default:
                setInputView(onCreateInputView());
                keyboardView.closing();
        }
    }

    /**
     * Clears composing, so the check below always takes the else branch: the candidates area is
     * hidden and numericMode stays true until the next onStartInput sets it. currentKeyboard goes
     * back to the Urdu layout and the key view closes its popups.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composing.setLength(0);
        updateCandidates();
        if (composing.length() > 0) {
            setCandidatesViewShown(true);
            numericMode = false;
        } else {
            setCandidatesViewShown(false);
            numericMode = true;
        }
        currentKeyboard = arabicKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Shows the top buttons in place of the strip. A failure, for example views not yet created,
     * is printed and ignored.
     */
    private void hideSuggestions() {
        try {
            if (!predictionView.equals(null)) {
                predictionView.setVisibility(View.INVISIBLE);
                topButtons.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The reverse of hideSuggestions: the strip is shown and the top buttons are hidden, and a
     * failure is printed and ignored.
     */
    private void showSuggestions() {
        try {
            if (!predictionView.equals(null)) {
                predictionView.setVisibility(View.VISIBLE);
                topButtons.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Does nothing while editor completions are on. An empty composing word hides the strip. In
     * non-email fields it lists any stored words and then the typed word; for example, composing
     * "kit" with no stored words shows the single entry "kit".
     */
    private void updateSuggestions() {
        try {

            if (!completionOn) {

                if (composing.length() <= 0) {
                    hideSuggestions();
                    setSuggestions(null, null, false, false);
                } else if (!emailMode) {
                    showSuggestions();
                    candidates = new ArrayList<>();
                    if (storedWords != null && storedWords.size() > 0) {
                        for (int i = 0; i < storedWords.size(); i++) {
                            candidates.add(storedWords.get(i));
                        }
                        setSuggestions(candidates, wordChoices, true, true);
                    }
                    candidates.add(composing.toString());
                    setSuggestions(candidates, wordChoices, true, true);
                } else {
                    hideSuggestions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter for the suggestion strip: one row per string, with text in wordColor. It wraps the
     * caller's list directly, so clearItems empties that list for everyone who holds it.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> words;
        private int wordColor;

        SuggestionAdapter(List<String> words, Context context, Drawable background, int color) {
            this.words = words;
            wordColor = color;
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from row_country and must contain a TextView with id words.
            RecyclerView.ViewHolder holder = new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof WordViewHolder) {
                WordViewHolder wordHolder = (WordViewHolder) holder;
                wordHolder.wordView.setTextColor(wordColor);
                wordHolder.wordView.setText(words.get(position));
            }
        }

        public void clearItems() {
            words.clear();
            notifyDataSetChanged();
        }

        /**
         * Holds a row's TextView. Tapping it marks suggestionPicked and passes the row's position
         * to pickSuggestionManually, which reads the same index from candidates.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView wordView;

            WordViewHolder(View itemView) {
                super(itemView);
                wordView = itemView.findViewById(R.id.words);
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordViewHolder holder = WordViewHolder.this;
                        final SuggestionAdapter adapter = holder.getAdapter();
                        final Jazi_KeyboardInputMethodService inputMethodService = adapter.getService();
                        inputMethodService.suggestionPicked = true;
                        // The adapter position lines up with candidates because setSuggestions is
                        // called with candidates as its list.
                        inputMethodService.pickSuggestionManually(holder.getAdapterPosition());
                    }
                });
            }

            final SuggestionAdapter getAdapter() {
                return SuggestionAdapter.this;
            }
        }

        final Jazi_KeyboardInputMethodService getService() {
            return Jazi_KeyboardInputMethodService.this;
        }


    }

    /**
     * Gives feedback, shows the shifted English layout, or its email variant in email fields, and
     * sets capsMode.
     */
    private void showEnglishShiftKeyboard(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        KeyboardLayout initialShiftedKeyboard = emailMode ? englishShiftEmailKeyboard : englishShiftKeyboard;
        keyboardView.setKeyboard(initialShiftedKeyboard);
        capsMode = true;
    }

    /**
     * Does nothing in number fields. Feedback is given only for the -12 key, so the switch onKey
     * makes for an uppercase letter is silent.
     */
    private void showEnglishKeyboard(int primaryCode) {
        if (!numericMode) {
            if (primaryCode == -12) {
                if (vibrateOn) {
                    vibrate();
                }
                if (soundOn) {
                    playClick(Character.valueOf((char) primaryCode));
                }
            }
            if (!emailMode) {
                keyboardView.setKeyboard(englishKeyboard);
                arabicShifted = false;
            } else {
                keyboardView.setKeyboard(englishEmailKeyboard);
                arabicShifted = false;
            }
        }
    }

    /**
     * When the cursor leaves the end of the composing word, that word is given up: composing is
     * emptied and finishComposingText leaves the typed text in the field as it is. For example,
     * with the composing span 5 to 8, a cursor moved to 2 drops the word, while a cursor at 8 to 8
     * keeps it.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        try {
            // Nothing is tracked when both prediction and auto-complete are off.
            if (!predictionOn && !autoComplete) {
                return;
            }
            if (composing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                if (!emailMode) {
                    showSuggestions();
                    composing.setLength(0);
                    updateSuggestions();
                    final InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        // Ends the composing span so the editor treats the text as committed.
                        ic.finishComposingText();
                    }
                    return;
                }
            } else if (composing.length() != 0) {
                return;
            }
            hideSuggestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the editor's composing text and places the cursor after it; null text is ignored.
     */
    public void showComposing(String text) {
        if (text != null) {
            InputConnection ic = getCurrentInputConnection();
            ic.setComposingText(text, 1);
        }
    }

    /**
     * Puts composing into the editor as composing text, then fills candidates from the dictionary
     * for the lowercased word and passes each result through CompletionFormatter together with the
     * typed word. For example, typed "Hel" is looked up as "hel". setSuggestions then shows the
     * list in the strip.
     */
    private void updateCompletions() {
        candidates = new ArrayList<>();
        getCurrentInputConnection().setComposingText(composing, 1);
        candidates = dictionary.complete(composing.toString().toLowerCase());

        for (int i = 0; i < candidates.size(); i++) {
            candidates.set(i, CompletionFormatter.format(composing.toString(), candidates.get(i)));
        }
        setSuggestions(candidates, null, true, true);
    }

    /**
     * Null or empty input hides the strip and keeps the old adapter. In email fields a non-empty
     * list is hidden too. Otherwise a new adapter over the given list replaces the old one.
     */
    public void setSuggestions(List<String> completions, String[][] wordChoices, boolean completion, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completion);
        System.out.println("typedWordValid>> " + typedWordValid);
        if (completions != null && completions.size() > 0) {
            if (emailMode) {
                hideSuggestions();
                return;
            }
            showSuggestions();
        } else {
            try {
                hideSuggestions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // clearItems empties the list object the old adapter wraps, not a copy.
        if (suggestionAdapter != null) {
            suggestionAdapter.clearItems();
        }
        suggestionAdapter = new SuggestionAdapter(completions, this, languageButtonBackground, wordTextColor);
        try {
            predictionView.setAdapter(suggestionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Performs the same lookup as updateCompletions, but only shows or hides the framework
     * candidates area through setCandidates instead of filling the strip.
     */
    private void updateCompletionCandidates() {

        getCurrentInputConnection().setComposingText(composing, 1);
        candidates = dictionary.complete(composing.toString().toLowerCase());

        for (int i = 0; i < candidates.size(); i++) {
            candidates.set(i, CompletionFormatter.format(composing.toString(), candidates.get(i)));
        }
        setCandidates(candidates, null, true, true);
    }

    /**
     * Does nothing while editor completions are on. A non-empty composing word shows the framework
     * candidates area with candidates set to the stored words, or to the typed word when there are
     * none; an empty word hides the area.
     */
    private void updateCandidates() {
        try {
            if (!completionOn) {
                if (composing.length() > 0) {
                    setCandidatesViewShown(true);
                    candidates = new ArrayList<>();
                    if (storedWords != null && storedWords.size() > 0) {
                        for (int i = 0; i < storedWords.size(); i++) {
                            candidates.add(storedWords.get(i));
                        }
                        setCandidates(candidates, wordChoices, true, true);
                        return;
                    }
                    candidates.add(composing.toString());
                    setCandidates(candidates, wordChoices, true, true);
                } else {

                    setCandidatesViewShown(false);
                    setCandidates(null, null, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The pending word is committed before hiding, so a half-typed word is kept.
     */
    private void handleClose() {
        InputConnection ic = getCurrentInputConnection();
        commitTyped(ic);
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Commits the first candidate with auto-complete on, else the word as typed, if there is one.
     */
    private void commitTyped(InputConnection ic) {
        if (autoComplete) {
            commitCandidate(ic, 0);
        } else if (composing.length() > 0) {
            ic.commitText(composing, 1);
        }
    }

    /**
     * Acts only with a non-empty composing word outside email fields. It commits
     * candidates[position], followed by a space when commitMode is ADD_SPACE, or the raw composing
     * text if position is past the end of the list, then clears composing. For example, composing
     * "ki" with candidates ["kitab", "kitna"], position 1 and ADD_SPACE commits "kitna ". In every
     * other case it only hides the strip.
     */
    private void commitCandidate(InputConnection ic, int position) {
        if (composing.length() > 0 && !emailMode) {
            showSuggestions();
            if (candidates != null && candidates.size() > position) {
                if (commitMode == "ADD_SPACE") {
                    ic.commitText(candidates.get(position) + " ", 1);
                    commitMode = "";
                } else {
                    ic.commitText(candidates.get(position), 1);
                }
            } else {
                // With no candidate at that position, the word is committed as typed, and
                // commitMode is left as it was.
                ic.commitText(composing, 1);
            }
            composing.setLength(0);
            updateCandidates();
        } else {
            hideSuggestions();  // else hide suggestion
        }
    }

    /**
     * Long presses follow the same routing as onKeyDown. Back first lets the key view close its
     * own popup, delete becomes onKey(-5) while a word is being composed, enter is left to the
     * editor, and other keys go through translateKeyDown when prediction is on.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                // Outside this case, deletion goes to the editor, which removes committed text.
                if (composing.length() > 0 && !emailMode) {
                    showSuggestions();
                    onKey(-5,
                            null);
                    return true;
                } else {
                    hideSuggestions();
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;

            default:
                // Alt+Space types "android" as key events.
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (predictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
                // Otherwise, fall through
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Entry point for hardware keys. Returning true consumes the key; false, or the super call at
     * the end, lets the editor handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (composing.length() > 0 && !emailMode) {
                    showSuggestions();
                    onKey(-5,
                            null);
                    return true;
                } else {
                    hideSuggestions();  // else hide suggestion
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;

            default:
                // Alt+Space types "android" as key events.
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (predictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
                // Otherwise, fall through
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts a hardware key into the character it types under the tracked meta state and sends
     * it to onKey as though a soft key had been pressed. It returns false, so the key goes to the
     * editor, when the key types no character, there is no connection, or anything throws.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        try {
            // The meta state is updated before the character is read, so a held or latched Shift
            // affects this key, and adjustMetaAfterKeypress then releases one-shot modifiers.
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
            InputConnection ic = getCurrentInputConnection();
            if (c != 0 && ic != null) {
                // A combining accent bit is masked off to leave the accent character itself.
                if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                    c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
                }
                if (composing.length() <= 0 || emailMode) {
                    hideSuggestions();
                } else {
                    showSuggestions();
                    // getDeadChar combines the last composing character with c; when they combine,
                    // that character is removed and the combined one is typed in its place.
                    int dead = KeyEvent.getDeadChar(composing.charAt(composing.length() - 1), c);
                    if (dead != 0) {
                        composing.setLength(composing.length() - 1);
                        c = dead;
                    }
                }
                onKey(c, null);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a key-down and a key-up for the same key code to the editor, which behaves like one
     * tap of a hardware key.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * A newline is sent as an Enter key event, digits as number-key events and everything else as
     * committed text. For example, '7' (code 55) becomes key 55 - 48 + KEYCODE_0, which is
     * KEYCODE_7.
     */
    private void sendKeyChar(int keyChar) {
        if (keyChar == '\n') {
            keyDownUp(KeyEvent.KEYCODE_ENTER);
        } else {
            if (keyChar >= '0' && keyChar <= '9') {
                keyDownUp(keyChar - 48 + KeyEvent.KEYCODE_0);
            } else {
                getCurrentInputConnection().commitText(
                        String.valueOf((char) keyChar), 1);
            }
        }
    }

    /**
     * Uses Unicode tests, so Urdu letters count as letters and join the composing word like
     * English ones.
     */
    private boolean isLetterOrDigit(int asciiChar) {
        return Character.isLetter(asciiChar) || Character.isDigit(asciiChar);
    }

    /**
     * Key releases update the meta state only with prediction on, the same condition under which
     * onKeyDown tracks presses.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (predictionOn) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Central dispatch for soft-key codes. Word separators not listed as special commit the
     * pending word and then type the separator; special separators go through handleCharacter;
     * '\n' goes to handleEnter; negative codes switch layouts, delete, type domain suffixes or
     * open screens; any other code is typed as a character.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (isWordSeparator(primaryCode)) {
            // For example, space after "kit" with auto-complete off commits "kit", then
            // sendKeyChar commits " ", and shift is re-evaluated for the next word.
            if (!isSpecialSeparator(primaryCode)) {
                if (vibrateOn) {
                    vibrate();
                }
                if (soundOn) {
                    playClick(Character.valueOf((char) primaryCode));
                }
                commitTyped(getCurrentInputConnection());

                sendKeyChar(primaryCode);
                updateShiftKeyState(getCurrentInputEditorInfo());

            } else {
                // A special separator is typed through handleCharacter, which commits the pending
                // word before it.
                handleCharacter(primaryCode);
                keyboardView.getKeyboard();
            }

        } else if (primaryCode == '\n') {
            handleEnter(primaryCode);

        } else if (primaryCode == -5) {
            // delete
            try {
                // Reads the whole field text: in an English non-email field, shift turns on for an
                // empty field and off otherwise. An empty email field only turns shift off, and
                // nothing is deleted. If reading the text throws, handleBackspace runs anyway.
                InputConnection ic = getCurrentInputConnection();
                String text = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                int len = text.length();
                if (inputLanguage == 1 && !emailMode) {
                    try {
                        if (len > 0) {
                            keyboardView.setShifted(false);
                        } else {
                            keyboardView.setShifted(true);
                        }
                    } catch (Exception e) {
                        keyboardView.setShifted(true);
                    }
                }


                if (!text.equals("")) {
                    handleBackspace(primaryCode);
                } else {
                    if (emailMode) {
                        keyboardView.setShifted(false);
                    }
                }
            } catch (Exception e) {
                handleBackspace(primaryCode);
            }
        } else if (primaryCode == -46) {
            // Codes -46 to -54 each type a fixed domain suffix through onText, which commits the
            // pending word first.
            commitCom(primaryCode);
        } else if (primaryCode == -47) {
            commitGov(primaryCode);
        } else if (primaryCode == -48) {
            commitGoUs(primaryCode);
        } else if (primaryCode == -49) {
            commitEdu(primaryCode);
        } else if (primaryCode == -50) {
            commitOrUs(primaryCode);
        } else if (primaryCode == -51) {
            commitOrg(primaryCode);
        } else if (primaryCode == -52) {
            commitCoUs(primaryCode);
        } else if (primaryCode == -53) {
            commitNet(primaryCode);
        } else if (primaryCode == -54) {
            commitUs(primaryCode);
        } else if (primaryCode == -101) {
            // Codes -101 and -100 leave or toggle the Urdu caps layout, -1 is shift, -3 commits
            // and hides the keyboard, and -2 toggles the Urdu symbols page.
            unshiftArabic(primaryCode);
        } else if (primaryCode == -1) {
            handleShift(primaryCode);
        } else if (primaryCode == -3) {
            handleClose();
        } else if (primaryCode == -2) {
            toggleSymbols(primaryCode);
        } else if (primaryCode == -11) {
            showEnglishShiftKeyboard(primaryCode);
        } else if (primaryCode == -12) {
            showEnglishKeyboard(primaryCode);
        } else if (primaryCode == -15) {
            if (vibrateOn) {
                vibrate();
            }
            if (soundOn) {
                playClick(Character.valueOf((char) primaryCode));
            }
            switchToEnglish(-15);
        } else if (primaryCode == -14) {
            switchToUrdu(primaryCode);
        } else if (primaryCode == -100) {
            toggleArabicShift(primaryCode);

        } else if (primaryCode == -200) {
            showSymbols(primaryCode);

        } else if (primaryCode == -800) {
            showUrduSymbols(primaryCode);

        } else if (primaryCode == -300) {
            showSavedWordsTwo(primaryCode);
        } else if (primaryCode == -403) {
            showSavedWordsOne(primaryCode);
        } else if (primaryCode == -402) {
            showSavedWordsThree(primaryCode);
        } else if (primaryCode == -7777) {
            // Other negative codes pick a layout, open the saved-word pages, settings or emoji, or
            // start the dashboard activity as a new task.
            showArabicKeyboard();
        } else if (primaryCode == -16) {
            openSettings();
        } else if (primaryCode == -999) {
            showEmojicons();
        } else if (primaryCode == -17) {
            startActivity(new Intent(getApplicationContext(), Jazi_DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // An uppercase ASCII letter without caps mode switches back to the plain English
            // layout; the letter itself is still typed in uppercase.
            if (primaryCode >= 'A' && primaryCode <= 'Z' && !capsMode) {
                showEnglishKeyboard(primaryCode);
            }
            // The code already came from a key on the Urdu caps layout, so this one character
            // keeps its shifted form and the layout goes back to plain for the next one.
            if (arabicShifted) {
                resetArabicKeyboard();
            }
            handleCharacter(primaryCode);
        }
    }

    /**
     * Commits the tapped suggestion followed by a space. With editor completions on, the
     * CompletionInfo at index is committed instead. With empty composing, commitCandidate commits
     * nothing and only hides the strip.
     */
    public void pickSuggestionManually(int index) {
        if (completionOn && completions != null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            // Unlike pickSuggestion, this clears the candidate bar rather than rebuilding the
            // strip adapter.
            if (candidateBar != null) {
                candidateBar.clear();
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
            return;
        }
        if (composing.length() > 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
            return;
        } else if (composing.length() == 0) {
            System.out.println("index " + index);
            commitMode = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
            return;
        } else {
            return;
        }
    }

    /**
     * Acts only while editor completions are on. It stores the editor's array and passes the entry
     * texts, with null entries skipped, to setCandidates, which shows the candidates area when at
     * least one text is present; a null array hides it.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (completionOn) {
            this.completions = completions;
            if (completions == null) {
                setCandidates(null, null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            for (CompletionInfo ci : completions) {
                if (ci != null)
                    stringList.add(ci.getText().toString());
            }
            setCandidates(stringList, null, true, true);

        }
    }


    /**
     * Swipe down commits the pending word and hides the keyboard.
     */
    @Override
    public void swipeDown() {
        handleClose();
    }

    /**
     * Swipe left deletes like backspace, so the 80 ms feedback rule applies.
     */
    @Override
    public void swipeLeft() {
        handleBackspace(-5);
    }

    /**
     * Swipe right picks the first editor completion, and only while editor completions are on.
     */
    @Override
    public void swipeRight() {
        if (completionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeUp() {
    }


    /**
     * The code is cast to char before the lookup, so a negative code such as -5 becomes char
     * 0xFFFB and matches only if the string contains that char.
     */
    public boolean isSpecialSeparator(int keyCode) {
        return specialSeparators.contains(String.valueOf((char) keyCode));
    }

    /**
     * Same lookup against the word-separator string; onKey checks it before any other key code.
     */
    public boolean isWordSeparator(int keyCode) {
        return wordSeparators.contains(String.valueOf((char) keyCode));
    }

    /**
     * Handles the enter key by performing the editor's action (go, next, search, send, done) or
     * committing a newline. From onKey the typed character is always '\n', so for that caller the
     * letter-or-digit branches never run and the pending word is committed as typed.
     */
    private void handleEnter(int primaryCode) {
        int editorAction;
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        InputConnection ic = getCurrentInputConnection();

        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so a field with that flag set matches no case
        // below and gets a newline; actions such as NONE or PREVIOUS also fall through to the
        // newline.
        final int action = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (action) {
            case EditorInfo.IME_ACTION_GO:
                editorAction = EditorInfo.IME_ACTION_GO;
                if (predictionOn) {
                    if (isLetterOrDigit(primaryCode)) {
                        composing.append((char) primaryCode);
                        updateCompletionCandidates();
                    } else {
                        // Character not in word. Just commit the word.
                        getCurrentInputConnection().commitText(composing, 1);
                    }
                }
                ic.performEditorAction(editorAction);
                return;
            case EditorInfo.IME_ACTION_NEXT:
                editorAction = EditorInfo.IME_ACTION_NEXT;
                if (predictionOn) {
                    if (isLetterOrDigit(primaryCode)) {
                        composing.append((char) primaryCode);
                        updateCompletionCandidates();
                    } else {
                        // Character not in word. Just commit the word.
                        getCurrentInputConnection().commitText(composing, 1);
                    }
                }
                ic.performEditorAction(editorAction);
                return;
            case EditorInfo.IME_ACTION_SEARCH:
                editorAction = EditorInfo.IME_ACTION_SEARCH;
                if (predictionOn) {
                    if (isLetterOrDigit(primaryCode)) {
                        composing.append((char) primaryCode);
                        updateCompletionCandidates();
                    } else {
                        // Character not in word. Just commit the word.
                        getCurrentInputConnection().commitText(composing, 1);
                    }
                }
                ic.performEditorAction(editorAction);
                return;

            case EditorInfo.IME_ACTION_SEND:
                editorAction = EditorInfo.IME_ACTION_SEND;
                if (predictionOn) {
                    if (isLetterOrDigit(primaryCode)) {
                        composing.append((char) primaryCode);
                        updateCompletionCandidates();
                    } else {
                        // Character not in word. Just commit the word.
                        getCurrentInputConnection().commitText(composing, 1);
                    }
                }
                ic.performEditorAction(editorAction);
                return;

            // Unlike the other actions, DONE with auto-complete on commits the first candidate
            // rather than the raw word. An exception here is printed and the editor action is
            // skipped.
            case EditorInfo.IME_ACTION_DONE:
                editorAction = EditorInfo.IME_ACTION_DONE;
                if (predictionOn) {
                    try {
                        if (isLetterOrDigit(primaryCode)) {
                            composing.append((char) primaryCode);
                            updateCompletionCandidates();
                        } else {
                            if (autoComplete) {
                                commitTyped(getCurrentInputConnection());
                            } else {
                                // Character not in word. Just commit the word.
                                getCurrentInputConnection().commitText(composing, 1);
                            }
                        }
                        ic.performEditorAction(editorAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                ic.performEditorAction(editorAction);
                return;
        }

        // With prediction off, the composing word, which is normally empty then, is committed
        // before the newline.
        if (!predictionOn) {
            getCurrentInputConnection().commitText(composing, 1);
            commitCodePoint(primaryCode);
            return;
        }
        try {
            if (isLetterOrDigit(primaryCode)) {
                composing.append((char) primaryCode);
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                updateCompletionCandidates();
                return;
            }
            // Character not in word. Just commit the word and the character.
            getCurrentInputConnection().commitText(composing, 1);
            // The newline is committed as text rather than sent as an Enter key event.
            commitCodePoint(primaryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Character.toChars handles code points above 0xFFFF; for example, 0x1F600 becomes a two-char
     * surrogate pair.
     */
    private void commitCodePoint(int codePoint) {
        getCurrentInputConnection()
                .commitText(String.valueOf(Character.toChars(codePoint)), 1);
    }

    /**
     * Shows the plain Urdu layout even in email fields, with no feedback and no change to
     * inputLanguage.
     */
    private void showArabicKeyboard() {
        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(arabicKeyboard);
        }
    }

    private void loadAutoCompletePref() {
        autoComplete = PreferenceHelper.getInstance(appContext).getBoolean("prefAutoComplate");
    }

    /**
     * Each saved-words helper gives feedback and then shows its page, whatever the current layout
     * is.
     */
    private void showSavedWordsOne(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }
        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(savedWordsOneKeyboard);
        }
    }

    private void showSavedWordsThree(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }
        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(savedWordsThreeKeyboard);
        }
    }

    private void showSavedWordsTwo(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }
        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(savedWordsTwoKeyboard);
        }
    }

    /**
     * Leaves the Urdu caps layout for the plain one; any other layout, including the Urdu email
     * caps layout, stays as it is.
     */
    private void unshiftArabic(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }
        if (keyboardView != null) {
            if (keyboardView.getKeyboard() == arabicCapsKeyboard) {
                keyboardView.setKeyboard(arabicKeyboard);
                arabicShifted = false;
            }
        }
    }


    /**
     * Switches plain Urdu to Urdu caps and Urdu email to Urdu email caps, setting arabicShifted
     * each time; saved-words page two stays as it is. current is captured before any change, so at
     * most one branch switches the layout.
     */
    private void toggleArabicShift(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current == arabicKeyboard) {
                keyboardView.setKeyboard(arabicCapsKeyboard);
                arabicShifted = true;
            }
            if (current == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailCapsKeyboard);
                arabicShifted = true;
            } else if (current == savedWordsTwoKeyboard) {
                // Setting the same page again leaves saved-words page two in place.
                keyboardView.setKeyboard(savedWordsTwoKeyboard);

            } else if (current == alternateKeyboard) {

                keyboardView.setKeyboard(emailMode ? arabicEmailCapsKeyboard : arabicCapsKeyboard);
                arabicShifted = false;
            }
        }
    }

    /**
     * Goes back to the plain Urdu layout, or to the Urdu email layout in email fields, which ends
     * a one-character Urdu shift.
     */
    private void resetArabicKeyboard() {
        if (!emailMode) {
            keyboardView.setKeyboard(arabicKeyboard);
        } else {
            keyboardView.setKeyboard(arabicEmailKeyboard);
        }
        arabicShifted = false;
    }

    /**
     * Shows the English symbols page, or the number pad in number fields.
     */
    private void showSymbols(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(numericMode ? numberKeyboard : englishSymbolsKeyboard);
        }
    }

    /**
     * Shows the Urdu symbols page, or the number pad in number fields.
     */
    private void showUrduSymbols(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            keyboardView.getKeyboard();
            keyboardView.setKeyboard(numericMode ? numberKeyboard :
                    urduSymbolsKeyboard
            );
        }
    }


    /**
     * Cycles the layout by reference. English plain goes to caps and back, symbols go to shifted
     * symbols and back, and Urdu goes to Urdu caps and back; the email variants follow the same
     * pattern. In number fields the symbol cases lead to the number pad. current is fixed before
     * any change, so at most one branch of the two chains switches the layout.
     */
    private void handleShift(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current == englishKeyboard) {
                // When shift was turned on automatically, for example in an empty field, the first
                // press only turns it off instead of opening the caps layout.
                if (autoShifted) {
                    keyboardView.setKeyboard(englishKeyboard);
                    keyboardView.setShifted(false);
                    capsMode = false;
                    autoShifted = false;
                } else {
                    keyboardView.setKeyboard(emailMode ? englishCapsEmailKeyboard : englishCapsKeyboard);
                    capsMode = false;
                }
            } else if (current == englishCapsKeyboard) {
                keyboardView.setKeyboard(englishKeyboard);
                capsMode = false;
            } else if (current == englishSymbolsKeyboard) {
                keyboardView.setKeyboard(
                        numericMode ? numberKeyboard :
                                englishSymbolsShiftKeyboard);
            }
            // A second if-chain handles the email and symbol layouts; since current never equals a
            // layout from the first chain, it doesn't act on those.
            if (current == englishEmailKeyboard) {
                if (autoShifted) {
                    keyboardView.setKeyboard(englishEmailKeyboard);
                    keyboardView.setShifted(false);
                    capsMode = false;
                    autoShifted = false;
                } else {
                    keyboardView.setKeyboard(englishCapsEmailKeyboard);
                    capsMode = false;
                }
            } else if (current == englishCapsEmailKeyboard) {
                keyboardView.setKeyboard(englishEmailKeyboard);
                capsMode = false;
            } else if (current == symbolsAltShiftKeyboard) {
                keyboardView.setKeyboard(
                        !numericMode ? symbolsAltKeyboard :
                                numberKeyboard);
            } else if (current == englishSymbolsShiftKeyboard) {
                keyboardView.setKeyboard(
                        !numericMode ? englishSymbolsKeyboard :
                                numberKeyboard);
            } else if (current == arabicSymbolsKeyboard) {
                keyboardView.setKeyboard(
                        !numericMode ? arabicSymbolsShiftKeyboard :
                                numberKeyboard
                );
            } else if (current == arabicSymbolsShiftKeyboard) {
                keyboardView.setKeyboard(
                        !numericMode ? arabicSymbolsKeyboard :
                                numberKeyboard);
            } else if (current == arabicKeyboard) {
                // Plain Urdu and Urdu caps switch both ways here, and arabicShifted tracks which
                // one is showing.
                keyboardView.setKeyboard(arabicCapsKeyboard);
                arabicShifted = true;
            } else if (current == arabicCapsKeyboard) {
                keyboardView.setKeyboard(arabicKeyboard);
                arabicShifted = false;
            } else if (current == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailCapsKeyboard);
            } else if (current == arabicEmailCapsKeyboard) {
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
        }
    }

    /**
     * From any Urdu symbols page it returns to the Urdu layout, or to its email variant in email
     * fields; from anything else it opens the Urdu symbols page, or the number pad in number
     * fields. Either way arabicShifted is cleared.
     */
    private void toggleSymbols(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            Keyboard target =
                    (current == arabicSymbolsKeyboard || current == arabicSymbolsShiftKeyboard || current == urduSymbolsKeyboard)
                            ? ((!emailMode) ? arabicKeyboard : arabicEmailKeyboard) :
                            (numericMode ? numberKeyboard :
                                    arabicSymbolsKeyboard);
            // The symbols page is unshifted before it is shown, so it always opens on its base
            // keys.
            if (target == arabicSymbolsKeyboard) {
                target.setShifted(false);
            }
            keyboardView.setKeyboard(target);
            if (arabicShifted) {
                arabicShifted = false;
            }
        }
    }

    /**
     * Each suffix helper ignores its argument and types a fixed suffix through onText; for
     * example, code -46 types ".com" after committing the pending word.
     */
    private void commitCom(int primaryCode) {
        onText(".com");
    }

    private void commitGov(int primaryCode) {
        onText(".gov");
    }

    private void commitGoUs(int primaryCode) {
        onText(".go.us");
    }

    private void commitEdu(int primaryCode) {
        onText(".edu");
    }

    private void commitOrUs(int primaryCode) {
        onText(".or.us");
    }

    private void commitOrg(int primaryCode) {
        onText(".org");
    }

    private void commitCoUs(int primaryCode) {
        onText(".co.us");
    }

    private void commitNet(int primaryCode) {
        onText(".net");
    }

    private void commitUs(int primaryCode) {
        onText(".us");
    }


    /**
     * Types one character. In number or email fields, or with prediction off, it is committed at
     * once. Otherwise letters and digits extend composing and refresh the completions, and any
     * other character commits the word (the first candidate with auto-complete, else the word as
     * typed) and then itself. For example, "kit" followed by '?' with auto-complete off commits
     * "kit" and then "?".
     */
    public void handleCharacter(int primaryCode) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Character.valueOf((char) primaryCode));
        }

        // A shifted view uppercases the code; letters with no case, such as Urdu ones, come
        // through unchanged.
        if (isInputViewShown() && keyboardView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }
        if (predictionOn) {
            try {
                if (numericMode || emailMode) {
                    commitCodePoint(primaryCode);
                } else {
                    if (composing.length() > 0 && !emailMode) {
                        showSuggestions();
                    } else {
                        hideSuggestions();
                    }
                    if (isLetterOrDigit(primaryCode)) {
                        composing.append((char) primaryCode);
                        try {
                            updateCompletions();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // With auto-complete on, the first strip entry replaces the typed word
                        // before the character is committed.
                        if (autoComplete) {
                            commitCandidate(getCurrentInputConnection(), 0);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }

                        commitCodePoint(primaryCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commitCodePoint(primaryCode);
        }
        // Shift is re-evaluated after each character outside email fields, so English text
        // unshifts after its first capital and shifts again when the field is emptied.
        if (!emailMode) {
            // update shift keys
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Vibrates once for 70 ms, using VibrationEffect on API 26 and later and the long overload
     * before that.
     */
    @SuppressLint("MissingPermission")
    public void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(70L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(70L);
        }
    }

    /**
     * Enables the key preview, when the preference allows it, for character keys; the listed mode,
     * shift, language, symbol, settings, enter and space keys never show one. onRelease turns
     * preview off again, so it lasts only while a key is held.
     */
    @Override
    public void onPress(int primaryCode) {
        if (primaryCode != -402
                && primaryCode != -300
                && primaryCode != -1
                && primaryCode != -2
                && primaryCode != -11
                && primaryCode != -12
                && primaryCode != -14
                && primaryCode != -17
                && primaryCode != -15
                && primaryCode != '\n'
                && primaryCode != ' '
                && primaryCode != -100
                && primaryCode != -200
                && primaryCode != -16
        ) {
            try {
                if (keyPreviewOn) {
                    keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            keyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }

    /**
     * The recognizer is destroyed before super.onDestroy, releasing its connection to the
     * recognition service.
     */
    @Override
    public void onDestroy() {
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Closes both popups, which were sized for the old layout; a NullPointerException from popups
     * not yet created is ignored. A pending word outside email fields is committed before the
     * framework handles the change, so a rotation doesn't drop it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (emojiconsPopup.isShowing()) {
                emojiconsPopup.dismiss();
            }
            if (speechPopup.isShowing()) {
                speechPopup.dismiss();
            }
        } catch (NullPointerException npe) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        final InputConnection ic = getCurrentInputConnection();
        if (composing.length() <= 0) {
            try {
                hideSuggestions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!emailMode) {
            showSuggestions();
            if (ic != null) {
                ic.commitText(composing, 1);
            }
        } else {
            hideSuggestions();
        }
        // super is called last, after the popups are closed and the word is committed.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Types a whole string from a key's text or a domain-suffix code: it gives feedback, commits
     * the pending word, commits the text and then re-evaluates shift. Nothing happens without an
     * input connection.
     */
    @Override
    public void onText(CharSequence text) {
        if (vibrateOn) {
            vibrate();
        }
        if (soundOn) {
            playClick(Integer.valueOf(1));
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            commitTyped(ic);
            // With newCursorPosition 1, the cursor ends after the inserted text. The batch edit
            // makes the word commit and this text reach the editor as one change.
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateShiftKeyState(getCurrentInputEditorInfo());
        }
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
        super.onComputeInsets(outInsets);
    }

    /**
     * Any changed key reloads every flag; the key argument isn't used.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        loadPreferences();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
    }

    /**
     * Reads all five feedback and prediction flags from the shared preference helper.
     */
    private void loadPreferences() {
        vibrateOn = PreferenceHelper.getInstance(appContext).getBoolean("prefVibrate");
        soundOn = PreferenceHelper.getInstance(appContext).getBoolean("prefSound");
        predictionOn = PreferenceHelper.getInstance(appContext).getBoolean("prefPrediction");
        keyPreviewOn = PreferenceHelper.getInstance(appContext).getBoolean("prefKeyPreview");
        autoComplete = PreferenceHelper.getInstance(appContext).getBoolean("prefAutoComplate");
    }

    /**
     * Turning prediction off also hides the strip right away.
     */
    private void loadPredictionPref() {
        predictionOn = PreferenceHelper.getInstance(appContext).getBoolean("prefPrediction");
        if (!predictionOn) {
            hideSuggestions();
        }
    }

    private void loadKeyPreviewPref() {
        keyPreviewOn = PreferenceHelper.getInstance(appContext).getBoolean("prefKeyPreview");
    }
}
