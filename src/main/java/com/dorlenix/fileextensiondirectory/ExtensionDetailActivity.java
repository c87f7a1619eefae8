/*
 * Shows one extension's details full-screen: onCreate hands ExtensionData the application context
 * and, on a first start only, adds an ExtensionDetailFragment to the content view with the
 * intent's extras as its arguments.
 */
package com.dorlenix.fileextensiondirectory;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorlenix.fileextensiondirectory.app.ExtensionDetailFragment;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;

/**
 * Single-pane details: hosts an ExtensionDetailFragment whose arguments are the intent's extras.
 */
public class ExtensionDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExtensionData.setContext(getApplicationContext());

		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			ExtensionDetailFragment fragment = new ExtensionDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

}
