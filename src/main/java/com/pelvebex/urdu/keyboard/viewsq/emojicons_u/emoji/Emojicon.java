package com.pelvebex.urdu.keyboard.viewsq.emojicons_u.emoji;

/**
 * One emoji of the popup's grid.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
