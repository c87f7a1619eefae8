package com.dorlenix.fileextensiondirectory.data;

import android.content.Context;

import com.dorlenix.fileextensiondirectory.data.Extension.SearchCondition;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchField;
import com.dorlenix.fileextensiondirectory.xml.ExtensionXmlParser;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class for connecting to data management and handling.
 *
 */
public class ExtensionData {

	// context of the Activity
	private static Context context = null;

	// ExtensionList list with all supported Extensions
	private static ArrayList<Extension> extensionlist = new ArrayList<>();
	// ExtensionTypeList with all extension types
	private static ArrayList<ExtensionType> typelist = new ArrayList<>();

	// favorite Extension for quick access
	private static ArrayList<String> favextensionlist = new ArrayList<>();

	// database for fav extension (sqlite)
	private static DatabaseHelper dh;

	/**
	 * Sets the context.
	 * 
	 * @param context
	 *            the current Context
	 */
	public static void setContext(Context context) {
		// This must be set before the first list access, because loading uses it to open the raw
		// XML resource and the database.
		ExtensionData.context = context;
	}

	/**
	 * Returns the full ExtensionList.
	 *
	 * @return list of Extension
	 */
	public static ArrayList<Extension> getExtensionList() {
		// Loads lazily on first use, and again whenever the list is empty. An empty parse result
		// therefore triggers a new load on every call.
		if (extensionlist == null) {
			loadExtensionList();
		} else if (extensionlist.size() == 0) {
			loadExtensionList();
		}
		return extensionlist;
	}

	/**
	 * Returns all matching extension for a type. If the type is not set it returns a list with all extension
	 * 
	 * @return list of Extension
	 */
	public static ArrayList<Extension> getExtensionList(String type) {
		// An empty type returns every extension. A null type throws a NullPointerException.
		return (type.equals("") ? getExtensionList() :
				filterExtensions(SearchField.TYPE, SearchCondition.EXACT_MATCH, type, false));
	}

	/**
	 * Returns the full ExtensionTypeList.
	 * 
	 * @return list of ExtensionType
	 */
	public static ArrayList<ExtensionType> getExtensionTypeList() {
		// Loading fills both lists at once, so an empty extension list is what triggers a reload
		// here.
		if (typelist == null) {
			loadExtensionList();
		} else if (extensionlist.size() == 0) {
			loadExtensionList();
		}
		return typelist;
	}

	/**
	 * Returns the data from one Extension for display
	 * 
	 * @param id
	 *            Extension ID
	 * @return the Extension or null if not found
	 */
	public static Extension getExtension(String id) {
		Extension extension = null;
		// Stops at the first hit, so if an id appears twice, the one earliest in sorted order
		// wins.
		ArrayList<Extension> filteredExtensionList = filterExtensions(SearchField.ID, SearchCondition.EXACT_MATCH, id, true);
		if (filteredExtensionList.size() > 0) extension = filteredExtensionList.get(0);
		return extension;
	}

	/**
	 * Returns the data from one Extension for display
	 * 
	 * @param extensionName
	 *            Extension name
	 * @return the Extension or null if not found
	 */
	public static Extension getExtensionByName(String extensionName) {
		Extension extension = null;
		// Exact name match ignoring case, so "JPG" finds "jpg". The first hit in sorted order is
		// returned.
		ArrayList<Extension> filteredExtensions = filterExtensions(SearchField.EXT, SearchCondition.EXACT_MATCH, extensionName, true);
		if (filteredExtensions.size() > 0) extension = filteredExtensions.get(0);
		return extension;
	}

	/**
	 * Returns all Extension holding the search string
	 * 
	 * @param condition
	 *            search condition
	 * @param text
	 *            search string
	 * @return final List for display
	 */
	public static ArrayList<Extension> findByExtension(SearchCondition condition, String text) {
		return filterExtensions(SearchField.EXT, condition, text, false);
	}
	
	/**
	 * Returns all Extension holding the search string
	 * 
	 * @param condition
	 *            search condition
	 * @param comment
	 *            search string
	 * @return final List for display
	 */
	public static ArrayList<Extension> findByInfo(SearchCondition condition, String comment) {
		return filterExtensions(SearchField.INFO, condition, comment, false);
	}
	

	/**
	 * Return the favorite Extension ids
	 * 
	 * @return the current favorite Extension ids
	 */
	public static ArrayList<String> getFavoriteExtensionIds() {
		// Returns the live list, so changes made by callers are not written to the database.
		return favextensionlist;
	}

	/**
	 * Return the favorite Extension 
	 * 
	 * @return the current favorite Extension
	 */
	public static ArrayList<Extension> getFavoriteExtensionList() {
		ArrayList<Extension> fextensionlist = new ArrayList<>();
		// Favorite ids with no loaded extension are skipped without notice.
		for (String favExtensionId : getFavoriteExtensionIds()) {
			Extension favExtension = getExtension(favExtensionId);
			// set favorite extension
			if (favExtension != null) {
				fextensionlist.add(favExtension);
			}
		}
		// The result is ordered by extension name ignoring case, not by the order favorites were
		// added.
		Collections.sort(fextensionlist);
		return fextensionlist;
	}
	
	/**
	 * Adds a favorite Extension to the list
	 * 
	 * @param favExtensionId
	 *            new favorite Extension id
	 */
	public static void addFavoriteExtension(String favExtensionId) {
		// The in-memory list is the only duplicate check before the database insert. dh exists
		// only after a list has been loaded, so a load must come first.
		if (!favextensionlist.contains(favExtensionId)) {
			favextensionlist.add(favExtensionId);
			dh.addFavoriteExtension(favExtensionId);
		}
	}

	/**
	 * Removes a currently loaded extension from the list of favorite extension
	 * 
	 * @param favExtensionId
	 *            deletes the extension from the FavoriteList
	 */
	public static void removeFavoriteExtension(String favExtensionId) {
		if (favextensionlist.contains(favExtensionId)) {
			// The list removes only the first occurrence, while the database deletes every row
			// with this id.
			favextensionlist.remove(favExtensionId);
			dh.removeFavoriteExtension(favExtensionId);
		}
	}

	/**
	 * Filters the list with extension and returns all found items
	 *
	 * @param field			    The field of the Extension which should be matched against
	 * @param condition 		The condition used for array elements
	 * @param search            The search for a extension
	 * @param quitWhenFirstFound quits the for loop when first item has been found
	 * @return                  The Extension list to display
	 */
	private static ArrayList<Extension> filterExtensions(SearchField field, SearchCondition condition,
	                                                 String search, boolean quitWhenFirstFound) {
		if (extensionlist == null) {
			loadExtensionList();
		} else if (extensionlist.size() == 0) {
			loadExtensionList();
		}
		ArrayList<Extension> filteredExtensionList = new ArrayList<>();
		// Results keep the sorted order of the extension list.
		for (Extension extension : extensionlist) {
			if (extension.match(field, condition, search)) {
				filteredExtensionList.add(extension);
				if (quitWhenFirstFound) break;
			}
		}
		return filteredExtensionList;
	}

	/**
	 * Loads the default Extension XML File
	 *
	 */
	private static void loadExtensionList() {
		// get Extension from ExtensionXmlParser
		ExtensionXmlParser parser = new ExtensionXmlParser(context);
		// A new parser is created on every load, so the XML is read and parsed again each time.
		extensionlist = parser.parseExtensionList();
		Collections.sort(extensionlist);
		// The parser caches its first parse, so this call does not read the XML a second time.
		typelist = parser.parseExtensionTypeList();
		Collections.sort(typelist);
		
		// get favExtensions
		favextensionlist.clear();

		// get database
		dh = new DatabaseHelper(context);
		// Replaces the in-memory favorites with what the database holds.
		favextensionlist = dh.getFavoriteExtensionList();
	}
}
