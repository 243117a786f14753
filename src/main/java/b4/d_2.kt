/*
 * Works like a one-shot continuation bound to a context: the first invokeSuspend call starts n
 * with receiver o and itself as continuation, and the resume after a suspension returns the
 * resumed value. A third call throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package b4

import kotlin.coroutines.CoroutineContext

/** Runs [n] once with receiver [o] in context [m], then passes the resumed result through. */
class d_2(
    @JvmField internal val l: kotlin.coroutines.Continuation<Any?>,
    @JvmField internal val m: CoroutineContext,
    completion: kotlin.coroutines.Continuation<Any?>,
    context: CoroutineContext,
    @JvmField internal val n: Function2<Any?, Any?, Any?>,
    @JvmField internal val o: Any?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion, context) {
    // 0: not started, 1: block started, 2: completed
    private var k = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        return when (k) {
            0 -> {
                k = 1
                o.throwOnFailure()
                // this.o is needed because the parameter o shadows the field holding the receiver.
                n.invoke(this.o, this)
            }
            1 -> {
                k = 2
                o.throwOnFailure()
                o.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
