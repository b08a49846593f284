/*
 * Ad listener for the Flashlight screen that ignores load and open events and, each time an
 * interstitial is closed, requests a fresh ad into its interstitialAd so one is ready next time.
 */
package obmetia.control;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.fenletia.obmetia.Flashlight;

public class FlashlightAdController extends AdListener {
    public final Flashlight flashlight;

    public FlashlightAdController(Flashlight flashlight) {
        this.flashlight = flashlight;
    }

    @Override
    public void onAdLoaded() {
    }

    // Loads the next interstitial once the current one is done.
    @Override
    public void onAdClosed() {
        this.flashlight.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdOpened() {
    }
}
