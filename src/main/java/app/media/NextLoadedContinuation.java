package app.media;

import app.util.GeneralUtils;

/* compiled from: SequelLoader.kt */
@c4.e_2(c = "jp.co.beldavia.android.valrovex_tv.player.utility.SequelLoader$callbackOnLoadedNext$1", f = "SequelLoader.kt", l = {}, m = "invokeSuspend")
final class NextLoadedContinuation extends c4.h_2 implements g4.p_2 {
    // Coroutine body that reports the load result to the listener. i makes no suspending call.
    final SequelLoader.NextLoadedListener $l;
    final boolean $m;

    NextLoadedContinuation(SequelLoader.NextLoadedListener nextLoadedListener, boolean z, a4.d_2<? super NextLoadedContinuation> continuation) {
        super(2, (a4.d_2) continuation);
        this.$l = nextLoadedListener;
        this.$m = z;
    }

    @Override
    public final a4.d_2<x3.h_2> a(Object obj, a4.d_2<?> continuation) {
        // Each start gets a fresh copy bound to the given continuation, with the same listener and
        // flag.
        return (a4.d_2<x3.h_2>) (a4.d_2) new NextLoadedContinuation(this.$l, this.$m, (a4.d_2) continuation);
    }

    @Override
    public Object e(Object coroutineScope, Object continuation) {
        return ((NextLoadedContinuation) (a4.d_2) a(coroutineScope, (a4.d_2<?>) continuation)).i(x3.h_2.a);
    }

    @Override
    public final Object i(Object obj) {
        // Runs before the listener, so if it throws the listener is not called.
        GeneralUtils.throwOnFailure(obj);
        this.$l.onNextLoaded(this.$m);
        return x3.h_2.a;
    }
}
