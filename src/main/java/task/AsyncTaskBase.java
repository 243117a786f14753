package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own background task: doInBackground runs on a worker thread, onPreExecute,
 * onProgressUpdate and onPostExecute (or onCancelled) on the main thread. Unlike
 * android.os.AsyncTask, publishProgress may be called by the task's helpers (its callbacks).
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Thread worker;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /** Starts the task; must be called on the main thread, and only once. */
    @SafeVarargs
    public final AsyncTaskBase<Params, Progress, Result> execute(final Params... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                final Result result;
                try {
                    result = doInBackground(params);
                } finally {
                    worker = null;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Posts values to onProgressUpdate on the main thread, unless the task was cancelled. */
    @SafeVarargs
    public final void publishProgress(final Progress... values) {
        if (isCancelled()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    /**
     * Marks the task cancelled, so onCancelled runs instead of onPostExecute; the running
     * doInBackground is interrupted only when asked to. Returns false if it was already cancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean first = cancelled.compareAndSet(false, true);
        Thread running = worker;
        if (mayInterruptIfRunning && running != null) {
            running.interrupt();
        }
        return first;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }
}
