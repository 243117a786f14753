/*
 * Holds attribute key/value pairs in a hash map and can render them as key="value" pairs separated
 * by single spaces.
 */
package com.lantalia.mediaplayer.ttml;

import java.util.HashMap;

class AttributeTable {
	protected HashMap<String, String> mTTSAttribute;

	public AttributeTable()
	{
		mTTSAttribute = new HashMap<String, String>();
	}
	
	public void add(String key, String value)
	{
		// Adding an existing key replaces its earlier value.
		mTTSAttribute.put(key, value);
	}

	public String getAllAttributesInString() 
	{
		String result = "";

		boolean first = true;
		// The order follows hash map iteration, not insertion; for a=1 and b=2 the result is a="1"
		// b="2" or b="2" a="1", and an empty table gives "".
		for(String itKey : mTTSAttribute.keySet()) {
			String itValue = mTTSAttribute.get(itKey);
			if (!first) result = result + " ";
			result = result + itKey + "=\"" + itValue + "\"";
			first = false;
		}
		return result;
	}

	public HashMap<String, String> getTTSAttribute() {
		return mTTSAttribute;
	}
	
	public int size() {
		return mTTSAttribute.size();
	}
}
