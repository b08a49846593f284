/*
 * Starts and stops the torch strobe from a toggle. Checking, on a device with a camera flash,
 * posts a new StrobBlinkRunnable on a fresh Handler; unchecking removes the blink callbacks, turns
 * the flash off and schedules the camera's release.
 */
package obmetia.control;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.CompoundButton;

import com.fenletia.obmetia.StrobFlashlight;

public class StrobToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final StrobFlashlight flashlight;

    public StrobToggleListener(StrobFlashlight strobFlashlight) {
        this.flashlight = strobFlashlight;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (this.flashlight.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // The old runnable is removed before blinkRunnable and handler are replaced, or
                // two blink runnables would keep reposting themselves at once.
                if (this.flashlight.handler != null) {
                    this.flashlight.handler.removeCallbacks(this.flashlight.blinkRunnable);
                }
                this.flashlight.blinkRunnable = new StrobBlinkRunnable(this.flashlight);
                this.flashlight.handler = new Handler();
                this.flashlight.handler.post(this.flashlight.blinkRunnable);
            }
            return;
        }
        if (this.flashlight.handler != null) {
            this.flashlight.handler.removeCallbacks(this.flashlight.blinkRunnable);
        }
        this.flashlight.turnOffFlash();
        this.flashlight.releaseCameraDelayed();
    }
}
