package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the SDK is not served): the callbacks the app overrides,
 * each empty by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
