/*
 * Drives a block as a one-shot restricted continuation: the first invokeSuspend call starts k with
 * receiver l and itself as continuation, and the single resume after a suspension returns the
 * resumed value. State i moves from 0 to 1 to 2, so a third call throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package b4

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/** Runs [k] once with receiver [l], then passes the resumed result through. */
class c_2(
    @JvmField internal val j: kotlin.coroutines.Continuation<Any?>,
    completion: kotlin.coroutines.Continuation<Any?>,
    @JvmField internal val k: Function2<Any?, Any?, Any?>,
    @JvmField internal val l: Any?
) : RestrictedContinuationImpl(completion) {
    // 0: not started, 1: block started, 2: completed
    private var i = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        return when (i) {
            0 -> {
                i = 1
                o.throwOnFailure()
                k.invoke(l, this)
            }
            1 -> {
                i = 2
                o.throwOnFailure()
                o.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
