/*
 * Handles the brand list request's outcome by writing into BrandListFragment's package-private
 * state. On a matching response code it appends any returned brands and rebuilds the grid;
 * otherwise it sends the server's message, code and note to the error page. A request-level error
 * only drops the request id and reveals the grid.
 */
package app.brand;

import java.util.List;

import adapter.ResponseCodeChecker;
import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.BrandList;

class BrandSearchCallback implements BaseRequest.ResultListener {
    final BrandListFragment fragment;

    BrandSearchCallback(BrandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // app.request.BaseRequest$ResultListener
    public void onError() {
        if(this.fragment.requestIds2 != null) {
            // The id is read from the fragment's current searchTask, meaning the most recently
            // started request.
            this.fragment.requestIds2.remove(this.fragment.searchTask.getMessage());
        }

        this.fragment.showGrid();
    }

    @Override  // app.request.BaseRequest$ResultListener
    public void onSuccess(Object object) {
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean)object;
        if(ResponseCodeChecker.matchesResponseCode(bean, 1)) {
            List<BrandList> brandList = bean.getBrand_list();
            // A null brand list is skipped, but showBrands still runs, which builds the grid over
            // whatever the list already holds.
            if(brandList != null) {
                this.fragment.brands.addAll(brandList);
            }

            this.fragment.showBrands();
        }
        else {
            // The endpoint path is passed as the error URL argument.
            this.fragment.showError(bean.getResponse_msg(), bean.getResponse_code(), bean.getResponse_note(), "/searchBrandList/");
        }
    }
}
