// Small working replacement for litesuits' AsyncTask: doInBackground runs on a shared background
// executor; onPreExecute runs in execute(), onPostExecute on the main Looper unless cancelled.
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private boolean started;
    private Future<?> future;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /** Runs onPreExecute on the calling thread, then doInBackground in the background. A task runs once. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("The task has already been executed");
            }
            started = true;
        }
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled task just skips onPostExecute here and no onCancelled
                        // callback runs, unlike the library's AsyncTask.
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Stops onPostExecute from running; interrupts a running doInBackground if asked to. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return true;
    }
}
