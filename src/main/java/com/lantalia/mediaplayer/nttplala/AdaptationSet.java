/*
 * Holds a MIME type, a language and a list of representations, filled either by copying a parsed
 * MPDParser.AdaptationSet or by adding representations one at a time.
 */
package com.lantalia.mediaplayer.nttplala;

import com.lantalia.mediaplayer.dash.MPDParser;

import java.util.ArrayList;
import java.util.List;

public class AdaptationSet {
	private String mMimeType = null;
	private String mLanguage = null;
	private List<Representation> mRepresentationList = new ArrayList<Representation>();
	
	public AdaptationSet() {
	}
	
	/**
	 * A null representations list leaves the result empty; otherwise each parsed entry is wrapped
	 * in a new Representation, in the same order.
	 */
	protected AdaptationSet(MPDParser.AdaptationSet adaptationSet) {
        mMimeType = adaptationSet.mime;
        mLanguage = adaptationSet.language;
        
        mRepresentationList = new ArrayList<Representation>();
        if (null != adaptationSet.representations) 
		{
			int count = adaptationSet.representations.size();
			for(int i = 0; i < count; i++)
			{
				MPDParser.Representation representation = adaptationSet.representations.get(i);
				mRepresentationList.add(new Representation(representation));
	    	} 
		}
	}
	
	public void addRepresentation(int bandwidth, String width, String height) {
		Representation item = new Representation(bandwidth, width, height);
		mRepresentationList.add(item);
	}
	
	public String getLang() {
		return mLanguage;
	}
	
	public String getMimeType() {
		return mMimeType;
	}
    
	/**
	 * Returns the held list itself, so changes made through it change this object.
	 */
	public List<Representation> getRepresentationList() {
		return mRepresentationList;
	}
}
