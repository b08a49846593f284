/*
 * Paints one frame of a two-panel police light on the PoliceScreenlight's layouts, driven by its
 * shared step counter and flashOn flag. While flashOn is set, each call advances step, showing
 * blue over red for steps 0-15 and red over blue for 16-31.
 */
package obmetia.control;

import android.graphics.Color;

import com.fenletia.obmetia.PoliceScreenlight;

public class PoliceFlashRunnable implements Runnable {
    public final PoliceScreenlight screenlight;

    public PoliceFlashRunnable(PoliceScreenlight policeScreenlight) {
        this.screenlight = policeScreenlight;
    }

    // Steps 0-15 show blue/red, 16-31 red/blue; step 32 restarts the cycle.
    @Override
    public void run() {
        if (this.screenlight.flashOn) {
            // Each call advances step by one.
            if (this.screenlight.step < 16) {
                this.screenlight.firstLayout.setBackgroundColor(Color.BLUE);
                this.screenlight.secondLayout.setBackgroundColor(Color.RED);
                this.screenlight.step = this.screenlight.step + 1;
            } else if (this.screenlight.step < 32) {
                this.screenlight.firstLayout.setBackgroundColor(Color.RED);
                this.screenlight.secondLayout.setBackgroundColor(Color.BLUE);
                this.screenlight.step = this.screenlight.step + 1;
            } else if (this.screenlight.step == 32) {
                this.screenlight.step = 0;
            }
        } else if (this.screenlight.step < 8) {
            this.screenlight.firstLayout.setBackgroundColor(Color.BLACK);
        } else if (this.screenlight.step < 16) {
            this.screenlight.secondLayout.setBackgroundColor(Color.BLACK);
        } else if (this.screenlight.step < 24) {
            this.screenlight.firstLayout.setBackgroundColor(Color.BLACK);
        } else if (this.screenlight.step < 32) {
            this.screenlight.secondLayout.setBackgroundColor(Color.BLACK);
        }
    }
}
