/*
 * Adapts a two-argument Vod and Est callback to a Function1 over the result bean: handle pulls
 * both parts out of the bean and forwards them together.
 */
package app.media;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class VodEstAdapter extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
    final Function2<Vod, Est, Unit> $callback;

    VodEstAdapter(Function2<? super Vod, ? super Est, Unit> function2) {
        super(1);
        this.$callback = (Function2<Vod, Est, Unit>) function2;
    }

    @Override
    public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
        handle(api001_01_resultDataBean);
        return Unit.INSTANCE;
    }

    public final void handle(API001_01_ResultDataBean it) {
        // The bean, its Vod and its Est must all be non-null; a null at any of these checks throws
        // before the callback runs, so the callback never gets only one of the pair.
        Intrinsics.checkNotNullParameter(it, "it");
        Function2<Vod, Est, Unit> function2 = this.$callback;
        Vod vod = it.getVod();
        Intrinsics.checkNotNullExpressionValue(vod, "it.vod");
        Est est = it.getEst();
        Intrinsics.checkNotNullExpressionValue(est, "it.est");
        function2.invoke(vod, est);
    }
}
