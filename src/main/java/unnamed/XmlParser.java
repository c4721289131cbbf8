/*
 * Builds an XmlNode tree from XML bytes or a stream using kXML pull parsing. parseBytes drops a
 * leading byte order mark and hands the rest to parse. parse walks the events with current as the
 * open node: a start tag adds a child and descends into it, and an end tag climbs back to the
 * parent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class XmlParser {

	static String defaultText = "";
	public static XmlNode parse(InputStream in) {
		XmlNode current = new XmlNode();
		// An exception ends the walk where it stands, so the result is the first child of
		// whichever node was open, or null.
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(in,"UTF-8");
			int eventType = parser.getEventType();
			// Text is kept only between a start tag and the next end tag, so text after a closing
			// tag is dropped; a later text event replaces earlier text in the same node.
			boolean shouldGrab = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_DOCUMENT) {
					current = new XmlNode();
					current.root = true;
				} else if (eventType == XmlPullParser.START_TAG) {
					current = new XmlNode(current);
					current.setTag(parser.getName());
					shouldGrab = true;
				} else if (eventType == XmlPullParser.END_TAG) {
					current = current.getParent();
					shouldGrab = false;
				} else if (eventType == XmlPullParser.TEXT) {
					if (shouldGrab) {
						current.setText(parser.getText());
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {}
		// once the document is closed the walk is back at the document node; its first child is the root element
		return current.getChild(0);
	}

	public static XmlNode parseBytes(byte[] bytes) {
		XmlNode result;
		// Null or empty input gives an empty node, not null.
		if (bytes == null || bytes.length == 0) {
			result = new XmlNode();
		} else {
			InputStream in;
			byte[] dataToLoad;
			try {
				// strip a leading UTF-8 byte order mark
				boolean needsCorrecting = true;
				try {
					// Input shorter than three bytes throws here and is loaded unchanged.
					if ((bytes[0] & 255) != 239 || (bytes[1] & 255) != 187 || (bytes[2] & 255) != 191) {
						needsCorrecting = false;
					}
				} catch (Exception e) {
					needsCorrecting = false;
				}
				if (!needsCorrecting) {
					dataToLoad = bytes;
				} else {
					byte[] raw = new byte[bytes.length];
					System.arraycopy(bytes, 0, raw, 0, bytes.length);
					
					dataToLoad = new byte[bytes.length - 3];
					try {
						System.arraycopy(raw, 3, dataToLoad, 0, dataToLoad.length);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				dataToLoad = bytes;
			}
			in = new ByteArrayInputStream(dataToLoad);
			result = parse(in);
		}
		return result;
	}
}
