package app.media;

import app.util.GeneralUtils;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;

/* compiled from: SequelLoader.kt */
@c4.e_2(c = "jp.co.beldavia.android.valrovex_tv.player.utility.SequelLoader$callbackOnLoadPlayInfo$1", f = "SequelLoader.kt", l = {}, m = "invokeSuspend")
final class PlayInfoContinuation extends c4.h_2 implements g4.p_2 {
    // Coroutine body that gives the param, which may be null, to the listener. i makes no
    // suspending call.
    final SequelLoader.PlayInfoListener $l;
    final PlayerParam $m;

    PlayInfoContinuation(SequelLoader.PlayInfoListener playInfoListener, PlayerParam playerParam, a4.d_2<? super PlayInfoContinuation> continuation) {
        super(2, (a4.d_2) continuation);
        this.$l = playInfoListener;
        this.$m = playerParam;
    }

    @Override
    public final a4.d_2<x3.h_2> a(Object obj, a4.d_2<?> continuation) {
        // Each start gets a fresh copy bound to the given continuation. The listener and param are
        // shared.
        return (a4.d_2<x3.h_2>) (a4.d_2) new PlayInfoContinuation(this.$l, this.$m, (a4.d_2) continuation);
    }

    @Override
    public Object e(Object coroutineScope, Object continuation) {
        return ((PlayInfoContinuation) (a4.d_2) a(coroutineScope, (a4.d_2<?>) continuation)).i(x3.h_2.a);
    }

    @Override
    public final Object i(Object obj) {
        // Runs before the listener, so if it throws the listener is never called.
        GeneralUtils.throwOnFailure(obj);
        this.$l.onPlayInfo(this.$m);
        return x3.h_2.a;
    }
}
