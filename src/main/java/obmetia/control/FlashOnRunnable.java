/*
 * Checks the Flashlight's flashToggle when run, which fires its change listener if it was
 * unchecked.
 */
package obmetia.control;

import com.fenletia.obmetia.Flashlight;

public class FlashOnRunnable implements Runnable {
    public final Flashlight flashlight;

    public FlashOnRunnable(Flashlight flashlight) {
        this.flashlight = flashlight;
    }

    @Override
    public void run() {
        this.flashlight.flashToggle.setChecked(true);
    }
}
