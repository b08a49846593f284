/*
 * Ad listener for the flash_options screen that ignores load and open events and, each time an
 * interstitial is closed, requests a fresh ad into its interstitialAd so one is ready for the next
 * show.
 */
package obmetia.control;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.fenletia.obmetia.flash_options;

public class FlashOptionsAdController extends AdListener {
    public final flash_options flashOptions;

    public FlashOptionsAdController(flash_options flashOptions) {
        this.flashOptions = flashOptions;
    }

    @Override
    public void onAdLoaded() {
    }

    // Loads the next interstitial once the current one is done.
    @Override
    public void onAdClosed() {
        this.flashOptions.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdOpened() {
    }
}
