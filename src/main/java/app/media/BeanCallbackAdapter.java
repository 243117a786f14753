package app.media;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Forwards each bean unchanged to the wrapped callback, then returns unit.
 */
final class BeanCallbackAdapter extends h4.f_2 implements g4.l_2<API001_01_ResultDataBean, x3.h_2> {
    final g4.l_2<API001_01_ResultDataBean, x3.h_2> $callback;

    BeanCallbackAdapter(g4.l_2<? super API001_01_ResultDataBean, x3.h_2> function1) {
        super(1);
        this.$callback = (g4.l_2<API001_01_ResultDataBean, x3.h_2>) function1;
    }

    @Override
    public x3.h_2 c(API001_01_ResultDataBean api001_01_resultDataBean) {
        handle(api001_01_resultDataBean);
        return x3.h_2.a;
    }

    public final void handle(API001_01_ResultDataBean it) {
        h4.e_2.e(it, "it");
        // The wrapped callback receives exactly the bean passed in.
        this.$callback.c(it);
    }
}
