/*
 * Holds the pattern and playback state shared by the toggle listener and the blink runnable.
 * pattern defaults to the Morse SOS, patternIndex marks the current step, and running and flashOn
 * are playback flags that both start false.
 */
package com.fenletia.obmetia;

import android.widget.CompoundButton;

import obmetia.control.SosToggleListener;

/**
 * Plays SOS on the torch once per check of the toggle: SosToggleListener starts and stops it, and
 * SosBlinkRunnable plays the pattern on its own thread.
 */
public class SOSFlashlight extends TorchModeActivity {
	// Morse SOS in ms, starting lit: a dot lit 1 unit, a dash 3, dark 1 between signals and 3
	// between letters, with a unit of 200 ms.
	public static final int[] MORSE_SOS = { 200, 200, 200, 200, 200, 600, 600, 200, 600, 200, 600, 600, 200, 200, 200, 200, 200 };
	/**
	 * One pass lasts 5400 ms, and the odd length of 17 means the pass ends on a lit signal.
	 */
	public int[] pattern = MORSE_SOS;
	public int patternIndex;
	public Boolean running = false;
	public Boolean flashOn = false;

	@Override
	public CompoundButton.OnCheckedChangeListener createToggleListener() {
		return new SosToggleListener(this);
	}
}
