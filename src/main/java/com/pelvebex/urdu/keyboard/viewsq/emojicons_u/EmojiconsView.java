/*
 * Fills a grid with one text cell per code point in a fixed set of ranges, and reports the tapped
 * one to a single listener.
 */
package com.pelvebex.urdu.keyboard.viewsq.emojicons_u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of emoji, made from Unicode's emoji code-point ranges.
 */
public class EmojiconsView extends GridView {
    /**
     * Bounds are inclusive: 80 + 32 + 80 + 70 + 1 gives 263 cells, in this order.
     */
    private static final int[][] RANGES = {
            {0x1F600, 0x1F64F}, // faces
            {0x1F910, 0x1F92F}, // more faces and hands
            {0x1F330, 0x1F37F}, // plants and food
            {0x1F680, 0x1F6C5}, // transport
            {0x2764, 0x2764},   // heart
    };

    public interface EmojiconClickListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private EmojiconClickListener listener;

    public EmojiconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final List<Emojicon> emojicons = new ArrayList<>();
        for (int[] range : RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                // Code points above 0xFFFF become a two-char surrogate pair in Emojicon; the heart
                // is a single char.
                emojicons.add(new Emojicon(codePoint));
            }
        }
        setAdapter(new ArrayAdapter<Emojicon>(context, 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so every property is set again on each bind.
                TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                cell.setGravity(Gravity.CENTER);
                // Size 24 is in scaled pixels, the TextView default unit.
                cell.setTextSize(24);
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The adapter and this handler share one list, so the position maps to the shown
                // emoji; with no listener, the tap is dropped.
                listener.onEmojiconClicked(emojicons.get(position));
            }
        });
    }

    public void setListener(EmojiconClickListener listener) {
        this.listener = listener;
    }
}
