/*
 * Shows the preferences from the settings XML resource, applying the light theme with dark action
 * bar before super.onCreate.
 */
package com.galtanix.diycommon;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.galtanix.babydiy.R;

public class SettingsActivity extends SherlockPreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);
	}
}
