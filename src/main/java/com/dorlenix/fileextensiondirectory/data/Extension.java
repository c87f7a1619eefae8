package com.dorlenix.fileextensiondirectory.data;

/**
 * Class for extension data.
 *
 */
public class Extension implements Comparable<Extension> {

	// ID of the Extension
	private String id;

	// Extension: the Extension itself
	private String extension;

	// Filetype: the descripted filetype of the Extension
	private String fileType;
	
	// more file information
	private String fileInfo;

	/**
	 * Returns the ID of the Extension
	 * 
	 * @return the ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the ID for the Extension
	 * 
	 * @param id
	 *            a not null ID for the Extension
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the Extension
	 * 
	 * @return the Extension data
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * Sets the Extension
	 * 
	 * @param extension
	 *            a not null Extension
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Returns the filetype
	 * 
	 * @return the current filetype
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * Sets the file type
	 * 
	 * @param filetype
	 *            a not null file type
	 */
	public void setFileType(String filetype) {
		this.fileType = filetype;
	}

	public String getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(String fileInfo) {
		this.fileInfo = fileInfo;
	}

	/**
	 * Return whether the given field of this {@link Extension} object is
	 * exactly the same as the search string passed to us
	 * 
	 * @param field
	 * @param search
	 * @return true if it matches
	 */
	public boolean match(SearchField field, String search) {
		// Shorthand for an EXACT_MATCH search.
		return match(field, SearchCondition.EXACT_MATCH, search);
	}

	/**
	 * Return whether the given field of this {@link Extension} object matches
	 * the passed in String according to the search condition
	 * 
	 * @param field
	 * @param searchCondition
	 * @param search
	 * @return true if it matches
	 */
	public boolean match(SearchField field, SearchCondition searchCondition,
			String search) {
		boolean result = false;

		// A null search matches every extension, so a null filter returns the whole list.
		if (search == null) {
			return true;
		}

		int textlength = search.trim().length();

		String query = search.toLowerCase().trim();

		if (field == SearchField.EXT) {
			// A search longer than the extension cannot match under any condition, so the
			// comparison is skipped and the result stays false.
			if (textlength <= getExtension().length()) {
				// Any condition other than the three named ones, EXACT_MATCH included, falls
				// through to a case-insensitive equality test.
				result = searchCondition == SearchCondition.STARTS_WITH ? getExtension()
						.toLowerCase()
						.startsWith(query)
						: searchCondition == SearchCondition.CONTAINS ? getExtension()
								.toLowerCase()
								.contains(query)
								: searchCondition == SearchCondition.ENDS_WITH ? getExtension()
										.toLowerCase()
										.endsWith(query)
										: getExtension().equalsIgnoreCase(
												query);
			}
		} else if (field == SearchField.TYPE) {
			// TYPE and ID are always compared for exact equality, ignoring case, whatever
			// condition is passed.
			result = getFileType().toLowerCase().equals(query);
		} else if (field == SearchField.ID) {
			result = getId().toLowerCase().equals(query);
		} else if (field == SearchField.INFO) {
			result = getFileInfo().toLowerCase().contains(query);
		}

		return result;
	}

	public static enum SearchCondition {
		STARTS_WITH, CONTAINS, ENDS_WITH, EXACT_MATCH;
		/**
		 * Names match ignoring case. An unknown or null name yields EXACT_MATCH.
		 */
		public static SearchCondition forName(String name) {
			SearchCondition cur = EXACT_MATCH;
			for (SearchCondition current : SearchCondition.values()) {
				if (current.name().equalsIgnoreCase(name)) {
					cur = current;
					break;
				}
			}
			return cur;
		}
	}

	public static enum SearchField {
		ID, TYPE, EXT, INFO;
	}

	@Override
	public int compareTo(Extension another) {
		// Sorting ignores case, so "PDF" and "pdf" compare equal. Both extensions must be
		// non-null.
		return getExtension().compareToIgnoreCase(another.getExtension());
	}

}
