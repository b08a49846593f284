/*
 * Maps the toggle's state to the torch: checking always calls turnOnTorch, while unchecking calls
 * turnOffTorch only when the Flashlight reports hasFlash, so a device without a flash gets no off
 * call.
 */
package obmetia.control;

import android.widget.CompoundButton;

import com.fenletia.obmetia.Flashlight;

public class FlashlightToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Flashlight flashlight;

    public FlashlightToggleListener(Flashlight flashlight) {
        this.flashlight = flashlight;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.flashlight.turnOnTorch();
        } else if (this.flashlight.hasFlash) {
            this.flashlight.turnOffTorch();
        }
    }
}
