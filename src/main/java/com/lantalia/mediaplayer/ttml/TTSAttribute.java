package com.lantalia.mediaplayer.ttml;

/**
 * The attributes of one element in the http://www.w3.org/ns/ttml#styling namespace.
 */
class TTSAttribute extends AttributeTable {
    public TTSAttribute() {
    }
}
