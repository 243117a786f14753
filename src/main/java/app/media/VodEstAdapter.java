package app.media;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

/**
 * Turns a one-argument bean callback into a two-argument callback taking Vod and Est.
 */
final class VodEstAdapter extends h4.f_2 implements g4.l_2<API001_01_ResultDataBean, x3.h_2> {
    final g4.p_2<Vod, Est, x3.h_2> $callback;

    VodEstAdapter(g4.p_2<? super Vod, ? super Est, x3.h_2> function2) {
        super(1);
        this.$callback = (g4.p_2<Vod, Est, x3.h_2>) function2;
    }

    @Override
    public x3.h_2 c(API001_01_ResultDataBean api001_01_resultDataBean) {
        handle(api001_01_resultDataBean);
        return x3.h_2.a;
    }

    public final void handle(API001_01_ResultDataBean it) {
        h4.e_2.e(it, "it");
        g4.p_2<Vod, Est, x3.h_2> function2 = this.$callback;
        Vod vod = it.getVod();
        h4.e_2.d(vod, "it.vod");
        Est est = it.getEst();
        h4.e_2.d(est, "it.est");
        // Both values come from the same bean and are passed with Vod first, Est second.
        function2.e(vod, est);
    }
}
