package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

/**
 * Utility to merge bookmarked ids into a list of titles.
 *
 */

public class BookmarkMerger {

  /**
   * Goes through the provided <code>bookmarkIds</code> and appends each id that is not already
   * present in the <code>titles</code> list as a new title with bookmark entry flag "0". Titles
   * already present are left unchanged.
   *
   * @param bookmarkIds list of the bookmarked ids (null ids are skipped)
   * @param titles list of titles to be processed, may be null
   * @return updated titles list (with the bookmarks merged)
   */
  public static List<ContentTitleList> mergeBookmarkEntries(List<String> bookmarkIds,
      List<ContentTitleList> titles) {
    List<ContentTitleList> titleList = titles;
    // bookmarkIds must not be null. An empty list returns `titles` unchanged, even when it is
    // null.
    if (bookmarkIds.size() > 0) {
      if (titleList == null) {
        titleList = new ArrayList<ContentTitleList>();
      }

      // iterate through the entire set of bookmarks one at a time
      for (String bookmarkId : bookmarkIds) {
        // skip null values
        if (bookmarkId == null) {
          continue;
        }

        boolean idExists = false;
        // Titles added earlier in this loop are scanned as well, so an id repeated in bookmarkIds
        // is added only once.
        for (ContentTitleList existingTitle : titleList) {
          if (bookmarkId.equals(existingTitle.getContent_title_id())) {
            // this title is already present in the current list
            idExists = true;
            break;
          }
        }

        // if no title is present in the list, add the present one
        if (!idExists) {
          // A caller's non-null list is modified in place. A title whose id is null never matches
          // a bookmark.
          ContentTitleList title = new ContentTitleList();
          title.setContent_title_id(bookmarkId);
          title.setBookmark_entry_flag("0");

          titleList.add(title);
        }
      }
    }

    return titleList;
  }
}
