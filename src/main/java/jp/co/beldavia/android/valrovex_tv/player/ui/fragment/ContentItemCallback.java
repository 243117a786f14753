/*
 * Handles the content-detail response for a DetailFragment: on the success code it stores the
 * first returned item in the fragment, starts the reviews browser load and binds the content. Any
 * other code opens the error page, and a failed request only hides the loading.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest.ResultListener;
import app.util.ContentUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ContentItemCallback implements ResultListener
{
	final DetailFragment fragment;

	ContentItemCallback(final DetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final Object data)
	{
		// The finished request is dropped from the fragment's pending list before the code is
		// checked, so it is untracked on the error path too.
		fragment.pendingRequests.remove(fragment.contentTask);
		API001_01_ResultDataBean content = (API001_01_ResultDataBean) data;

		if ("M00000".equals(content.getResponse_code()))
		{
			// Uses the first item only. An empty list returned with a success code only hides the
			// loading.
			if (ContentUtils.isNullOrEmpty(content.getContent_item_list()))
			{
				fragment.dismissLoading();
				return;
			}
			fragment.contentItem = content.getContent_item_list().get(0);

			fragment.loadReviewsBrowser();

			fragment.bindContent();
		}
		else
		{
			DetailFragment.showErrorPage(fragment, content.getResponse_code(), content.getResponse_msg(), content.getResponse_note(), "/searchContentItemDetailList/");
		}
	}

	@Override
	public void onError()
	{
		// A failure hides the loading and untracks the task without showing an error page.
		fragment.dismissLoading();
		fragment.pendingRequests.remove(fragment.contentTask);
	}
}
