package com.pelvebex.urdu.keyboard.Modelsq;

/**
 * One row of the themes list: the theme's id, its preview image and whether it is the chosen one.
 */
public class Jazi_ThemeModels {
    private int themeId;
    private int imageResource;
    private boolean selected;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
