/*
 * Starts and stops the SOS torch from a toggle. Checking, on a device with a camera flash, posts
 * SosStartRunnable on a new Handler after startDelayMillis; unchecking undoes this.
 */
package obmetia.control;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.CompoundButton;

import com.fenletia.obmetia.SOSFlashlight;

public class SosToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SOSFlashlight flashlight;

    public SosToggleListener(SOSFlashlight sosFlashlight) {
        this.flashlight = sosFlashlight;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (this.flashlight.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // running is cleared before the start is scheduled, so a blink thread left from an
                // earlier run stops at its next loop check if that comes before the delayed start
                // sets it again.
                this.flashlight.running = Boolean.valueOf(false);
                this.flashlight.handler = new Handler();
                this.flashlight.handler.postDelayed(new SosStartRunnable(this.flashlight), this.flashlight.startDelayMillis);
            }
            return;
        }
        // A start still pending is dropped, and clearing running ends the blink thread's loop.
        // The flash is then turned off and the camera released.
        if (this.flashlight.handler != null) {
            this.flashlight.handler.removeCallbacksAndMessages(null);
        }
        this.flashlight.running = Boolean.valueOf(false);
        this.flashlight.turnOffFlash();
        this.flashlight.releaseCameraDelayed();
    }
}
