/*
 * Reports the ArtVodListRequest outcome to a waiting ContentTitleLoadTask. Both success and
 * failure count down its latch to end the wait; success first stores the ArtVod, and the latch
 * makes that write visible after await.
 */
package app.playerdb;

import java.util.Objects;

import debug.DebugConfig;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;
import app.request.CallbackRequest;

class VodLoadCallback implements CallbackRequest.Callback{
	final ContentTitleLoadTask owner;

	@Override
	public void onSuccess(Object ret) {
		ArtVod vod = (ArtVod)ret;
		int i = ContentTitleLoadTask.defaultTier;
		Objects.toString(vod);
		i = DebugConfig.logLevel;
		owner.vod = vod;
		owner.latch.countDown();
	}

	@Override
	public void onFailure(String s) {
		owner.latch.countDown();
	}

	VodLoadCallback(ContentTitleLoadTask contenttitleloadtask)
	{
		owner = contenttitleloadtask;

	}
}
