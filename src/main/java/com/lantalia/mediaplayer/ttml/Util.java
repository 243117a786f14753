/*
 * Attribute helpers for the parser's current start tag: getAttributeValue finds one value by name
 * and/or namespace, and getAttributeValues gathers all attributes of one TTML namespace into an
 * AttributeTable.
 */
package com.lantalia.mediaplayer.ttml;

import org.xmlpull.v1.XmlPullParser;

class Util {
    static String getAttributeValue(XmlPullParser parser, String name) {
        return getAttributeValue(parser, name, null);
    }

    /**
     * Returns the first match's value, or null if nothing matches. With only a namespace, the
     * first attribute in that namespace matches. With a name, an attribute of that name matches if
     * no namespace was asked for or if its own namespace is null; otherwise the namespaces must be
     * equal. With neither, nothing matches.
     */
    static String getAttributeValue(XmlPullParser parser, String name, String namespace) {
        final int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String _name = parser.getAttributeName(i);
            String _namespace = parser.getAttributeNamespace(i);

            if (name == null) {
                if (namespace == null)
                    break;

                if (_namespace != null && _namespace.equals(namespace)) {
                    return parser.getAttributeValue(i);
                }
            } else {
                if (_name != null && _name.equals(name)) {
                    if (namespace == null || _namespace == null)
                        return parser.getAttributeValue(i);
                    if (_namespace.equals(namespace)) {
                        return parser.getAttributeValue(i);
                    }
                }
            }
        }
        return null;
    }

    static AttributeTable getAttributeValues(XmlPullParser parser, String namespace) {
        if (namespace == null)
            return null;

        AttributeTable xmlAttributes = null;

        // The TTML namespace gets a TTAttribute that the following if/else leaves untouched. The
        // metadata and styling namespaces get their own table types, and any other namespace
        // returns null.
        if (namespace.equals("http://www.w3.org/ns/ttml")) {
            xmlAttributes = new TTAttribute();
        }
        if (namespace.equals("http://www.w3.org/ns/ttml#metadata")) {
            xmlAttributes = new TTMAttribute();
        } else if (namespace.equals("http://www.w3.org/ns/ttml#styling")) {
            xmlAttributes = new TTSAttribute();
        }

        if (xmlAttributes == null)
            return null;

        final int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            final String name = parser.getAttributeName(i);
            final String attrNS = parser.getAttributeNamespace(i);
            if (attrNS.equals(namespace)) {
                xmlAttributes.add(name, parser.getAttributeValue(i));
            }
        }

        // An element with no attributes in the namespace yields null rather than an empty table.
        return (xmlAttributes.size() == 0) ? null : xmlAttributes;
    }
}
