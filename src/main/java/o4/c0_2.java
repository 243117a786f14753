/*
 * Base dispatcher that counts its users and keeps a lazily created queue of tasks that callers
 * drain themselves. t and p raise and lower the count in i, with unconfined uses weighted by 2^32
 * so both kinds fit in one long. Once the count falls to zero or below after a plain use was ever
 * recorded, shutdown runs. r appends to the queue, and w removes one task and runs it on the
 * calling thread.
 */
package o4;

import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DispatchedTask;

public abstract class c0_2 extends CoroutineDispatcher {
    private long i;
    private boolean j;
    private ArrayDeque<DispatchedTask<?>> k;

    // unconfined uses are counted in the upper 32 bits
    private final long q(boolean unconfined) {
        return unconfined ? 4294967296L : 1L;
    }

    public final void p(boolean unconfined) {
        this.i -= q(unconfined);
        if (this.i > 0) {
            return;
        }
        // j is set only by a plain use in t and never cleared, so traffic that is only unconfined
        // never triggers shutdown.
        if (this.j) {
            shutdown();
        }
    }

    public final void r(DispatchedTask<?> task) {
        ArrayDeque a_2Var = this.k;
        if (a_2Var == null) {
            a_2Var = new ArrayDeque<>();
            this.k = a_2Var;
        }
        a_2Var.addLast(task);
    }

    /**
     * Returns 0 when the queue exists and is not empty. Otherwise returns Long.MAX_VALUE.
     */
    protected long s() {
        ArrayDeque a_2Var = this.k;
        if (a_2Var == null) {
            return Long.MAX_VALUE;
        }
        return a_2Var.isEmpty() ? Long.MAX_VALUE : 0L;
    }

    protected void shutdown() {
    }

    public final void t(boolean unconfined) {
        this.i += q(unconfined);
        if (unconfined) {
            return;
        }
        this.j = true;
    }

    /**
     * For example, one unconfined use and two plain uses give 4294967298, which is at least 2^32,
     * so the result is true; three plain uses alone give false.
     */
    public final boolean u() {
        return this.i >= q(true);
    }

    public final boolean v() {
        ArrayDeque a_2Var = this.k;
        return a_2Var == null || a_2Var.isEmpty();
    }

    public final boolean w() {
        ArrayDeque a_2Var = this.k;
        if (a_2Var == null) {
            return false;
        }
        // An absent queue and an empty queue both return false without running anything.
        DispatchedTask task = (DispatchedTask) a_2Var.removeFirstOrNull();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
