package app.coroutine;

import a4.f_2;
import a4.g_2;

import app.coroutine.c_2;
import app.coroutine.d_2;
import app.coroutine.e_2;

import g4.p_2;

import x3.h_2;

public final class IntrinsicsKt extends e_2 {
    public static <R, T> a4.d_2<h_2> createCoroutineUnintercepted(p_2<? super R, ? super a4.d_2<? super T>, ? extends Object> function2, R r, a4.d_2<? super T> continuation) {
        a4.d_2 contextCoroutine;
        h4.e_2.e(function2, "$this$createCoroutineUnintercepted");
        h4.e_2.e(continuation, "completion");
        h4.e_2.e(continuation, "completion");
        // A c4.a_2 function builds its own continuation. Anything else is wrapped, and the wrapper
        // depends on whether the completion's context is g_2.h.
        if (!(function2 instanceof c4.a_2)) {
            f_2 c = continuation.c();
            if (c == g_2.h) {
                contextCoroutine = new c_2(continuation, continuation, function2, r);
            } else {
                contextCoroutine = new d_2(continuation, c, continuation, c, function2, r);
            }
        } else {
            contextCoroutine = ((c4.a_2) function2).a(r, continuation);
        }
        return contextCoroutine;
    }

    public static <T> a4.d_2<T> intercepted(a4.d_2<? super T> continuation) {
        h4.e_2.e(continuation, "$this$intercepted");
        // Returns k() of a c4.c_2 continuation, and any other continuation unchanged.
        c4.c_2 impl = (c4.c_2) (!(continuation instanceof c4.c_2) ? null : continuation);
        return impl != null ? (a4.d_2<T>) impl.k() : (a4.d_2<T>) continuation;
    }
}
