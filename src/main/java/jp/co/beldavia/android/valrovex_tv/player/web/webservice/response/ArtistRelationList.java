package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * One artist related to a content item (element of artist_relation_list). Values are kept as the
 * raw strings of the response and start null.
 */
public class ArtistRelationList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String artist_id = null;
    private String artist_name = null;

    public String getArtist_id() {
        return artist_id;
    }

    public String getArtist_name() {
        return artist_name;
    }
}
