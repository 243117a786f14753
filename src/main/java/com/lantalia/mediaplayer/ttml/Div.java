/*
 * Builds a div block from the parser's current start tag. It marks itself as a DIV, reads
 * attributes in the TTML metadata namespace, and then walks child events up to its matching end
 * tag. On the way it hands metadata, set animations and nested blocks to their own parse methods
 * and stores the results in vectors that are created on first use.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Div extends Block {
	protected Vector<Block> blockTable;

	public Div(XmlPullParser xpp) throws IOException, XmlPullParserException {
		this.blockType = BlockType.DIV;
		String parentString = xpp.getName();
		parseExtraXML(xpp);

		ttmAttribute = (TTMAttribute)Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#metadata");
		
		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.START_TAG) {
				String tag = xpp.getName();
				if (tag != null) {
					XML obj;
					// Checks run in the order metadata, animation, block, so a tag that passes
					// several tests is handled by the first one.
					if (Metadata.isMetaData(tag)) {
						if (metadataTable == null)
							metadataTable = new Vector<Metadata>();
						obj = Metadata.parse(xpp);
						metadataTable.add((Metadata)obj);
					} else if (Animation.isAnimation(tag)) {
						if (animationTable == null)
							animationTable = new Vector<Animation>();
						obj = Animation.parse(xpp);
						animationTable.add((Animation)obj);
					} else if (Block.isBlock(tag)) {
						if (blockTable == null)
							blockTable = new Vector<Block>();
						// Block.parse consumes the nested block, and the result is added in
						// document order.
						obj = Block.parse(xpp);
						blockTable.add((Block)obj);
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

	public Vector<Block> getBlockTable() {
		return blockTable;
	}
}
