/*
 * Holds a file type's name with a count of its extensions; the count starts at 0 and is set after
 * construction, and instances sort case-insensitively by name.
 */
package com.dorlenix.fileextensiondirectory.data;

/**
 * Class for a file type and the number of extensions of that type.
 *
 */
public class ExtensionType implements Comparable<ExtensionType> {

	// Filetype: the name of the type
	private final String fileType;

	// number of extensions of this type
	private int extensionCount = 0;

	public ExtensionType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public int getExtensionCount() {
		return extensionCount;
	}

	public void setExtensionCount(int extensionCount) {
		this.extensionCount = extensionCount;
	}

	/**
	 * Names differing only in case, such as "image" and "Image", compare as 0, so neither sorts
	 * first.
	 */
	@Override
	public int compareTo(ExtensionType another) {
		// Sorted by name ignoring case, like Extension.
		return getFileType().compareToIgnoreCase(another.getFileType());
	}

}
