// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It makes no network call.
// A plain native ad: a headline, a body, a call to action and a solid icon.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    public String getBody() {
        return "A test ad from the ad stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public Image getIcon() {
        return new Image();
    }

    /** Frees the ad; this plain ad holds nothing to free. */
    public void destroy() {
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(0x1E, 0x88, 0xE5));
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
