/*
 * A Runnable that gives its thread a fixed name while the subclass's doWork() runs.
 */
package push.util;


import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    protected abstract void doWork();

    /**
     * The name is "mcsdk_" plus the formatted text, so ("push-%d", 3) gives "mcsdk_push-3";
     * Locale.US keeps the formatting the same on every device locale.
     */
    public NamedRunnable(String format, Object... objects) {
        this.threadName = new StringBuilder("mcsdk_").append(String.format(Locale.US, format, objects)).toString();
    }

    // Runs doWork() under this runnable's thread name and restores the previous name afterwards.
    @Override public final void run() {
        String oldName = Thread.currentThread().getName();

        Thread.currentThread().setName(threadName);
        try {
            doWork();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
