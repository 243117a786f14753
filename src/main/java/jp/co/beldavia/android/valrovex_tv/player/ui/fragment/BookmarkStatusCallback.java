/*
 * Finishes the bookmark-status step that refreshBookmarks starts for the latest ranking page,
 * writing into the fragment's package-visible fields. On response code 1 the returned titles are
 * appended to bookmarkedTitles and reported for analytics. On code 15 every fetched title is added
 * as an unbookmarked copy, and any other code resets more-loading and shows the error page. After
 * codes 1 and 15, and after a failed call, the display is finished: a first page binds a new
 * adapter and a more-loading page updates the existing one.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapter.ResponseCodeChecker;
import app.cast.PairMaps;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

class BookmarkStatusCallback implements BaseRequest.ResultListener {
   final AttributeRankingFragment fragment;
   
   BookmarkStatusCallback(AttributeRankingFragment attributeRankingFragment) {
      fragment = attributeRankingFragment;

   }
   
   public void onError() {
      fragment.dismissLoading();
      
      // On failure the bookmark entries come from the local merge of this page's IDs, as for
      // guests; the title is not updated here.
      fragment.collectContentIds(fragment.fetchedTitles);
      if (!fragment.isLoadingMore) {
          fragment.bindAdapter();
          fragment.refreshListView();
      }

      fragment.resetLoadingMore();
   }
   
   public void onSuccess(Object obj) {
      ArrayList unbookmarkedTitles;
      fragment.dismissLoading();
      API001_01_ResultDataBean result = (API001_01_ResultDataBean)obj;
      if(ResponseCodeChecker.matchesResponseCode(result, 1)) {
    	  
          List<ContentTitleList> callback = result.getContent_title_list();

          // Recreated when null, for example after onDestroy has released it.
          if (fragment.bookmarkedTitles == null) {
              fragment.bookmarkedTitles = new ArrayList<ContentTitleList>();
          }

          fragment.bookmarkedTitles.addAll(callback);
          
          // Walks every entry in bookmarkedTitles, including those from earlier pages; each entry
          // whose flag is not "0" gets a PairMaps map whose products value is tvw: followed by its
          // title ID.
          for(int j = 0; j < fragment.bookmarkedTitles.size(); j++) {
              if(!"0".equals(((ContentTitleList)fragment.bookmarkedTitles.get(j)).getBookmark_entry_flag()))
                  PairMaps.newPairMap("scAppFlg", "android", "ev", "scappAddBookmark")
                          .put("&&products", (new StringBuilder()).append("tvw:").append(((ContentTitleList)fragment.bookmarkedTitles.get(j)).getContent_title_id()).toString());
          }
          
          fragment.updateTitle();

          if (!fragment.isLoadingMore) {
              fragment.bindAdapter();
              fragment.refreshListView();
          } else {
              fragment.updateAdapterState();
          }
      }else if (ResponseCodeChecker.matchesResponseCode(result, 15)) {
    	  
          // Code 15 marks each fetched title as not bookmarked, using a copy that carries only its
          // ID and the flag "0".
          unbookmarkedTitles = new ArrayList();
          
          for(Iterator iterator = fragment.fetchedTitles.iterator(); iterator.hasNext();) {
        	  
              ContentTitleList original = (ContentTitleList)iterator.next();
              
              ContentTitleList copy = new ContentTitleList();
              copy.setContent_title_id(original.getContent_title_id());
              copy.setBookmark_entry_flag("0");
             
              unbookmarkedTitles.add(copy);
          }
          
          if(fragment.bookmarkedTitles == null)
        	  fragment.bookmarkedTitles = new ArrayList();
          fragment.bookmarkedTitles.addAll(unbookmarkedTitles);
          fragment.updateTitle();
          if(!fragment.isLoadingMore)
          {
              fragment.bindAdapter();
              fragment.refreshListView();
              return;
          } else
          {
              fragment.updateAdapterState();
              return;
          }
      	} else {
	          fragment.resetLoadingMore();
	          fragment.showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(), "/getUserBookmarkStatus/");
      	}
          return;      
   }
}
