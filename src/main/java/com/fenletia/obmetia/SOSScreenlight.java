/*
 * Screenlight variant whose onResume sets running and starts a new SosScreenBlinkRunnable thread,
 * while onPause clears running. The phase fields hold that thread's place in phaseDurations.
 */
package com.fenletia.obmetia;

import obmetia.control.SosScreenBlinkRunnable;

/**
 * Plays one pass of SOS on the whole screen, white for the signals and black between them, on a
 * thread of its own each time the screen is shown.
 */
public class SOSScreenlight extends Screenlight {
	// The same Morse SOS as on the torch, starting white.
	public int[] phaseDurations = SOSFlashlight.MORSE_SOS;
	public int phaseIndex;
	public Boolean running = false;
	public Boolean blackPhase = false;

	@Override
	public void onResume() {
		super.onResume();
		running = true;
		new Thread(new SosScreenBlinkRunnable(this)).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
	}
}
