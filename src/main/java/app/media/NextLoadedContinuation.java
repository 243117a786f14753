/*
 * Carries a next-loaded listener and its success flag into a coroutine, so the listener is called
 * on whichever dispatcher launches it. The coroutine machinery calls invoke, which uses create to
 * build a fresh instance and then runs invokeSuspend once. The body has no suspension points, so
 * it finishes in that single step.
 */
package app.media;

import app.util.GeneralUtils;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/* compiled from: SequelLoader.kt */
@DebugMetadata(c = "jp.co.beldavia.android.valrovex_tv.player.utility.SequelLoader$callbackOnLoadedNext$1", f = "SequelLoader.kt", l = {}, m = "invokeSuspend")
final class NextLoadedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    final SequelLoader.NextLoadedListener $l;
    final boolean $m;

    NextLoadedContinuation(SequelLoader.NextLoadedListener nextLoadedListener, boolean z, Continuation<? super NextLoadedContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$l = nextLoadedListener;
        this.$m = z;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets its own copy holding the same listener and flag.
        return (Continuation<Unit>) (Continuation) new NextLoadedContinuation(this.$l, this.$m, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((NextLoadedContinuation) (Continuation) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes to GeneralUtils.throwOnFailure before the listener is touched.
        GeneralUtils.throwOnFailure(obj);
        this.$l.onNextLoaded(this.$m);
        return Unit.INSTANCE;
    }
}
