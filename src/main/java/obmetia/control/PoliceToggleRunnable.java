/*
 * Blink loop for the police screen: each run posts one paint to the UI thread, flips flashOn and
 * schedules the screen's blinkRunnable again after 125 ms.
 */
package obmetia.control;

import com.fenletia.obmetia.PoliceScreenlight;

public class PoliceToggleRunnable implements Runnable {
    public final PoliceScreenlight screenlight;

    public PoliceToggleRunnable(PoliceScreenlight policeScreenlight) {
        this.screenlight = policeScreenlight;
    }

    @Override
    public void run() {
        // No paint is posted until firstLayout exists, but flashOn still flips.
        if (this.screenlight.firstLayout != null) {
            this.screenlight.runOnUiThread(new PoliceFlashRunnable(this.screenlight));
        }
        this.screenlight.flashOn ^= true;
        this.screenlight.handler.postDelayed(this.screenlight.blinkRunnable, 125);
    }
}
