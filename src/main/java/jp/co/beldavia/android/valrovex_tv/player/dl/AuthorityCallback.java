/*
 * Handles the reply to the watch-right request that DownloadManager.fetchAuthority sends for the
 * service's current item. With response code M00000, it sets the item's sale division to 1 when
 * the Est SD watch-right flag parses true, or to 0 when only the Vod flag does, and then calls
 * DownloadManager.requestAuthority. If neither flag is set, the code differs or the request
 * errors, DownloadManager.failItem cancels every download and reports the error.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;

import app.request.BaseRequest;
import app.util.GeneralUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

class AuthorityCallback implements BaseRequest.ResultListener
{
    final DownloadManager manager;
    final DownloadItem item;

    @Override
    public void onError()
    {
        DownloadManager.failItem(this.manager, this.item, "FAIL_GET_AUTHORITY_WATCH");
    }

    AuthorityCallback(DownloadManager manager, DownloadItem item)
    {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onSuccess(Object resultData)
    {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean)resultData;
        if (bean.getResponse_code().equals("M00000"))
        {
            Est est = bean.getEst();
            // Est takes precedence: when its SD flag parses true, the sale division becomes 1 and
            // the Vod flag is never read.
            if (GeneralUtils.parseFlag(est.getSd().getWatch_right()))
            {
                if (this.item.getSaleDiv() != 1) {
                    this.item.setSaleDiv(1);
                }
            }
            else
            {
                Vod vod = bean.getVod();
                if (!GeneralUtils.parseFlag(vod.getSd().getWatch_right()))
                {
                    bean.getEst().getSd().getWatch_right();
                    bean.getVod().getSd().getWatch_right();
                    DownloadManager.failItem(this.manager, this.item, "UNABLE_TO_WATCH");
                    return;
                }
                if (this.item.getSaleDiv() != 0) {
                    this.item.setSaleDiv(0);
                }
            }
            DownloadManager.requestAuthority(this.manager, this.item);
        }
        else
        {
            // The code is appended with no separator, so a reply code X fails the item with the
            // error RESPONSE_CODE_ERRORX.
            DownloadManager.failItem(this.manager, this.item,
                    new StringBuilder("RESPONSE_CODE_ERROR").append(bean.getResponse_code()).toString());
        }
    }
}
