/*
 * Builds the voice-input popup lazily and forwards taps on its keys to listeners the input service
 * sets. prepare must run before show, reset, setStatus, setMessage, setFinished or startRecording,
 * since those touch views it creates. startRecording hides the restart key and reports
 * onSpeechStarted. Any dismissal reports onSpeechStopped and sets the static dismissed flag, which
 * every instance shares.
 */
package com.pelvebex.urdu.keyboard.viewsq.activities_u;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.pelvebex.urdu.keyboard.R;

/**
 * The voice-input popup over the keyboard: the sound-level bars, a message and a status line, keys
 * for space, period, comma and backspace, and a key that listens again once a result is in.
 */
public class SpeechPopup extends PopupWindow {
    /**
     * Each of the five click interfaces receives taps on one key of the popup.
     */
    public interface OnSpaceClickListener {
        void onClick(View v);
    }

    public interface OnPeriodClickListener {
        void onClick(View v);
    }

    public interface OnCommaClickListener {
        void onClick(View v);
    }

    public interface OnBackspaceClickListener {
        void onClick(View v);
    }

    /** The key that listens again. */
    public interface OnRestartClickListener {
        void onClick(View v);
    }

    public interface OnNoopClickListener {
    }

    public interface OnSpeechStateListener {
        /**
         * startRecording always passes 0 here.
         */
        void onSpeechStarted(int currentVoiceEngine);

        void onSpeechStopped();
    }

    /** True while no speech popup is up. */
    public static boolean dismissed = true;

    /**
     * Null until prepare has run.
     */
    public RecognitionProgressView recognitionView;
    private final View anchor;
    private final Context context;
    /**
     * Index into the theme_colors array, read once by prepare.
     */
    private final int theme;
    /**
     * Shown in the message line until setMessage replaces it.
     */
    private final String language;
    private View view;
    private TextView statusView, messageView;
    private OnSpaceClickListener spaceListener;
    private OnPeriodClickListener periodListener;
    private OnCommaClickListener commaListener;
    private OnBackspaceClickListener backspaceListener;
    private OnRestartClickListener restartListener;
    private OnSpeechStateListener stateListener;

    public SpeechPopup(View anchor, Context context, int theme, String language) {
        super(context);
        this.anchor = anchor;
        this.context = context;
        this.theme = theme;
        this.language = language;
    }

    /** Builds the popup's view once, in the colour of the keyboard theme. */
    public void prepare() {
        // Later calls keep the first view, so a change of theme or language needs a new popup.
        if (view != null) {
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.speech_popup, null);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        // An entry with no colour value gives 0, a fully transparent background.
        view.setBackgroundColor(colors.getColor(theme, 0));
        // Recycling returns the TypedArray to the system, so it must not be read afterwards.
        colors.recycle();
        recognitionView = view.findViewById(R.id.recognition_view);
        statusView = view.findViewById(R.id.speech_status);
        messageView = view.findViewById(R.id.speech_message);
        messageView.setText(language);
        // The listener fields are read at tap time, so the setters work before or after prepare.
        view.findViewById(R.id.speech_space).setOnClickListener(v -> {
            if (spaceListener != null) spaceListener.onClick(v);
        });
        view.findViewById(R.id.speech_period).setOnClickListener(v -> {
            if (periodListener != null) periodListener.onClick(v);
        });
        view.findViewById(R.id.speech_comma).setOnClickListener(v -> {
            if (commaListener != null) commaListener.onClick(v);
        });
        view.findViewById(R.id.speech_backspace).setOnClickListener(v -> {
            if (backspaceListener != null) backspaceListener.onClick(v);
        });
        view.findViewById(R.id.speech_restart).setOnClickListener(v -> {
            if (restartListener != null) restartListener.onClick(v);
        });
        setContentView(view);
        // Fires on every dismissal, whether it comes from dismiss() or from the window itself.
        setOnDismissListener(() -> {
            dismissed = true;
            if (stateListener != null) stateListener.onSpeechStopped();
        });
    }

    /**
     * While the popup is showing, new sizes take effect only at the next show or update.
     */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void show() {
        // Placed at the bottom of the window that holds the anchor, with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Back to the state before listening: no status, and no key to listen again. */
    public void reset() {
        // An empty status, in white, the non-error colour.
        setStatus(false, "");
        setFinished(false);
    }

    /** Once finished, the key to listen again shows. */
    public void setFinished(boolean finished) {
        view.findViewById(R.id.speech_restart).setVisibility(finished ? View.VISIBLE : View.GONE);
    }

    public void setStatus(boolean error, String status) {
        // Red marks an error; any other status is white.
        statusView.setTextColor(error ? Color.RED : Color.WHITE);
        statusView.setText(status);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void startRecording() {
        // The restart key hides again while listening.
        setFinished(false);
        if (stateListener != null) stateListener.onSpeechStarted(0);
    }

    public void setOnSpaceClickListener(OnSpaceClickListener listener) {
        spaceListener = listener;
    }

    public void setOnPeriodClickListener(OnPeriodClickListener listener) {
        periodListener = listener;
    }

    public void setOnCommaClickListener(OnCommaClickListener listener) {
        commaListener = listener;
    }

    public void setOnBackspaceClickListener(OnBackspaceClickListener listener) {
        backspaceListener = listener;
    }

    public void setOnRestartClickListener(OnRestartClickListener listener) {
        restartListener = listener;
    }

    /** No key of this popup does nothing, so there is nothing to hand this listener. */
    public void setOnNoopClickListener(OnNoopClickListener listener) {
    }

    /**
     * Only this listener hears start and stop; setting it again replaces the previous one.
     */
    public void setOnSpeechStateListener(OnSpeechStateListener listener) {
        stateListener = listener;
    }
}
