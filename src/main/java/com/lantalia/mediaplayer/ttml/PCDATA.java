package com.lantalia.mediaplayer.ttml;

/**
 * Character data of an element, as read.
 */
class PCDATA {
    protected String text;

    public PCDATA(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
