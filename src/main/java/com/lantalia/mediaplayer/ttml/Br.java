/*
 * Models a line-break inline element. After the Inline constructor runs, it reads attributes in
 * the TTML metadata namespace and then consumes child events up to the matching end tag, keeping
 * metadata and set animations in lazily created vectors. As text it always renders "<br>".
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Br extends Inline {
	protected Vector<Animation> animationTable;
	protected Vector<Metadata> metadataTable;

	protected Br(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super(xpp);
		String parentString = xpp.getName();
		parseExtraXML(xpp);

		// Attributes in the TTML metadata namespace are stored as a TTMAttribute.
		ttmAttribute = (TTMAttribute)Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#metadata");

		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.START_TAG) {
				String tag = xpp.getName();
				if (tag != null) {
					XML obj;
					// Tags that are neither metadata nor animation are passed over; their events
					// still run through this loop until the matching end tag.
					if (Metadata.isMetaData(tag)) {
						if (metadataTable == null)
							metadataTable = new Vector<Metadata>();
						obj = Metadata.parse(xpp);
						if (metadataTable != null && obj != null) metadataTable.add((Metadata)obj);
					} else if (Animation.isAnimation(tag)) {
						if (animationTable == null)
							animationTable = new Vector<Animation>();
						obj = Animation.parse(xpp);
						if (animationTable != null && obj != null) animationTable.add((Animation)obj);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String tag = xpp.getName();
				if (tag != null && tag.equals(parentString)) {
					break;
				}
			}
		}
	}

	/**
	 * Returns null when the element had no animation children, and likewise getMetadataTable for
	 * metadata.
	 */
	public Vector<Animation> getAnimationTable() {
		return animationTable;
	}

	public Vector<Metadata> getMetadataTable() {
		return metadataTable;
	}

	@Override
	public String getText() {
		// Children do not change the rendering.
		return "<br>";
	}
}
