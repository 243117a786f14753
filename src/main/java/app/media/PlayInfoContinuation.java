/*
 * Carries a play-info listener and a PlayerParam into a coroutine, so the listener is called on
 * whichever dispatcher launches it. invoke uses create to build a fresh instance and then runs
 * invokeSuspend once. With no suspension points, the body completes in that one step.
 */
package app.media;

import app.util.GeneralUtils;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/* compiled from: SequelLoader.kt */
@DebugMetadata(c = "jp.co.beldavia.android.valrovex_tv.player.utility.SequelLoader$callbackOnLoadPlayInfo$1", f = "SequelLoader.kt", l = {}, m = "invokeSuspend")
final class PlayInfoContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    final SequelLoader.PlayInfoListener $l;
    final PlayerParam $m;

    PlayInfoContinuation(SequelLoader.PlayInfoListener playInfoListener, PlayerParam playerParam, Continuation<? super PlayInfoContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$l = playInfoListener;
        // The PlayerParam may be null: SequelLoader passes null when there is no item id or the
        // request fails.
        this.$m = playerParam;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PlayInfoContinuation(this.$l, this.$m, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((PlayInfoContinuation) (Continuation) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes to GeneralUtils.throwOnFailure before the listener runs.
        GeneralUtils.throwOnFailure(obj);
        this.$l.onPlayInfo(this.$m);
        return Unit.INSTANCE;
    }
}
