/*
 * Shows only a dialog, with no layout of its own, saying whether the device reports the
 * camera-flash feature. The dialog's OK button hands control to FlashtestDialogClickListener,
 * which receives this activity.
 */
package com.fenletia.obmetia;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import obmetia.control.FlashtestDialogClickListener;

/**
 * Tells in a dialog whether the device has an LED flash.
 */
public class Flashtest_Check extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(hasFlash ? R.string.LED_flash : R.string.no_LED_flash));
		builder.setPositiveButton(getString(R.string.ok), new FlashtestDialogClickListener(this));
		builder.show();
	}
}
