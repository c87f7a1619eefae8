/*
 * Checks that the main screen's about menu item starts AboutUsActivity, and that this screen shows
 * the app name, version and developer line plus three link rows, each with its expected icon and
 * each opening its address through ACTION_VIEW.
 */
package com.dorlenix.fileextensiondirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import com.dorlenix.fileextensiondirectory.data.ExtensionData;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	private static String text(AboutUsActivity about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutMenuItemOpensTheAboutScreenAndItsLinks() {
		// Pointing ExtensionData at this application and emptying its static list makes
		// MainActivity load its data afresh instead of reusing an earlier test's list.
		ExtensionData.setContext(RuntimeEnvironment.getApplication());
		ExtensionData.getExtensionList().clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu is built by hand on a RoboMenu so its about item can be found and passed to
		// onOptionsItemSelected.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.about)));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		assertEquals(about.getString(R.string.app_name), text(about, R.id.tvTitle));
		assertEquals("Version 1.0", text(about, R.id.tvVersion));
		assertEquals("Developed by exampledev.example", text(about, R.id.tvDeveloper));

		ListView links = (ListView) about.findViewById(R.id.lvGroup1);
		// Lays out the rows so getChildAt returns real row views; before this the list has no
		// children.
		shadowOf(links).populateItems();
		int[] icons = { R.drawable.appicon, R.drawable.more, R.drawable.web };
		String[] uris = { "https://play.google.com/store/apps/details?id=com.dorlenix.fileextensiondirectory",
				"https://play.google.com/store/apps/developer?id=ExampleDev", "http://www.exampledev.example" };
		assertEquals(3, links.getCount());
		for (int i = 0; i < 3; i++) {
			ImageView icon = (ImageView) links.getChildAt(i).findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			// getNextStartedActivity removes the intent it returns, so each loop pass reads only
			// the one its own click started.
			shadowOf(links).performItemClick(i);
			Intent link = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(uris[i], link.getDataString());
		}
	}
}
