/*
 * Fetches VOD content titles for one store-top row in the background and hands only the
 * free-to-watch ones to the fragment. doInBackground collects the item ids from the fetch params
 * and sends an ArtVodListRequest. It then waits on latch until VodLoadCallback has stored the
 * result in vod and counted the latch down. After the wait, buildContentTitles turns vod into
 * ContentTitleList items, the ones flagged "1" are kept, and they are passed to the fragment at a
 * shifted position. The fragment is held weakly, so if it has been collected no result is
 * delivered.
 */
package app.playerdb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import debug.DebugConfig;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ContentTitle;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ContentTitleImage;
import app.request.ArtVodListRequest;
import task.AsyncTaskBase;

public class ContentTitleLoadTask extends AsyncTaskBase {
	public static final int defaultTier = 0;
	/**
	 * Weak so the task does not keep the fragment alive; doInBackground checks it for null after
	 * the wait and skips all UI calls if it is gone.
	 */
	private WeakReference<StoreTopFragment> fragmentRef;
	/**
	 * Set by VodLoadCallback.onSuccess before it counts down latch; stays null when the request
	 * fails, no request is sent, or the wait times out.
	 */
	ArtVod vod;
	private int position;
	/**
	 * Created fresh in each doInBackground run before the request starts; its single count means
	 * the first success or failure report releases the wait.
	 */
	CountDownLatch latch;
	private StoreTopFragment.FetchParams params;

	/**
	 * Makes one ContentTitleList per non-null title, copying the id, the free-watch flag and up to
	 * three image sizes; a null artvod gives an empty list.
	 */
	private List<ContentTitleList> buildContentTitles(ArtVod artvod) {
		List contentList = new ArrayList<ContentTitleList>();
		ContentTitleList contentitem;
		List<ContentTitleImage> contenttitlelist;
		if(artvod != null) {

			for (ContentTitle title : artvod.getContentTitleList()) {
				contentitem = (title == null) ? null : new ContentTitleList();
				if (contentitem != null) {
					contentitem.setContent_title_id(title.getContentTitleId());
					// A missing free-watch flag is stored as "0", so the later check for "1" drops
					// that title.
					contentitem.setFree_watch_flag(title.getFreeWatchFlag() == null ? "0" : (title.getFreeWatchFlag()).toString());
					if ((contenttitlelist = title.getContentTitleImageList()) != null) {
						for (ContentTitleImage thumb : contenttitlelist) {
							Integer thumbDiv;
							// Images with no size division are skipped; division 1, 2 and 3 fill
							// the small, medium and large image, any other value is ignored, and a
							// later image of the same division replaces an earlier one.
							if ((thumbDiv = thumb.getImageSizeDiv()) == null)
								continue;
							switch (thumbDiv) {
								case 1:
									contentitem.setContent_title_image_s(thumb.getContentTitleImage());
									break;
								case 2:
									contentitem.setContent_title_image_m(thumb.getContentTitleImage());
									break;
								case 3:
									contentitem.setContent_title_image_l(thumb.getContentTitleImage());
									break;
							}
						}
					}
				}
				if (contentitem != null)
					contentList.add(contentitem);
			}
		}
		return contentList;

	}

    @Override
    protected Object doInBackground(Object[] aobj) {
        Object obj = null;

		int i = DebugConfig.logLevel;
		int j = params.request.entries.size();
		String s = params.key;
		latch = new CountDownLatch(1);
		List<String> itemIdlist = new ArrayList<String>();
		for(int k=0;k < j;k++) {
			String s1 = params.request.entries.get(k).itemId;
			itemIdlist.add(s1);
		}
		if(itemIdlist.size() > 0)
		{
			new ArtVodListRequest(new VodLoadCallback(this), itemIdlist).execute();
		}

		try
		{
			latch.getCount();
			i = DebugConfig.logLevel;
			// Wait up to 30 seconds for the VOD request to report back
			latch.await(30000L, TimeUnit.MILLISECONDS);
			obj = fragmentRef.get();
			if(obj != null)
			{
				ArtVod artvod = vod;
				List<ContentTitleList> contenttitlelist = buildContentTitles(artvod);
				ArrayList<ContentTitleList> contentfreelist = new ArrayList<ContentTitleList>();
				for(ContentTitleList contentitem : contenttitlelist)
				{
                    String s6 = contentitem.getFree_watch_flag();
                    contentitem.getContent_title_id();
					i = DebugConfig.logLevel;

					// Only titles whose flag is exactly "1" go into the result bean the fragment
					// receives.
					if(s6.equals("1"))
						contentfreelist.add(contentitem);
				}
				contentfreelist.size();
				i = DebugConfig.logLevel;
				String tag = params.request.tag;
				i = position + 1;
				int k1 = 0;

				// Offset added to the position depends on its range when the app check passes
				if(i >= 0 && i <= 8 && TvPlayerApp.isLoggedIn())
					k1 = 2;
				if(i >= 9 && i <= 16 && TvPlayerApp.isLoggedIn())
					k1 = 6;
				if(i >= 17 && TvPlayerApp.isLoggedIn())
					k1 = 8;
				API001_01_ResultDataBean api001_01_resultdatabean = new API001_01_ResultDataBean();
				api001_01_resultdatabean.setContent_title_list(contentfreelist);
				((StoreTopFragment)obj).showContentTitles(api001_01_resultdatabean, k1 + i, s, tag);
				((StoreTopFragment)obj).onContentLoaded();
				((StoreTopFragment)obj).refreshAdapter();
			}
		}
		catch(InterruptedException interruptedexception)
		{
			interruptedexception.getMessage();
			i = DebugConfig.logLevel;
		}
		return null;
    }

    @Override
    protected void onPostExecute(Object aobj) {
        Void void1 = (Void) aobj;
    }

	/**
	 * Runs the task; QueuedTaskRunner starts the queued tasks one by one.
	 */
	public void start()
	{
		execute();
	}

	/**
	 * Stores the fragment weakly plus the row position and fetch params; doInBackground later
	 * reads params.request.entries, params.request.tag and params.key.
	 */
	public ContentTitleLoadTask(StoreTopFragment topfragment, int pos2, StoreTopFragment.FetchParams fetchparams1)
	{
        StoreTopFragment topfragment1 = topfragment;
        int pos1 = pos2;
        StoreTopFragment.FetchParams fetchparams = fetchparams1;
		fragmentRef = new WeakReference<StoreTopFragment>(topfragment1);
		position = pos1;
		params = fetchparams;
	}

}
