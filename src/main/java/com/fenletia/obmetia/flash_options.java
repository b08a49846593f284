/*
 * Has no layout of its own. onCreate builds an interstitial ad for the unit id in resources,
 * attaches the controller that reacts to its events, and starts the first load with a plain
 * request.
 */
package com.fenletia.obmetia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import obmetia.control.FlashOptionsAdController;

/**
 * Loads an interstitial when opened; FlashOptionsAdController loads the next one when it closes.
 */
public class flash_options extends AppCompatActivity {
	public InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
		interstitialAd.setAdListener(new FlashOptionsAdController(this));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
