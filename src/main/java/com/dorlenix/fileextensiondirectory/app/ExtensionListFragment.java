/*
 * Lists extensions of the file type named by the "selectedType" argument, sorted, with an empty
 * string used when that argument is absent. When "selectedExtension" is given, it records that
 * entry's index in the sorted list. BaseListFragment reads this through getScrollToIndex to scroll
 * to and select the entry in two-pane mode. Search results reset the index to the first row.
 */
package com.dorlenix.fileextensiondirectory.app;

import com.dorlenix.fileextensiondirectory.R;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchCondition;
import com.dorlenix.fileextensiondirectory.data.Extension.SearchField;
import com.dorlenix.fileextensiondirectory.data.ExtensionData;

import java.util.ArrayList;
import java.util.Collections;

public class ExtensionListFragment extends BaseListFragment {

	/**
	 * Index into the sorted list, read by the base class right after each load.
	 */
	private int scrollToIndex = 0;

	public ExtensionListFragment() {
		
	}
	
	@Override
	public ArrayList<Extension> getDataSource() {
		String fileType = "";
		
		if (getArguments().containsKey("selectedType")) {
			fileType = getArguments().getString("selectedType");
		}
		
		ArrayList<Extension> extensions = ExtensionData.getExtensionList(fileType);
		Collections.sort(extensions);

		// If the id is third in the sorted list, index ends at 2. If it is missing, the loop ends
		// with index equal to size and falls back to 0.
		if (getArguments().containsKey("selectedExtension")) {
			int index = 0;
			String extID = getArguments().getString("selectedExtension");
			for (Extension extension : extensions) {
				if (extension.getId().equals(extID)) {
					break;
				}
				index++;
			}
			
			if (index == extensions.size()) {
				index = 0;
			}
			
			scrollToIndex = index;
		}

		return extensions;
	}

	@Override
	public ArrayList<Extension> getFilteredDataSource(SearchField searchField,
			SearchCondition searchCondition, String searchValue) {
		ArrayList<Extension> result = new ArrayList<Extension>();

		String fileType = "";
		
		if (getArguments().containsKey("selectedType")) {
			fileType = getArguments().getString("selectedType");
		}

		for (Extension extension : ExtensionData.getExtensionList(fileType)) {
			if (extension.match(searchField, searchCondition, searchValue)) {
				result.add(extension);
			}
		}

		Collections.sort(result);
		
		// Filtered results always start from the first row.
		scrollToIndex = 0;

		return result;
	}
	
	@Override
	public int getScrollToIndex() {
		return scrollToIndex;
	}

	@Override
	public int getPluralResId() {
		return R.plurals.extensions;
	}

}
