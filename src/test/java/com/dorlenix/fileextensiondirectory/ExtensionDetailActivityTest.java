/*
 * Opens ExtensionDetailActivity with only an item-name extra: a known name given in any case shows
 * the details with the lowercase extension, while an unknown name leaves the details view GONE.
 */
package com.dorlenix.fileextensiondirectory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlenix.fileextensiondirectory.app.ExtensionDetailFragment;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtensionDetailActivityTest {

	/**
	 * Runs the full setup lifecycle, so the fragment's views exist when this returns.
	 */
	private ExtensionDetailActivity open(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionDetailActivity.class)
				.putExtra(ExtensionDetailFragment.ARG_ITEM_NAME, name);
		return Robolectric.buildActivity(ExtensionDetailActivity.class, intent).setup().get();
	}

	@Test
	public void itemNameShowsThatExtensionAndAnUnknownOneHidesTheDetails() {
		ExtensionData.setContext(RuntimeEnvironment.getApplication());
		ExtensionData.getExtensionList().clear();
		ExtensionDetailActivity details = open("PNG");
		assertEquals(View.VISIBLE, details.findViewById(R.id.item_detail).getVisibility());
		assertEquals("png", ((TextView) details.findViewById(R.id.tvExtension)).getText().toString());

		// "png2" merely begins with a known name, which shows the lookup does not match by prefix.
		assertEquals(View.GONE, open("png2").findViewById(R.id.item_detail).getVisibility());
	}
}
