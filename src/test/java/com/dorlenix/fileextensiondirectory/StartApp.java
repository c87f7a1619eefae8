/*
 * Launches MainActivity and prints its title, up to 100 drawer rows and the first 10 main-list
 * rows as text; texts is also how MainActivityTest reads rows.
 */
package com.dorlenix.fileextensiondirectory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: builds MainActivity under Robolectric and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		System.out.println("Drawer:");
		print((ListView) activity.findViewById(R.id.drawer), 100);
		System.out.println("List:");
		print((ListView) activity.findViewById(android.R.id.list), 10);
	}

	private static void print(ListView list, int max) {
		ListAdapter adapter = list.getAdapter();
		// Rows come straight from the adapter, not from the laid-out list, so none need to be on
		// screen.
		for (int i = 0; i < Math.min(max, adapter.getCount()); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println("  " + texts(row).trim());
		}
	}

	/**
	 * Joins every TextView's text under view depth-first, each followed by two spaces, so "Image"
	 * and "7" give "Image  7  "; other views add nothing.
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "  ";
		}
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}
}
