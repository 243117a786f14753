/*
 * Holds a representation's bandwidth, MIME type and language, taken either from a parsed MPD
 * representation or from explicit values, and exposes them through getters.
 */
package com.lantalia.mediaplayer.nttplala;

import com.lantalia.mediaplayer.dash.MPDParser;

public class Representation
{
    private int mBandwidth;
    private String mMimeType;
    private String mLanguage;
    
    protected Representation(MPDParser.Representation representation)
    {
        mBandwidth = representation.bandwidth;
        mMimeType = representation.mime;
        mLanguage = representation.language;
    }
    
    /**
     * Lets callers build a representation without a parsed MPD object; the values are stored as
     * given, nulls included.
     */
    protected Representation(final int bandwidth, final String mimeType, final String language)
    {
        mBandwidth = bandwidth;
        mMimeType = mimeType;
        mLanguage = language;
    }

    public int getBandwidth()
    {
        return mBandwidth;
    }
    
    public String getLang()
    {
        return mLanguage;
    }

    public String getMimeType()
    {
        return mMimeType;
    }
}
