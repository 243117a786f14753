/*
 * Reads an agent metadata element from a pull parser positioned on its start tag. It records the
 * type attribute, then walks the child events, collecting each name element into a vector and
 * keeping an actor element. The walk stops at the end tag matching the agent's own tag name, or at
 * the end of the document. The inner Name and Actor classes read their own attributes, and Name
 * also takes the text that directly follows its start tag as content.
 */
package com.lantalia.mediaplayer.ttml;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Agent extends Metadata {
	protected String agentType;
	protected Vector<Metadata> name;
	protected Metadata actor;

	public Agent() {
	}

	public static Agent parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
		Agent obj = new Agent();
		obj.parseMetadata(xpp);
		return obj;
	}
	
	private void parseMetadata(XmlPullParser xpp) throws IOException, XmlPullParserException
	{
		// The tag name is captured before the loop so the walk stops at the matching end tag.
		String parentString = xpp.getName();
		type = MetaDataType.AGENT;
		parseXML(xpp);
		agentType = Util.getAttributeValue(xpp, "type", null);
		
		while (true) {
			int eventType = xpp.next();
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			} else if (eventType == XmlPullParser.START_TAG) {
				String tag = xpp.getName();
				if (tag != null) {

					if (tag.equals("name")) {
						if (name == null) name = new Vector<Metadata>();
						Metadata obj = new Name(xpp);
						if (name != null && obj != null) name.add(obj);
					} else if (tag.endsWith("actor")) {
						actor = new Actor(xpp);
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

	public Metadata getActor() {
		return actor;
	}

	public String getAgentType() {
		return agentType;
	}

	public Vector<Metadata> getName() {
		return name;
	}

	public class Actor extends Metadata {
		public String agent;
		public PCDATA content;

		/**
		 * Reads only the attributes of the current tag and does not advance the parser.
		 */
		public Actor(XmlPullParser xpp) {
			type = MetaDataType.ACTOR;
			parseXML(xpp);
			agent = Util.getAttributeValue(xpp, "agent", null);
		}
	}

	public class Name extends Metadata {
		public String nameType;
		public PCDATA content;

		public Name(XmlPullParser xpp) throws IOException, XmlPullParserException {
			type = MetaDataType.NAME;
			parseXML(xpp);
			nameType = Util.getAttributeValue(xpp, "type", null);
			// Advances exactly one event, so content is set only when text comes directly after
			// the start tag.
			int eventType = xpp.next();
			if (eventType == XmlPullParser.TEXT) {
				content = new PCDATA(xpp.getText());
			}
		}
	}
}
