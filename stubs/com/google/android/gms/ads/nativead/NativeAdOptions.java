// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It makes no network call.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public Builder a(boolean value) {
            return this;
        }

        public Builder setMediaAspectRatio(int value) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
