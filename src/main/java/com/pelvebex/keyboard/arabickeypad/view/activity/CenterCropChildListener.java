/*
 * Makes every ImageView child added to a view group scale with center crop, filling the view
 * around its center. SettingsActivity attaches it to the ad's MediaView so the ad image fills that
 * view.
 */
package com.pelvebex.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CenterCropChildListener implements ViewGroup.OnHierarchyChangeListener {
    CenterCropChildListener() {
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        Intrinsics.checkParameterIsNotNull(view, "parent");
        Intrinsics.checkParameterIsNotNull(view2, "child");
        // Children of any other type are left untouched.
        if (view2 instanceof ImageView) {
            ((ImageView) view2).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
        Intrinsics.checkParameterIsNotNull(view, "parent");
        Intrinsics.checkParameterIsNotNull(view2, "child");
    }
}
