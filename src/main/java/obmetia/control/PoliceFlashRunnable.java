package obmetia.control;

import androidx.core.internal.view.SupportMenu;
import androidx.core.view.ViewCompat;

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
            // Any step below 16 takes this branch. Each call advances step by one.
            if (this.screenlight.step == 0 || this.screenlight.step < 8 || this.screenlight.step < 16) {
                this.screenlight.firstLayout.setBackgroundColor(-16776961);
                this.screenlight.secondLayout.setBackgroundColor(SupportMenu.CATEGORY_MASK);
                this.screenlight.step = this.screenlight.step + 1;
            } else if (this.screenlight.step < 24 || this.screenlight.step < 32) {
                this.screenlight.firstLayout.setBackgroundColor(SupportMenu.CATEGORY_MASK);
                this.screenlight.secondLayout.setBackgroundColor(-16776961);
                this.screenlight.step = this.screenlight.step + 1;
            } else if (this.screenlight.step == 32) {
                this.screenlight.step = 0;
            }
        } else if (this.screenlight.step < 8) {
            this.screenlight.firstLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        } else if (this.screenlight.step < 16) {
            this.screenlight.secondLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        } else if (this.screenlight.step < 24) {
            this.screenlight.firstLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        } else if (this.screenlight.step < 32) {
            this.screenlight.secondLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        }
    }
}
