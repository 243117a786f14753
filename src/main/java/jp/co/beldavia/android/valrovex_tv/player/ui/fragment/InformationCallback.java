/*
 * Receives the information-list response for a WebViewFragment and refreshes its information
 * display. An error result, as decided by the host's showErrorPage, ends with the loading hidden.
 * Otherwise the fragment's list is updated according to the returned count and passed to
 * updateInformation, and a failed request clears it.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.ArrayList;

import app.request.BaseRequest.ResultListener;
import app.util.ContentUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

class InformationCallback implements ResultListener
{

	final WebViewFragment outer;

	@Override
	public void onSuccess(Object data)
	{
		SearchInfResult result = (SearchInfResult) data;

		// エラーページ表示判定
		if (outer.host.showErrorPage(result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(), "/searchInfomationList/", outer.navigator, outer.activity))
		{
			outer.activity.dismissLoading();
			return;
		}

		// The count is parsed with 0 as its default, so a missing count takes the clearing branch
		// below.
		int count = ContentUtils.parseIntOrDefault(result.getCount(), 0);

		if (count > 0)
		{
			if (ContentUtils.isNullOrEmpty(result.getInformation_list()))
			{
				// A positive count with no items leaves both the list and the display as they
				// were.
				return;
			}

			// Only the last entry is replaced, with the first returned item; earlier entries stay.
			outer.informationList.set(outer.informationList.size() - 1, result.getInformation_list().get(0));
		}
		else
		{
			outer.informationList = new ArrayList<InformationList>();
		}

		WebViewFragment.updateInformation(outer, outer.informationList);
	}

	@Override
	public void onError()
	{
		// On failure the fragment gets a fresh empty list, so the display shows no information.
		outer.informationList = new ArrayList<InformationList>();
		WebViewFragment.updateInformation(outer, outer.informationList);
	}

	InformationCallback(final WebViewFragment outer)
	{
		this.outer = outer;
	}
}
