package b4

import c4.g_2
import g4.p_2

/** Runs [k] once with receiver [l], then passes the resumed result through. */
class c_2(
    @JvmField internal val j: a4.d_2<Any?>,
    completion: a4.d_2<Any?>,
    @JvmField internal val k: p_2<Any?, Any?, Any?>,
    @JvmField internal val l: Any?
) : g_2(completion) {
    // 0: not started, 1: block started, 2: completed
    private var i = 0

    override fun i(o: Any?): Any? {
        return when (i) {
            0 -> {
                // State moves to 1 before k runs, so the next resume, which carries k's result,
                // takes the pass-through branch instead of starting k again.
                i = 1
                c.e_2.i(o)
                k.e(l, this)
            }
            1 -> {
                i = 2
                c.e_2.i(o)
                o
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
