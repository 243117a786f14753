/*
 * Builds and intercepts coroutine continuations for a suspend function that takes a receiver.
 * createCoroutineUnintercepted returns a continuation built from the function, the receiver r and
 * the completion. intercepted lets a ContinuationImpl hand back the version that dispatches
 * through its context's interceptor, so callers resume that version instead of the raw
 * continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import b4.c_2;
import b4.d_2;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class IntrinsicsKt {
    public static <R, T> Continuation<Unit> createCoroutineUnintercepted(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation) {
        Continuation contextCoroutine;
        Intrinsics.checkNotNullParameter(function2, "$this$createCoroutineUnintercepted");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // A BaseContinuationImpl function builds its own continuation. Anything else is wrapped, and the wrapper
        // depends on whether the completion's context is EmptyCoroutineContext.INSTANCE.
        if (!(function2 instanceof BaseContinuationImpl)) {
            // The context is read once and reused. Because the comparison is by identity, only the
            // shared EmptyCoroutineContext singleton takes the c_2 path; any other context object
            // goes to d_2, even one with no elements.
            CoroutineContext c = continuation.getContext();
            if (c == EmptyCoroutineContext.INSTANCE) {
                contextCoroutine = new c_2((Continuation) continuation, (Continuation) continuation, (Function2) function2, r);
            } else {
                contextCoroutine = new d_2((Continuation) continuation, c, (Continuation) continuation, c, (Function2) function2, r);
            }
        } else {
            // Compiled suspend lambdas override create(r, completion) to return a new continuation
            // bound to r and the completion.
            contextCoroutine = ((BaseContinuationImpl) function2).create(r, continuation);
        }
        return contextCoroutine;
    }

    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "$this$intercepted");
        // Returns intercepted() of a ContinuationImpl continuation, and any other continuation unchanged.
        ContinuationImpl impl = (ContinuationImpl) (!(continuation instanceof ContinuationImpl) ? null : continuation);
        return impl != null ? (Continuation<T>) impl.intercepted() : (Continuation<T>) continuation;
    }
}
