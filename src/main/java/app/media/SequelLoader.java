/*
 * Loads the item that follows a given content item and that item's play information, and reports
 * both to listeners through coroutines on the main dispatcher. loadNext asks ContentApi for the
 * sequel of currentContentItemId unless cachedOnly is set. loadPlayInfo reads the content item id
 * out of the shared LoadedState and asks ContentApi for its playback data, which BeanHandler turns
 * into a PlayerParam and stores back in that state. canWatch, canPurchase and getWatchPeriodDiv
 * only read the Vod, Est and content item list held in the state, so they answer from whatever was
 * last stored, and resetState clears it.
 */
package app.media;

import app.request.ContentApi;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* compiled from: SequelLoader.kt */
public final class SequelLoader {
    /**
     * Id whose sequel loadNext requests; it is fixed at construction and checked non-null.
     */
    private final String currentContentItemId;
    /**
     * When true, loadNext makes no request and reports false.
     */
    private final boolean cachedOnly;
    /**
     * The handlers and the query methods all read and write this one instance.
     */
    private final LoadedState state = new LoadedState(null, null, null, null, 15);

    /* compiled from: SequelLoader.kt */
    public interface NextLoadedListener {
        void onNextLoaded(boolean success);
    }

    /* compiled from: SequelLoader.kt */
    public interface PlayInfoListener {
        void onPlayInfo(PlayerParam playerParam);
    }

    public SequelLoader(String currentContentItemId, boolean cachedOnly) {
        Intrinsics.checkNotNullParameter(currentContentItemId, "currentContentItemId");
        this.currentContentItemId = currentContentItemId;
        this.cachedOnly = cachedOnly;
    }

    /** Forgets everything that was loaded into the given loader's state. */
    public static final void resetState(SequelLoader loader) {
        loader.state.setContentItemList(null);
        loader.state.setVod(null);
        loader.state.setEst(null);
        loader.state.setPlayerParam(null);
    }

    public final LoadedState getState() {
        return this.state;
    }

    /**
     * Rights are checked in the order Vod HD, Vod SD, Est HD, Est SD, and the first watch_right
     * equal to "1" returns true. For example, with no Vod and an Est whose SD right is "1", the
     * Vod checks are skipped and the result is true. If both are null, the result is false.
     */
    public final boolean canWatch() {
        Est est = this.state.getEst();
        Vod vod = this.state.getVod();
        if (vod != null) {
            if (Intrinsics.areEqual("1", vod.getHd().getWatch_right())) {
                return true;
            }
            if (Intrinsics.areEqual("1", vod.getSd().getWatch_right())) {
                return true;
            }
        }
        if (est != null) {
            if (Intrinsics.areEqual("1", est.getHd().getWatch_right())) {
                return true;
            }
            if (Intrinsics.areEqual("1", est.getSd().getWatch_right())) {
                return true;
            }
        }
        return false;
    }

    public final String getWatchPeriodDiv() {
        return this.state.getWatchPeriodDiv();
    }

    /**
     * Purchase needs a Vod and is refused once either quality is started or either has
     * no_sale_reason "2". For example, a Vod whose SD started_flag is "1" gives false.
     */
    public final boolean canPurchase() {
        return (this.state.getVod() == null || this.state.isStarted() || this.state.isSaleBlocked()) ? false : true;
    }

    public final void loadNext(NextLoadedListener l) {
        Intrinsics.checkNotNullParameter(l, "handler");
        if (this.cachedOnly) {
            // Cached-only mode reports failure without any request.
            callbackOnLoadedNext(l, false);
        } else {
            // The success path goes to ContentItemListHandler, wrapped together with this loader,
            // and the error path gets a ResultIgnoringCallback built on this loader; the "0"
            // argument is passed as given.
            ContentApi.INSTANCE.getSequel(this.currentContentItemId, "0", new ContentItemListCallbackAdapter(new ContentItemListHandler(l), this), new ResultIgnoringCallback(this));
        }
    }

    public final void loadPlayInfo(PlayInfoListener l) {
        Intrinsics.checkNotNullParameter(l, "handler");
        // The id comes from the stored content item list, so no request is made until such a list
        // is in state.
        String contentItemId = this.state.getContentItemId();
        // A missing id and an empty id both report a null PlayerParam.
        if (contentItemId == null || contentItemId.length() == 0) {
            callbackOnLoadPlayInfo(l, null);
        } else {
            // Any listener call on either path passes through callbackOnLoadPlayInfo.
            ContentApi.INSTANCE.getContentsUrl(contentItemId, 1, new BeanCallbackAdapter(new BeanHandler(l)), new ErrorHandler(l));
        }
    }

    /* compiled from: SequelLoader.kt */
    private final class ErrorHandler extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
        final PlayInfoListener $l;

        ErrorHandler(PlayInfoListener playInfoListener) {
            super(1);
            this.$l = playInfoListener;
        }

        @Override
        public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
            handle(api001_01_resultDataBean);
            return Unit.INSTANCE;
        }

        /**
         * Every error result, including null, maps to a null PlayerParam; the bean itself is not
         * read.
         */
        public final void handle(API001_01_ResultDataBean it) {
            SequelLoader.this.callbackOnLoadPlayInfo(this.$l, null);
        }
    }

    /* compiled from: SequelLoader.kt */
    private final class BeanHandler extends Lambda<Unit> implements Function1<API001_01_ResultDataBean, Unit> {
        final PlayInfoListener $l;

        BeanHandler(PlayInfoListener playInfoListener) {
            super(1);
            this.$l = playInfoListener;
        }

        @Override
        public Unit invoke(API001_01_ResultDataBean api001_01_resultDataBean) {
            handle(api001_01_resultDataBean);
            return Unit.INSTANCE;
        }

        public final void handle(API001_01_ResultDataBean it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // If no list is stored, for example after resetState, nothing is built and the
            // listener is not called.
            ContentItemList contentItemList = SequelLoader.this.getState().getContentItemList();
            if (contentItemList != null) {
                SequelLoader sequelLoader = SequelLoader.this;
                sequelLoader.getState().setPlayerParam(PlayerParamFactory.instance.fromContentItem(contentItemList, it));
                // The listener receives the value just written to state, so the stored PlayerParam
                // and the callback agree.
                sequelLoader.callbackOnLoadPlayInfo(this.$l, sequelLoader.getState().getPlayerParam());
            }
        }
    }

    /**
     * A new CoroutineScope is made for each call and the returned job is not kept, so the callback
     * can't be cancelled from here; it is dispatched to the main dispatcher rather than run
     * inline.
     */
    private final void callbackOnLoadPlayInfo(PlayInfoListener l, PlayerParam m) {
        // reading the field makes sure o4.a0_2 is initialised
        int i = o4.a0_2.c;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new PlayInfoContinuation(l, m, (Continuation) null));
    }

    /** Lets other classes run the play-info callback of the given loader. */
    public static final void notifyPlayInfo(SequelLoader loader, PlayInfoListener l, PlayerParam m) {
        loader.callbackOnLoadPlayInfo(l, m);
    }

    /* compiled from: SequelLoader.kt */
    public static final class LoadedState {
        private ContentItemList contentItemList = null;
        private Vod vod = null;
        private Est est = null;
        private PlayerParam playerParam = null;

        // the arguments are not kept; every value starts out empty
        public LoadedState(ContentItemList contentItemList, Vod vod, Est est, PlayerParam playerParam, int i) {
        }

        public final ContentItemList getContentItemList() {
            return this.contentItemList;
        }

        public final void setContentItemList(ContentItemList contentItemList) {
            this.contentItemList = contentItemList;
        }

        /**
         * Null when no list is stored; loadPlayInfo treats a null id and an empty id alike.
         */
        public final String getContentItemId() {
            ContentItemList contentItemList = this.contentItemList;
            if (contentItemList == null) {
                return null;
            }
            return contentItemList.getContent_item_id();
        }

        public final Vod getVod() {
            return this.vod;
        }

        public final void setVod(Vod vod) {
            this.vod = vod;
        }

        public final Est getEst() {
            return this.est;
        }

        public final void setEst(Est est) {
            this.est = est;
        }

        public final PlayerParam getPlayerParam() {
            return this.playerParam;
        }

        public final void setPlayerParam(PlayerParam playerParam) {
            this.playerParam = playerParam;
        }

        public final boolean isStarted() {
            Vod vod = this.vod;
            if (vod == null) {
                return false;
            }
            // True if either quality's started_flag is "1"; with no Vod the result is false.
            return Intrinsics.areEqual("1", vod.getSd().getStarted_flag()) || Intrinsics.areEqual("1", vod.getHd().getStarted_flag());
        }

        /**
         * Read from the content item list rather than the Vod, so the result is null until a list
         * is stored.
         */
        public final String getWatchPeriodDiv() {
            ContentItemList contentItemList = this.contentItemList;
            if (contentItemList == null) {
                return null;
            }
            return contentItemList.getVod_watch_period_div();
        }

        public final boolean isSaleBlocked() {
            Vod vod = this.vod;
            if (vod == null) {
                return false;
            }
            Intrinsics.checkNotNullParameter("2", "noSaleReason");
            // A Vod is blocked if either quality's no_sale_reason equals "2"; with no Vod nothing
            // is blocked, and canPurchase's own null check decides.
            return Intrinsics.areEqual(vod.getSd().getNo_sale_reason(), "2") || Intrinsics.areEqual(vod.getHd().getNo_sale_reason(), "2");
        }
    }

    /* compiled from: SequelLoader.kt */
    private final class ContentItemListHandler extends Lambda<Unit> implements Function1<ContentItemList, Unit> {
        final NextLoadedListener $l;

        ContentItemListHandler(NextLoadedListener nextLoadedListener) {
            super(1);
            this.$l = nextLoadedListener;
        }

        @Override
        public Unit invoke(ContentItemList contentItemList) {
            handle(contentItemList);
            return Unit.INSTANCE;
        }

        public final void handle(ContentItemList it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // As in callbackOnLoadPlayInfo, this read matters only for its initialising side
            // effect.
            int i = o4.a0_2.c;
            // The list is not stored here; it travels with this loader and the listener into
            // NextItemContinuation, launched on the main dispatcher.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new NextItemContinuation(SequelLoader.this, it, this.$l, (Continuation) null));
        }
    }

    /**
     * This uses the same main-dispatcher launch as callbackOnLoadPlayInfo, carrying the success
     * flag instead of a PlayerParam.
     */
    private final void callbackOnLoadedNext(NextLoadedListener l, boolean m) {
        int i = o4.a0_2.c;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new NextLoadedContinuation(l, m, (Continuation) null));
    }

    /** Lets other classes run the next-loaded callback of the given loader. */
    public static final void notifyLoadedNext(SequelLoader loader, NextLoadedListener l, boolean m) {
        loader.callbackOnLoadedNext(l, m);
    }
}
