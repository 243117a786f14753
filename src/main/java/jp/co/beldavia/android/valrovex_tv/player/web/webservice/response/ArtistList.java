package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

/**
 * One element of a content item's artist_list. No caller reads its members; it is only carried
 * in ContentItemList.
 */
public class ArtistList implements Serializable {
    private static final long serialVersionUID = 1L;
}
