/*
 * Handles the response to a store-top API request for a StoreTopFragment. onResult stops the
 * fragment's loading indicator first. On the success code it derives a filter string from the
 * request parameters, caches the raw result as JSON in PlayerDatabase under the category type, and
 * passes the result to showTopContent. Any other code shows the fragment's error view and opens
 * the configured error page. onError only calls handleFailure.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;

import app.bundle.BundleFactory;
import contentmodel.ListCategory;
import app.media.AppConfig;
import app.media.RequestParams;
import app.playerdb.PlayerDatabase;
import app.request.BaseRequest;

class AppTopResponseCallback implements BaseRequest.ErrorListener {
    final StoreTopFragment topFragment;
    final RequestParams requestParams;
    /**
     * The result is cached under this category type. When it is null nothing is saved, and the
     * pendingFinish early return never applies.
     */
    final ListCategory.CategoryType itemCallback;
    final String pageTag;

    AppTopResponseCallback(StoreTopFragment fragment, RequestParams requestParams, ListCategory.CategoryType itemCallback, String pageTag) {
        this.topFragment = fragment;
        this.requestParams = requestParams;
        this.itemCallback = itemCallback;
        this.pageTag = pageTag;
    }

    @Override
    public void onResult(Object result, int requestId) {
        // This runs before the result is read, so the indicator stops for both success and error
        // codes.
        StoreTopFragment.stopLoading(topFragment);

        API001_01_ResultDataBean apiResult = (API001_01_ResultDataBean) result;
        String code = apiResult.getResponse_code();
        String msg = apiResult.getResponse_msg();
        String note = apiResult.getResponse_note();

        // Only this code counts as success. Every other value, including null, takes the error
        // branch.
        if ("M00000".equals(code)) {
            // A detached fragment gets no caching and no display, and the response is dropped.
            if (topFragment.isAdded()) {
                // パラメーター絞り込み文字列の取得
                String vodTypeParam = null;
                // The params are scanned in order and the first match wins. For [ranking_type=2,
                // plan=3] the result is "1", for [plan=3] it is "3", and with neither it stays
                // null.
                for (BasicNameValuePair param : requestParams.getParams()) {
                    if (param.getName().equals("plan")) {
                        vodTypeParam = param.getValue();
                        break;
                    }
                    if (param.getName().equals("ranking_type") && "2".equals(param.getValue())) {
                        vodTypeParam = "1";
                        break;
                    }
                }
                if (itemCallback != null) {
                    String jsonData = new Gson().toJson(apiResult);
                    ListCategory target = new ListCategory(itemCallback, jsonData);
                    ArrayList<ListCategory> targets = new ArrayList<>();
                    targets.add(target);
                    PlayerDatabase.requireInstance().saveTopInfo(targets, new PlayerDatabase.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // 保存に失敗した場合はキャッシュを消去する
                            PlayerDatabase.requireInstance().clearTopInfo(new PlayerDatabase.Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(Exception e) {
                                }
                            });
                        }
                    });
                }
                // A fragment that is about to finish still gets its cache written above but skips
                // rendering. Requests with no category are shown regardless.
                if (topFragment.pendingFinish && itemCallback != null) {
                    return;
                }
                topFragment.showTopContent(apiResult, requestId, pageTag, vodTypeParam, false);
            }
        } else {
            if (topFragment.isAdded()) {
                topFragment.errorView.setVisibility(View.VISIBLE);
                topFragment.errorMessageText.setText(topFragment.host.getString(R.string.top_api_failed_msg));
            }
            // The error page opens even when the fragment is detached. It carries the server's
            // message, code and note plus a fixed URL tag.
            String errorPageName = AppConfig.getFragmentName("error_page", null);
            Bundle args = BundleFactory.create("ERROR_MESSAGE", msg, "ERROR_CODE", code);
            args.putString("ERROR_NOTE", note);
            args.putString("ERROR_URL", "/appTop/");
            topFragment.fragmentNavigator.showBaseFragment(topFragment.activity, errorPageName, args);
            topFragment.handleFailure();
        }
    }

    @Override
    public void onError() {
        topFragment.handleFailure();
    }
}
