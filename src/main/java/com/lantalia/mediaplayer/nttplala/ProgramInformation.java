package com.lantalia.mediaplayer.nttplala;

/**
 * The language and title of one MPD ProgramInformation element, as given (either may be null).
 */
public class ProgramInformation {
    private String mLanguage;
    private String mTitle;

    public ProgramInformation(String language, String title) {
        mLanguage = language;
        mTitle = title;
    }

    public String getLang() {
        return mLanguage;
    }

    public String getTitle() {
        return mTitle;
    }
}
