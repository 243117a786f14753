/*
 * Kotlin coroutine step that completes a sequel load. invoke builds a fresh instance through
 * create with the same loader, sequel and listener, then runs invokeSuspend once with Unit. The
 * body has no suspension points, so it finishes in that single pass.
 */
package app.media;

import app.util.GeneralUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/* compiled from: SequelLoader.kt */
@DebugMetadata(c = "jp.co.beldavia.android.valrovex_tv.player.utility.SequelLoader$loadNext$1$1", f = "SequelLoader.kt", l = {}, m = "invokeSuspend")
final class NextItemContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Coroutine body run on the main thread once the sequel is known: the sequel becomes the
    // loader's loaded item (its Vod and Est were stored with the reply), then the listener hears
    // of the success.
    final SequelLoader this$0;
    final ContentItemList $it;
    final SequelLoader.NextLoadedListener $l;

    // The arity 2 passed to super matches invoke's two arguments, the scope and the continuation.
    NextItemContinuation(SequelLoader sequelLoader, ContentItemList contentItemList, SequelLoader.NextLoadedListener nextLoadedListener, Continuation<? super NextItemContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = sequelLoader;
        this.$it = contentItemList;
        this.$l = nextLoadedListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each run gets its own instance carrying the captured loader, sequel and listener; the
        // completion continuation is passed on to it.
        return (Continuation<Unit>) (Continuation) new NextItemContinuation(this.this$0, this.$it, this.$l, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((NextItemContinuation) (Continuation) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Called before any state changes, so if it throws, the loaded item and player param stay
        // as they were.
        GeneralUtils.throwOnFailure(obj);
        SequelLoader.LoadedState state = this.this$0.getState();
        state.setContentItemList(this.$it);
        state.setPlayerParam(null);
        // The state is written first, so code reached from the listener finds the new item in
        // getState().
        SequelLoader.notifyLoadedNext(this.this$0, this.$l, true);
        return Unit.INSTANCE;
    }
}
