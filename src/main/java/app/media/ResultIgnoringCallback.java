package app.media;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* compiled from: SequelLoader.kt */
/**
 * Error callback of the /getSequel/ request made by SequelLoader.loadNext: the error result is
 * not read; the loader only forgets what it had loaded.
 */
final class ResultIgnoringCallback extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
    final SequelLoader this$0;

    ResultIgnoringCallback(SequelLoader sequelLoader) {
        super(1);
        this.this$0 = sequelLoader;
    }

    @Override
    public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
        SequelLoader.resetState(this.this$0);
        return Unit.INSTANCE;
    }
}
