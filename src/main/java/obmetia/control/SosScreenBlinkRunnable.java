/*
 * Plays the SOS pattern on the screen from a background thread: each pass posts a black-or-white
 * paint chosen by blackPhase, sleeps phaseDurations[phaseIndex], flips blackPhase and advances the
 * index. After the last duration, or on interrupt, running is cleared and the loop ends, with
 * phaseIndex reset to 0 only in the first case.
 */
package obmetia.control;

import com.fenletia.obmetia.SOSScreenlight;

public class SosScreenBlinkRunnable implements Runnable {
    public final SOSScreenlight screenlight;

    public SosScreenBlinkRunnable(SOSScreenlight sosScreenlight) {
        this.screenlight = sosScreenlight;
    }

    @Override
    public void run() {
        while (this.screenlight.running.booleanValue()) {
            this.screenlight.runOnUiThread(new SosScreenColorRunnable(this.screenlight));
            try {
                Thread.sleep(this.screenlight.phaseDurations[this.screenlight.phaseIndex]);
            } catch (InterruptedException unused) {
                this.screenlight.running = Boolean.valueOf(false);
            }
            this.screenlight.blackPhase = !this.screenlight.blackPhase.booleanValue();
            if (this.screenlight.phaseIndex < this.screenlight.phaseDurations.length - 1) {
                this.screenlight.phaseIndex++;
            } else {
                this.screenlight.running = Boolean.valueOf(false);
                this.screenlight.phaseIndex = 0;
            }
        }
    }
}
