package b4

import a4.f_2
import g4.p_2

/** Runs [n] once with receiver [o] in context [m], then passes the resumed result through. */
class d_2(
    @JvmField internal val l: a4.d_2<Any?>,
    @JvmField internal val m: f_2,
    completion: a4.d_2<Any?>,
    context: f_2,
    @JvmField internal val n: p_2<Any?, Any?, Any?>,
    @JvmField internal val o: Any?
) : c4.c_2(completion, context) {
    // 0: not started, 1: block started, 2: completed
    private var k = 0

    override fun i(o: Any?): Any? {
        return when (k) {
            0 -> {
                // State moves to 1 before n runs, so the next resume, which carries n's result, is
                // passed through. this.o is the receiver field; the parameter o shadows it.
                k = 1
                c.e_2.i(o)
                n.e(this.o, this)
            }
            1 -> {
                k = 2
                c.e_2.i(o)
                o
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
