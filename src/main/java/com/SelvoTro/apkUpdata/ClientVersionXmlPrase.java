/*
 * SAX handler for the update server's version file. startDocument makes a new info object,
 * characters collects text, and endElement stores the trimmed text through the setter that matches
 * the element name. Read getServeUpdateVersion after parsing; before any parse it returns null.
 */
package com.SelvoTro.apkUpdata;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the update server's version file:
 * &lt;update&gt;&lt;version/&gt;&lt;versionName/&gt;&lt;requestVersion/&gt;&lt;link/&gt;&lt;description/&gt;&lt;creationTime/&gt;&lt;/update&gt;
 */
public class ClientVersionXmlPrase extends DefaultHandler {
	private ClientVersionUpdataInfo mUpdataInfo = null;
	/**
	 * Text of the element being read; it is reset at every start and end tag.
	 */
	private StringBuilder mText = new StringBuilder();

	public ClientVersionUpdataInfo getServeUpdateVersion() {
		return mUpdataInfo;
	}

	@Override
	public void startDocument() {
		mUpdataInfo = new ClientVersionUpdataInfo();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at each start tag keeps the whitespace after the update tag out of the first
		// child's value.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Uses localName when the parser gives one, else qName, so it works with or without
		// namespace support. Names it does not know, such as update itself, are ignored.
		String name = (localName == null || localName.isEmpty()) ? qName : localName;
		String value = mText.toString().trim();
		if ("version".equals(name)) {
			mUpdataInfo.setVersion(value);
		} else if ("versionName".equals(name)) {
			mUpdataInfo.setVersionName(value);
		} else if ("requestVersion".equals(name)) {
			mUpdataInfo.setRequestVersion(value);
		} else if ("link".equals(name)) {
			mUpdataInfo.setLink(value);
		} else if ("description".equals(name)) {
			mUpdataInfo.setDescription(value);
		} else if ("creationTime".equals(name)) {
			mUpdataInfo.setCreationTime(value);
		}
		mText.setLength(0);
	}
}
