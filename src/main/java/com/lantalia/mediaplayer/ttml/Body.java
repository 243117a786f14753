package com.lantalia.mediaplayer.ttml;

import com.lantalia.mediaplayer.SubtitleDataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The TTML body: its metadata, animations and the div blocks holding the captions.
 */
public class Body extends ExtraXML {
    protected TTMAttribute ttmAttribute;
    protected Vector<Block> blockTable;
    /** The tt element's ttp:tickRate. */
    double tickRate = TICK_RATE;

    private Body() {
    }

    /** Reads from the body's start tag up to its end tag, or end of document. */
    public static Body parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        Body body = new Body();
        String parentString = xpp.getName();
        body.parseExtraXML(xpp);
        body.ttmAttribute = (TTMAttribute) Util.getAttributeValues(xpp, "http://www.w3.org/ns/ttml#metadata");

        parseChildren(xpp, parentString, null, tag -> {
            if (!body.parseMetadataOrAnimation(xpp, tag) && Block.isBlock(tag)) {
                if (body.blockTable == null)
                    body.blockTable = new Vector<Block>();
                Block block = Block.parse(xpp);
                if (block != null)
                    body.blockTable.add(block);
            }
        });
        return body;
    }

    /**
     * One entry per paragraph with text, timed by its own and its ancestors' begin/end/dur, in
     * start order. An open end is given as -1.
     */
    public List<SubtitleDataSet> getSubtitles() {
        List<SubtitleDataSet> result = new ArrayList<SubtitleDataSet>();
        long[] interval = resolveInterval(0, Long.MAX_VALUE, tickRate);
        if (blockTable != null) {
            for (Block block : blockTable) {
                collect(block, interval[0], interval[1], tickRate, result);
            }
        }
        Collections.sort(result, SubtitleDataSet.getComparator());
        return result;
    }

    private static void collect(Block block, long parentBegin, long parentEnd, double tickRate, List<SubtitleDataSet> out) {
        long[] interval = block.resolveInterval(parentBegin, parentEnd, tickRate);
        if (block instanceof Div) {
            Vector<Block> children = ((Div) block).getBlockTable();
            if (children != null) {
                for (Block child : children) {
                    collect(child, interval[0], interval[1], tickRate, out);
                }
            }
        } else if (block instanceof P) {
            String text = ((P) block).getText();
            if (text.length() > 0 && interval[1] > interval[0]) {
                int end = interval[1] == Long.MAX_VALUE ? -1 : (int) interval[1];
                out.add(new SubtitleDataSet((int) interval[0], end, text));
            }
        }
    }
}
