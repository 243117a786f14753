/*
 * Handles the search response for a SearchFragment. A non-null result hides the loading, then
 * either opens the error page with the response details and the request's endpoint, or posts to
 * the fragment's uiHandler. Zero or absent hits post an empty message with what 0; otherwise a
 * message with what 1 carries the whole result under the key SearchData.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import app.media.AppConfig;
import app.request.BaseRequest.ResultListener;
import util.ResponseCodeUtil;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class SearchResultCallback implements ResultListener
{

	final SearchFragment outer;

	@Override
	public void onSuccess(Object data)
	{
		API001_01_ResultDataBean searchdata = (API001_01_ResultDataBean) data;

		// A null result does nothing here, so the loading is not dismissed on that path.
		if (searchdata != null)
		{
			String responseCode = searchdata.getResponse_code();
			outer.responsiveActivity.dismissLoading();
			
			// Any code that ResponseCodeUtil does not match against 1 goes to the error page, and
			// nothing is posted to uiHandler.
			if(!ResponseCodeUtil.matches(1, ResponseCodeUtil.parse(responseCode)))
			{
                final String screenId = AppConfig.getScreenId("error_page", null);
                final Bundle bundle = new Bundle();

                bundle.putString("ERROR_MESSAGE", searchdata.getResponse_msg());
                bundle.putString("ERROR_CODE", searchdata.getResponse_code());
                bundle.putString("ERROR_NOTE", searchdata.getResponse_note());
                bundle.putString("ERROR_URL", outer.searchRequest.getEndpoint());
                outer.navigator.showFragment(outer.responsiveActivity,screenId, bundle);
                return;
			}
			
			// An absent count stays 0, so it is handled like zero hits.
			int max = 0;
			if (searchdata.getCount() != null)
			{
				max = Integer.valueOf(searchdata.getCount());
			}

			if (max == 0)
			{
				// ヒット件数０の場合をわける場合
				outer.uiHandler.sendEmptyMessage(0);
			}
			else
			{
				// The hit count is stored as text in trackingKeyword only when there are hits.
				outer.trackingKeyword = String.valueOf(max);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("SearchData", searchdata);
				msg.setData(bundle);
				msg.what = 1;
				outer.uiHandler.sendMessage(msg);
			}

		}

	}

	@Override
	public void onError()
	{
		String tag = SearchFragment.TAG;
		// A failed request only hides the loading; no message reaches uiHandler.
		outer.responsiveActivity.dismissLoading();
	}

	SearchResultCallback(final SearchFragment outer)
	{
		this.outer = outer;
	}
}
