package com.dorlenix.fileextensiondirectory.xml;

import android.content.Context;
import android.util.Log;

import com.dorlenix.fileextensiondirectory.R;
import com.dorlenix.fileextensiondirectory.data.Extension;
import com.dorlenix.fileextensiondirectory.data.ExtensionType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class for local Extension maintained in XML files.
 *
 */
public class ExtensionXmlParser {

	/**
	 * Inner class for handling the items from the XML file for the
	 * extension data
	 */
	private class ExtensionXmlHandler extends DefaultHandler {

		/**
		 * These fields are created in startDocument and are null before parsing starts.
		 */
		private ArrayList<Extension> extensionlist;
        private HashMap<String,ExtensionType> typelist;
        private Extension currentExtension;
		private StringBuilder builder;

		public ExtensionXmlHandler() {
			super();
		}

        public ArrayList<Extension> getExtensionList() {
            return this.extensionlist;
		}

        public ArrayList<ExtensionType> getExtensionTypeList() {
            // A copy of the map values in HashMap order, which is undefined. ExtensionData sorts
            // the result.
            return new ArrayList<>(this.typelist.values());
        }

		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one element's text in several chunks, so the text is collected here
			// and read in endElement.
			builder.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
			// Text before the first ExtensionInfo is ignored, and the builder is cleared at that
			// element's start.
			if (this.currentExtension != null) {
                if (localName.equalsIgnoreCase("Id")) {
                    currentExtension.setId(builder.toString().trim());
                } else if (localName.equalsIgnoreCase("Extension")) {
                    currentExtension.setExtension(builder.toString().trim());
                } else if (localName.equalsIgnoreCase("Type")) {
                    currentExtension.setFileType(builder.toString().trim());
                } else if (localName.equalsIgnoreCase("Description")) {
                    currentExtension.setFileInfo(builder.toString().trim());
                } else if (localName.equalsIgnoreCase("ExtensionInfo")) {
                    // An extension is stored only when its closing ExtensionInfo tag is seen,
                    // after its child fields are set.
                    extensionlist.add(currentExtension);
					// add current extension info
					if (!typelist.containsKey(currentExtension.getFileType())) {
						// One ExtensionType is created per distinct file type on first sight. For
						// example, three "Image" extensions give one type with a count of 3.
						typelist.put(currentExtension.getFileType(),new ExtensionType(currentExtension.getFileType()));
					}
					// count number of extensions for the ExtensionType object
					ExtensionType type = typelist.get(currentExtension.getFileType());
					type.setExtensionCount(type.getExtensionCount() +1);
                }
				// Cleared after every closing tag so the next element starts empty. Whitespace
				// between tags collects here and is removed by trim().
				builder.setLength(0);
			}
		}

		public void startDocument() throws SAXException {
			super.startDocument();
			// Fresh collections for each document, so a second parse does not add to old results.
			this.extensionlist = new ArrayList<>();
            this.typelist = new HashMap<>();
            this.builder = new StringBuilder();
		}

		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if (localName.equalsIgnoreCase("ExtensionInfo")) {
				currentExtension = new Extension();
				// Discards whitespace collected before this element so it does not reach the first
				// child field.
				builder.setLength(0);
			}
		}

	}
	
	// context of the Activity
	private Context context = null;

	// Extension tag in XMl file
    private ArrayList<Extension> extensions;

    // ExtensionType tag in XMl file
    private ArrayList<ExtensionType> types;
    
	// InpuStream to hold the content of the XML file
	private InputStream is = null;

	// Flag whether the InputStream has been parsed
	private boolean parsed = false;

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            the Context needed for reading the data
	 */
	public ExtensionXmlParser(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the internal is value
	 * 
	 * @return InputStream with xml content
	 */
	private InputStream getInputStream() {
		return is;
	}

	/**
	 * Opens the extensions xml file in the raw folder
	 * 
	 */
	protected void getData() {

        is = context.getResources().openRawResource(R.raw.extensions);
	}

	/**
	 * Parses the XML file for tags Extension. If the XML file has already
	 * been read and parsed, it just returns the data read last time to avoid
	 * unnecessary parsing
	 * 
	 * @return List<Extension> the list of Extension
	 */

    public ArrayList<Extension> parseExtensionList() {

		// Both list getters share one parse, and the data is reused once parsing has succeeded.
		if (!parsed) {
            parse();
		}
        return extensions;
	}

    /**
     * Parses the XML file for tags Extension. If the XML file has already
     * been read and parsed, it just returns the data read last time to avoid
     * unnecessary parsing
     *
     * @return List<ExtensionType> the list of ExtensionType
     */

    public ArrayList<ExtensionType> parseExtensionTypeList() {

        if (!parsed) {
            parse();
        }
        return types;
    }


    /**
     * Parses the XML file and stores the extensions and extension types
     *
     */
	private void parse() {
		
		// set data
		getData();
		
		ExtensionXmlHandler handler = new ExtensionXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
		try {
			SAXParser parser = factory.newSAXParser();
			parser.parse(getInputStream(), handler);
			this.extensions = handler.getExtensionList();
            this.types = handler.getExtensionTypeList();
            // Set only after a successful parse, so a failure leaves it false and the next call
            // parses again.
            parsed = true;
		} catch (Exception e) {
			Log.e("XML Parser", "error", e);
			// A parse failure is logged and rethrown unchecked, so the calling list getter fails
			// instead of returning an empty list.
			throw new RuntimeException(e);
		}
	}

}
