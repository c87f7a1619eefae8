/*
 * Lists the favorite extensions sorted, and filters searches over the same favorites list. Every
 * row comes from the favorites list, so the per-row favorite star is turned off.
 */
package com.dorlenix.fileextensiondirectory.app;

import com.dorlenix.fileextensiondirectory.R;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchCondition;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchField;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteExtensionListFragment extends BaseListFragment {

	@Override
	public ArrayList<Extension> getDataSource() {
		ArrayList<Extension> extensions = ExtensionData.getFavoriteExtensionList();
		Collections.sort(extensions);

		return extensions;
	}

	@Override
	public ArrayList<Extension> getFilteredDataSource(SearchField searchField,
			SearchCondition searchCondition, String searchValue) {

		ArrayList<Extension> result = new ArrayList<Extension>();

		for (Extension extension : ExtensionData.getFavoriteExtensionList()) {
			if (extension.match(searchField, searchCondition, searchValue)) {
				result.add(extension);
			}
		}

		Collections.sort(result);

		return result;
	}

	@Override
	public int getPluralResId() {
		return R.plurals.extensions;
	}
	
	@Override
	public boolean showFavIcon() {
		return false;
	}
	
}
