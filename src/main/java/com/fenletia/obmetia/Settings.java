/*
 * Each check box is bound to its preference key through its tag, so a single onCheckedChanged
 * serves all five. The seek bar writes ShakeSpeed on every move. The two text fields go through
 * storeWholeNumber only in onPause.
 */
package com.fenletia.obmetia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the preferences file "Settings" that the main screen reads. Switches and the shake speed
 * are stored as they change; the two millisecond values are stored when the screen is left, and
 * only when they are whole numbers.
 */
public class Settings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	public static final String[] SWITCH_KEYS = { "KeepScreenOn", "BatteryTemperature", "BatteryLevel", "Shake", "Proximity" };
	/**
	 * Parallel to SWITCH_KEYS: index i pairs a check box with its key, so both arrays must keep
	 * the same length and order.
	 */
	public static final int[] SWITCH_IDS = { R.id.settings_keep_screen_on, R.id.settings_battery_temperature,
			R.id.settings_battery_level, R.id.settings_shake, R.id.settings_proximity };

	public SharedPreferences preferences;
	public EditText shakePauseText;
	public EditText delayText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		preferences = getSharedPreferences("Settings", MODE_PRIVATE);
		for(int i = 0; i < SWITCH_KEYS.length; i++) {
			CheckBox box = (CheckBox) findViewById(SWITCH_IDS[i]);
			// A missing key reads as true, so every switch starts checked on a fresh install;
			// setting the state before the listener is attached keeps loading from writing it
			// back.
			box.setChecked(preferences.getBoolean(SWITCH_KEYS[i], true));
			box.setTag(SWITCH_KEYS[i]);
			box.setOnCheckedChangeListener(this);
		}
		SeekBar shakeSpeed = (SeekBar) findViewById(R.id.settings_shake_speed);
		// Set before the listener is attached, so showing the stored value does not store it
		// again; 30 is the default speed.
		shakeSpeed.setProgress(preferences.getInt("ShakeSpeed", 30));
		shakeSpeed.setOnSeekBarChangeListener(this);
		shakePauseText = (EditText) findViewById(R.id.settings_shake_pause);
		// These 2000 ms defaults match what CameraView and TorchModeActivity fall back to for
		// DelayValue.
		shakePauseText.setText(preferences.getString("ShakePausaValue", "2000"));
		delayText = (EditText) findViewById(R.id.settings_delay);
		delayText.setText(preferences.getString("DelayValue", "2000"));
	}

	@Override
	public void onPause() {
		super.onPause();
		storeWholeNumber("ShakePausaValue", shakePauseText.getText().toString());
		storeWholeNumber("DelayValue", delayText.getText().toString());
	}

	// The main screen reads these with Integer.parseInt, so text it can't read is not stored.
	public void storeWholeNumber(String key, String text) {
		try {
			// Parsed only to see whether it throws. "1500" passes and is stored, while "", "1.5"
			// or a number beyond int range throws, and the earlier value stays.
			Integer.parseInt(text);
			preferences.edit().putString(key, text).apply();
		} catch(NumberFormatException e) {
			
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		preferences.edit().putBoolean((String) button.getTag(), isChecked).apply();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preferences.edit().putInt("ShakeSpeed", progress).apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
