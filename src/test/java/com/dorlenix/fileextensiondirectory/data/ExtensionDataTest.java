/*
 * Tests ExtensionData's static lookups over the data in the test application's database: the type
 * list and counts, id and name lookups, search by extension and by description under each
 * SearchCondition, and favorites kept through DatabaseHelper. Each test first points ExtensionData
 * at the application and empties its list, so it loads afresh.
 */
package com.dorlenix.fileextensiondirectory.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlenix.fileextensiondirectory.data.Extension.SearchCondition;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtensionDataTest {

	@Before
	public void freshData() {
		ExtensionData.setContext(RuntimeEnvironment.getApplication());
		ExtensionData.getExtensionList().clear();
	}

	private static List<String> names(List<Extension> extensions) {
		List<String> names = new ArrayList<String>();
		for (Extension e : extensions) {
			names.add(e.getExtension());
		}
		return names;
	}

	/**
	 * An empty type returns the whole list, types come strictly ascending ignoring case, and an
	 * uppercased type still returns exactly its own extensions, whose counts add up to the whole
	 * list.
	 */
	@Test
	public void typesAndLookups() {
		int all = ExtensionData.getExtensionList().size();
		assertEquals(all, ExtensionData.getExtensionList("").size());
		int counted = 0;
		// "" sorts before any non-empty name, so the first type passes the strict check.
		String previous = "";
		for (ExtensionType type : ExtensionData.getExtensionTypeList()) {
			assertTrue(previous.compareToIgnoreCase(type.getFileType()) < 0);
			previous = type.getFileType();
			List<Extension> ofType = ExtensionData.getExtensionList(type.getFileType().toUpperCase());
			assertEquals(type.getExtensionCount(), ofType.size());
			for (Extension e : ofType) {
				assertEquals(type.getFileType(), e.getFileType());
			}
			counted += type.getExtensionCount();
		}
		assertEquals(all, counted);
		assertTrue(ExtensionData.getExtensionTypeList().size() >= 6);

		// Name lookup ignores case but needs the whole name: "JPG" finds jpg while "jp" finds
		// nothing.
		Extension jpg = ExtensionData.getExtensionByName("JPG");
		assertEquals("jpg", jpg.getExtension());
		assertEquals(jpg, ExtensionData.getExtension(jpg.getId()));
		assertNull(ExtensionData.getExtension("no such id"));
		assertNull(ExtensionData.getExtensionByName("jp"));
	}

	/**
	 * All four conditions ignore case and return name order; a term longer than every name finds
	 * nothing, and a null term returns every extension.
	 */
	@Test
	public void findByExtensionUnderEachCondition() {
		assertEquals(List.of("pdf", "png", "pptx", "py"), names(ExtensionData.findByExtension(SearchCondition.STARTS_WITH, "P")));
		assertEquals(List.of("docx", "exe", "pptx", "txt", "xlsx", "xml"), names(ExtensionData.findByExtension(SearchCondition.CONTAINS, "x")));
		assertEquals(List.of("docx", "pptx", "xlsx"), names(ExtensionData.findByExtension(SearchCondition.ENDS_WITH, "X")));
		assertEquals(List.of("doc"), names(ExtensionData.findByExtension(SearchCondition.EXACT_MATCH, "Doc")));
		assertEquals(List.of(), names(ExtensionData.findByExtension(SearchCondition.CONTAINS, "docxx")));
		assertEquals(ExtensionData.getExtensionList().size(), ExtensionData.findByExtension(SearchCondition.CONTAINS, null).size());
	}

	/**
	 * The term is matched as one phrase ignoring case, so "ZIPPED xml" hits exactly docx, pptx and
	 * xlsx.
	 */
	@Test
	public void findByInfoSearchesDescriptionsIgnoringCase() {
		assertEquals(List.of("docx", "pptx", "xlsx"), names(ExtensionData.findByInfo(SearchCondition.CONTAINS, "ZIPPED xml")));
		assertEquals(List.of(), names(ExtensionData.findByInfo(SearchCondition.CONTAINS, "no such words")));
	}

	/**
	 * Adding an id twice stores it once, the database keeps insertion order while the list is in
	 * name order, and removing deletes only that row, leaving the unknown id.
	 */
	@Test
	public void favoritesAreStoredOnceAndSurviveAReload() {
		String zip = ExtensionData.getExtensionByName("zip").getId();
		String css = ExtensionData.getExtensionByName("css").getId();
		ExtensionData.addFavoriteExtension(zip);
		ExtensionData.addFavoriteExtension(zip);
		ExtensionData.addFavoriteExtension(css);
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(List.of(zip, css), db.getFavoriteExtensionList());
		// An id that names no extension is kept in the database but left out of the list.
		db.addFavoriteExtension("no such id");

		ExtensionData.getExtensionList().clear();
		ExtensionData.getExtensionList();
		assertEquals(List.of("css", "zip"), names(ExtensionData.getFavoriteExtensionList()));

		ExtensionData.removeFavoriteExtension(zip);
		assertEquals(List.of(css, "no such id"), db.getFavoriteExtensionList());
		assertEquals(List.of("css"), names(ExtensionData.getFavoriteExtensionList()));
	}
}
