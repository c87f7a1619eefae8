/*
 * Robolectric tests of the main screen: the all-extensions list under its count header, the
 * navigation drawer and its counts, action-bar search, favorites set from the details, the row
 * context menu or the two-pane layout, and sharing. Helpers render adapter rows to text, drive the
 * drawer's slide by advancing the looper, and read MainActivity's private fields by reflection.
 */
package com.dorlenix.fileextensiondirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dorlenix.fileextensiondirectory.data.DatabaseHelper;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void freshData() {
		// ExtensionData keeps static lists; emptying the list makes the next use load from this
		// test's database, through the context that MainActivity sets.
		ExtensionData.setContext(RuntimeEnvironment.getApplication());
		ExtensionData.getExtensionList().clear();
		ExtensionData.setContext(null);
	}

	/**
	 * setup runs create, start and resume, so the list and drawer exist on return; the controller
	 * is kept to replay later lifecycle steps.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * type must be the class that declares the field, since getDeclaredField does not search
	 * superclasses; used for MainActivity's searchItem and opened and SearchView's query listener.
	 */
	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Runs the drawer's slide to its end, as drawing would. */
	private void settle() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Five 300 ms idles give the drawer's scroller 1.5 s of clock, computeScroll after each
		// moves it on, and the last idle runs whatever was posted once the slide ended.
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks every row, header rows included, whose text starts with entry and a space; texts puts
	 * two spaces after each label, so "Image" matches "Image  7  " but not a longer name beginning
	 * with Image.
	 */
	private void pickInDrawer(String entry) {
		View nav = activity.findViewById(R.id.drawer);
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(nav);
		settle();
		ListView navList = (ListView) nav;
		for (int i = 0; i < navList.getCount(); i++) {
			if (StartApp.texts(navList.getAdapter().getView(i, null, navList)).startsWith(entry + " ")) {
				shadowOf(navList).performItemClick(i);
			}
		}
		settle();
	}

	/**
	 * Renders the row afresh from the adapter and trims it; name and count stay joined by the two
	 * spaces texts adds, e.g. "Favorites  0".
	 */
	private String drawerRow(int position) {
		ListView navList = (ListView) activity.findViewById(R.id.drawer);
		return StartApp.texts(navList.getAdapter().getView(position, null, navList)).trim();
	}

	private ListView list() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Position 0 of the main list is a header TextView with the count, e.g. "7 extensions", so the
	 * row helpers start at 1.
	 */
	private String header() {
		return ((TextView) list().getAdapter().getView(0, null, list())).getText().toString();
	}

	private List<Extension> rows() {
		List<Extension> rows = new ArrayList<Extension>();
		for (int i = 1; i < list().getAdapter().getCount(); i++) {
			rows.add((Extension) list().getAdapter().getItem(i));
		}
		return rows;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Extension e : rows()) {
			names.add(e.getExtension());
		}
		return names;
	}

	private TextView empty() {
		return (TextView) activity.findViewById(android.R.id.empty);
	}

	/** The star of the row showing this extension. */
	private int starVisibility(String extension) {
		// Only laid-out child rows are searched, from child 1 after the header, by their text1
		// label.
		shadowOf(list()).populateItems();
		for (int i = 1; i < list().getChildCount(); i++) {
			View row = list().getChildAt(i);
			if (((TextView) row.findViewById(android.R.id.text1)).getText().toString().equals(extension)) {
				return row.findViewById(R.id.image2).getVisibility();
			}
		}
		throw new AssertionError(extension + " not shown");
	}

	/** Long-presses a list position and returns the context menu shown, or null when none is. */
	private AlertDialog longPress(int position) {
		// Reset so getLatestDialog cannot return an earlier press's dialog; pressing position 0,
		// the header, shows none.
		ShadowDialog.reset();
		shadowOf(list()).populateItems();
		list().getChildAt(position).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the entry whose text equals title, then idles so work the choice posts is done; an
	 * unknown title fails the test.
	 */
	private void choose(AlertDialog menu, String title) {
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				shadowOf(items).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private MenuItem searchItem() throws Exception {
		return (MenuItem) field(activity, MainActivity.class, "searchItem");
	}

	/**
	 * Passing true submits the query as the search key would; the idle lets the filtered list be
	 * shown.
	 */
	private void search(String query) throws Exception {
		((SearchView) searchItem().getActionView()).setQuery(query, true);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The drawable resource an ImageView was given, which tells the filled star from the empty
	 * one.
	 */
	private static int resId(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Default start: title "All Extensions", a header counting the whole list, names in
	 * case-insensitive order, and the first drawer rows; "Archive  6" ties the test to the loaded
	 * data.
	 */
	@Test
	public void startsWithAllExtensionsSortedUnderCountHeader() {
		start();
		int all = ExtensionData.getExtensionList().size();
		assertTrue(all >= 40);
		assertEquals("All Extensions", activity.getActionBar().getTitle().toString());
		assertEquals(all + " extensions", header());
		List<String> names = names();
		assertEquals(all, names.size());
		for (int i = 1; i < names.size(); i++) {
			assertTrue(names.get(i - 1) + " before " + names.get(i), names.get(i - 1).compareToIgnoreCase(names.get(i)) <= 0);
		}
		assertEquals("All Extensions  " + all, drawerRow(0));
		assertEquals("Favorites  0", drawerRow(1));
		assertEquals("Types", drawerRow(2));
		assertEquals("Archive  6", drawerRow(3));
	}

	/**
	 * Back closes the open drawer without finishing the activity, brings search back and stores
	 * OPENED_KEY; a type entry filters the list, while the "Types" header leaves the drawer open
	 * and the list as it was.
	 */
	@Test
	public void drawerSwitchesListsOnceClosed() throws Exception {
		start();
		// The preference is read in the background from onResume.
		for (int i = 0; i < 100 && field(activity, MainActivity.class, "opened") == null; i++) {
			Thread.sleep(20);
		}
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View nav = activity.findViewById(R.id.drawer);
		drawer.openDrawer(nav);
		settle();
		assertFalse(searchItem().isVisible());
		activity.onBackPressed();
		settle();
		assertFalse(drawer.isDrawerOpen(nav));
		assertFalse(activity.isFinishing());
		assertTrue(searchItem().isVisible());
		assertTrue(activity.getPreferences(0).getBoolean("OPENED_KEY", false));

		pickInDrawer("Image");
		assertFalse(drawer.isDrawerOpen(nav));
		assertEquals("Image", activity.getActionBar().getTitle().toString());
		assertEquals("7 extensions", header());
		for (Extension e : rows()) {
			assertEquals("Image", e.getFileType());
		}

		pickInDrawer("Types");
		assertTrue(drawer.isDrawerOpen(nav));
		activity.onBackPressed();
		settle();
		assertEquals("Image", activity.getActionBar().getTitle().toString());
		assertEquals(7, rows().size());

		pickInDrawer("Favorites");
		assertEquals("Favorites", activity.getActionBar().getTitle().toString());
		assertEquals(View.VISIBLE, empty().getVisibility());
		assertEquals(activity.getString(R.string.label_no_records), empty().getText().toString());
	}

	/**
	 * List position 3 is rows().get(2) because of the header; its intent carries item_id and
	 * two_pane false, and a star toggled on the details reaches the database, ExtensionData after
	 * a reload, the drawer count and the list's star once MainActivity resumes.
	 */
	@Test
	public void rowOpensDetailsWhoseStarIsStoredAndShownBack() throws Exception {
		start();
		Extension picked = rows().get(2);
		shadowOf(list()).performItemClick(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExtensionDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(picked.getId(), intent.getStringExtra("item_id"));
		assertFalse(intent.getBooleanExtra("two_pane", true));
		// Stopped as if covered by the details, so restart().resume() later replays the return to
		// the list.
		controller.pause().stop();

		ExtensionDetailActivity details = Robolectric.buildActivity(ExtensionDetailActivity.class, intent).setup().get();
		assertEquals(picked.getExtension(), ((TextView) details.findViewById(R.id.tvExtension)).getText().toString());
		String info = ((TextView) details.findViewById(R.id.tvExtensionInfo)).getText().toString();
		assertEquals("File Type: " + picked.getFileType() + "\nAdditional Info: " + picked.getFileInfo(), info);
		ImageView star = (ImageView) details.findViewById(R.id.ivFavorite);
		assertEquals(R.drawable.ic_action_rating_not_important, resId(star));

		star.performClick();
		assertEquals(R.drawable.ic_action_rating_important, resId(star));
		assertTrue(new DatabaseHelper(details).getFavoriteExtensionList().contains(picked.getId()));
		// Emptying and reading the list again reloads favorites, so the id must have been stored
		// in the database.
		ExtensionData.getExtensionList().clear();
		ExtensionData.getExtensionList();
		assertTrue(ExtensionData.getFavoriteExtensionIds().contains(picked.getId()));

		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("Favorites  1", drawerRow(1));
		assertEquals(View.VISIBLE, starVisibility(picked.getExtension()));
		assertEquals(View.GONE, starVisibility(rows().get(0).getExtension()));

		star.performClick();
		assertEquals(R.drawable.ic_action_rating_not_important, resId(star));
		assertTrue(new DatabaseHelper(details).getFavoriteExtensionList().isEmpty());
	}

	/**
	 * The header gives no context menu; a row's menu has two entries, a favorite toggle whose
	 * label follows the state and Share, which wraps an ACTION_SEND of extension, newline and info
	 * in a chooser.
	 */
	@Test
	public void rowContextMenuTogglesFavoriteAndShares() {
		start();
		assertNull(longPress(0));

		Extension first = rows().get(0);
		AlertDialog menu = longPress(1);
		assertEquals(2, menu.getListView().getCount());
		choose(menu, "Add to Favorites");
		assertTrue(ExtensionData.getFavoriteExtensionIds().contains(first.getId()));
		assertEquals("Favorites  1", drawerRow(1));
		assertEquals(View.VISIBLE, starVisibility(first.getExtension()));

		choose(longPress(1), "Remove from Favorites");
		assertFalse(ExtensionData.getFavoriteExtensionIds().contains(first.getId()));
		assertEquals(View.GONE, starVisibility(first.getExtension()));

		choose(longPress(1), "Share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(first.getExtension() + "\n" + first.getFileInfo(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Favorites lists only added ids in name order, css before zip though added later, with no row
	 * star shown; removing one drops its row at once, and removing the last hides the list behind
	 * the no-records text.
	 */
	@Test
	public void favoritesListShrinksAsFavoritesAreRemoved() throws Exception {
		start();
		ExtensionData.addFavoriteExtension(ExtensionData.getExtensionByName("zip").getId());
		ExtensionData.addFavoriteExtension(ExtensionData.getExtensionByName("css").getId());
		pickInDrawer("Favorites");
		assertEquals("2 extensions", header());
		assertEquals(List.of("css", "zip"), names());
		assertEquals(View.GONE, starVisibility("css"));

		// Search narrows the favorites only; collapsing the search view brings back all of them.
		search("Z");
		assertEquals(List.of("zip"), names());
		searchItem().collapseActionView();
		assertEquals(List.of("css", "zip"), names());

		choose(longPress(1), "Remove from Favorites");
		assertEquals(List.of("zip"), names());
		assertEquals("1 extension", header());
		assertEquals("Favorites  1", drawerRow(1));

		choose(longPress(1), "Remove from Favorites");
		assertEquals("0 extensions", header());
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, empty().getVisibility());
		assertEquals(activity.getString(R.string.label_no_records), empty().getText().toString());
	}

	/**
	 * Search matches anywhere in the extension, ignoring case, within the list shown: "PD" leaves
	 * pdf, "zzz" shows the none-found text, and "P" inside Image gives bmp, jpg, png and webp.
	 */
	@Test
	public void searchFiltersTheCurrentList() throws Exception {
		start();
		int all = rows().size();
		search("PD");
		assertEquals(List.of("pdf"), names());
		// Closing the drawer on the entry already shown keeps the filtered list.
		pickInDrawer("All Extensions");
		assertEquals(List.of("pdf"), names());

		search("zzz");
		assertEquals(View.VISIBLE, empty().getVisibility());
		assertEquals(activity.getString(R.string.label_none_found), empty().getText().toString());

		// SearchView itself passes on no empty submit; the app's listener reloads on one.
		SearchView view = (SearchView) searchItem().getActionView();
		((SearchView.OnQueryTextListener) field(view, SearchView.class, "mOnQueryChangeListener")).onQueryTextSubmit("");
		assertEquals(all, rows().size());

		search("p");
		searchItem().expandActionView();
		searchItem().collapseActionView();
		assertEquals(all, rows().size());

		pickInDrawer("Image");
		search("P");
		assertEquals(List.of("bmp", "jpg", "png", "webp"), names());
	}

	/**
	 * With the large qualifier the details sit beside the list: the first row shows at start, a
	 * click shows another in place, and starring it updates the list's star and the drawer count
	 * without leaving the screen.
	 */
	@Test
	@Config(qualifiers = "large")
	public void twoPaneShowsDetailsBesideTheList() {
		start();
		TextView shown = (TextView) activity.findViewById(R.id.tvExtension);
		assertEquals(rows().get(0).getExtension(), shown.getText().toString());

		Extension picked = rows().get(4);
		shadowOf(list()).performItemClick(5);
		ShadowLooper.idleMainLooper();
		assertEquals(picked.getExtension(), ((TextView) activity.findViewById(R.id.tvExtension)).getText().toString());

		ImageView star = (ImageView) activity.findViewById(R.id.ivFavorite);
		star.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.ic_action_rating_important, resId(star));
		assertEquals(View.VISIBLE, starVisibility(picked.getExtension()));
		assertEquals("Favorites  1", drawerRow(1));
	}

	/**
	 * moveToExtensionList shows the id in the detail pane, and from another list such as Audio it
	 * first switches back to All Extensions.
	 */
	@Test
	@Config(qualifiers = "large")
	public void moveToExtensionListPreselectsIt() {
		start();
		activity.moveToExtensionList(ExtensionData.getExtensionByName("png").getId());
		ShadowLooper.idleMainLooper();
		assertEquals("png", ((TextView) activity.findViewById(R.id.tvExtension)).getText().toString());
		pickInDrawer("Audio");
		activity.moveToExtensionList(ExtensionData.getExtensionByName("png").getId());
		ShadowLooper.idleMainLooper();
		assertEquals("All Extensions", activity.getActionBar().getTitle().toString());
		assertEquals("png", ((TextView) activity.findViewById(R.id.tvExtension)).getText().toString());
	}
}
