/*
 * Base type for the two block elements of a TTML body, div and p. The static parse dispatches on
 * the current start tag to the Div or P constructor, which reads the element from the parser. P
 * sets blockType and ttmAttribute itself.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A block element of the body: div or p.
 */
abstract class Block extends ExtraXML {
    enum BlockType {
        DIV, P
    }

    protected BlockType blockType;
    protected TTMAttribute ttmAttribute;

    protected Block() {
    }

    public static boolean isBlock(String name) {
        // Exact names only, so a prefixed name such as "tt:div" is not a block.
        return name.equals("div") || name.equals("p");
    }

    /** Null for any element other than div or p. */
    public static Block parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String name = xpp.getName();
        // The parser returns a null name when it is not on a tag.
        if (name != null) {
            if (name.equals("div")) {
                return new Div(xpp);
            }
            if (name.equals("p")) {
                return new P(xpp);
            }
        }
        return null;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public TTMAttribute getTtmAttribute() {
        return ttmAttribute;
    }
}
