package obmetia.control;

import androidx.core.view.ViewCompat;

import com.fenletia.obmetia.SOSScreenlight;

public class SosScreenColorRunnable implements Runnable {
    public final SOSScreenlight screenlight;

    public SosScreenColorRunnable(SOSScreenlight sosScreenlight) {
        this.screenlight = sosScreenlight;
    }

    @Override
    public void run() {
        // Only reads blackPhase, which the blink thread flips. Black is used when it is set;
        // otherwise -1, all bits set, gives opaque white.
        if (this.screenlight.blackPhase.booleanValue()) {
            this.screenlight.screenLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
        } else {
            this.screenlight.screenLayout.setBackgroundColor(-1);
        }
    }
}
