package app.media;

import java.util.List;

import app.request.ContentApi;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* compiled from: SequelLoader.kt */
/**
 * Success callback of the /getSequel/ request made by SequelLoader.loadNext: the sequel is the
 * first item of the reply's content item list and goes on to the wrapped handler, with its
 * Vod and Est from /getAuthorityWatch/ stored in the loader's state. A reply with no
 * item leaves nothing loaded.
 */
final class ContentItemListCallbackAdapter extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
    final Function1<ContentItemList, Unit> $handler;
    final SequelLoader this$0;

    ContentItemListCallbackAdapter(Function1<? super ContentItemList, Unit> handler, SequelLoader sequelLoader) {
        super(1);
        this.$handler = (Function1<ContentItemList, Unit>) handler;
        this.this$0 = sequelLoader;
    }

    @Override
    public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
        handle(api001_01_resultDataBean);
        return Unit.INSTANCE;
    }

    public final void handle(API001_01_ResultDataBean it) {
        Intrinsics.checkNotNullParameter(it, "it");
        List<ContentItemList> items = it.getContent_item_list();
        if (items == null || items.isEmpty()) {
            SequelLoader.resetState(this.this$0);
            return;
        }
        // The sequel's watch rights, asked with /getAuthorityWatch/, are kept for canWatch/canPurchase.
        final ContentItemList sequel = items.get(0);
        ContentApi.INSTANCE.getAuthorityWatch(sequel.getContent_item_id(), new VodEstAdapter((vod, est) -> {
            this.this$0.getState().setVod(vod);
            this.this$0.getState().setEst(est);
            return this.$handler.invoke(sequel);
        }), new ResultIgnoringCallback(this.this$0));
    }
}
