/*
 * Builds the emoji popup's view once and wires its backspace and close keys, but recolours the
 * background from EmojiconConfig.style on every prepare. prepare must run before
 * setOnEmojiconClickedListener, which reaches into the built grid. Closing, by the close key or
 * any other way, reaches the listener through the no-argument onDismiss; this class never calls
 * onDismiss(int).
 */
package com.pelvebex.urdu.keyboard.viewsq.emojicons_u;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvebex.urdu.keyboard.R;
import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji.EmojiconConfig;

/**
 * The emoji popup, shown over the keyboard: the grid, a backspace key and a key back to the letters.
 */
public class EmojiconsPopup extends PopupWindow {
    public interface OnBackspaceListener {
        void onBackspace(View v);
    }

    public interface OnPopupDismissListener {
        void onDismiss();

        void onDismiss(int mode);
    }

    private final View anchor;
    private final Context context;
    private View view;
    private OnBackspaceListener backspaceListener;
    private OnPopupDismissListener dismissListener;

    public EmojiconsPopup(View anchor, Context context) {
        super(context);
        this.anchor = anchor;
        this.context = context;
    }

    /** Builds the popup's view once, in the colour of the keyboard theme. */
    public void prepare() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.emojicons, null);
            view.findViewById(R.id.emojis_backspace).setOnClickListener(v -> {
                // Read at tap time, so the listener may be set before or after prepare.
                if (backspaceListener != null) {
                    backspaceListener.onBackspace(v);
                }
            });
            view.findViewById(R.id.emojis_close).setOnClickListener(v -> dismiss());
            setContentView(view);
            setOnDismissListener(() -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });
        }
        // An entry with no colour value gives 0, a transparent background; the array is recycled
        // right after.
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        view.setBackgroundColor(colors.getColor(EmojiconConfig.style, 0));
        colors.recycle();
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void show() {
        // Anchored to the bottom of the window that holds the anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The grid keeps one listener, so a second call replaces the first.
     */
    public void setOnEmojiconClickedListener(EmojiconsView.EmojiconClickListener listener) {
        ((EmojiconsView) view.findViewById(R.id.emojis_grid)).setListener(listener);
    }

    public void setOnBackspaceListener(OnBackspaceListener listener) {
        backspaceListener = listener;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        dismissListener = listener;
    }
}
