/*
 * Wraps a one-argument callback so it can be passed where a Function1 over the result bean is
 * expected; invoke forwards the bean to it and returns Unit.
 */
package app.media;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BeanCallbackAdapter extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
    final Function1<API001_01_ResultDataBean, Unit> $callback;

    BeanCallbackAdapter(Function1<? super API001_01_ResultDataBean, Unit> function1) {
        super(1);
        this.$callback = (Function1<API001_01_ResultDataBean, Unit>) function1;
    }

    @Override
    public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
        handle(api001_01_resultDataBean);
        return Unit.INSTANCE;
    }

    public final void handle(API001_01_ResultDataBean it) {
        // A null bean throws here, so the wrapped callback never receives null.
        Intrinsics.checkNotNullParameter(it, "it");
        this.$callback.invoke(it);
    }
}
