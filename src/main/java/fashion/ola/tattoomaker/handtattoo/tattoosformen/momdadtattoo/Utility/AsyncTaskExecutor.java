/*
 * Runs a subclass's doInBackground on a shared static thread pool and posts onPreExecute,
 * onPostExecute and onCancelled to the main thread through a Handler. A volatile flag set by
 * cancel(true) is checked before each stage. Once the flag is seen, the remaining stages are
 * skipped and onCancelled is posted instead. onPreExecute is posted rather than awaited, so it can
 * run while doInBackground is already working.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTaskExecutor<Params, Result> {

    /**
     * The queue is an unbounded LinkedBlockingQueue, so it never fills and the pool never grows
     * past its 5 core threads. At most 5 tasks from all instances run at once.
     */
    private static final Executor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>());


    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a flag written on the main thread is seen by the pool thread at its next
     * check.
     */
    private volatile boolean mIsInterrupted = false;

    protected abstract Result doInBackground(Params... params);

    @SafeVarargs
    public final void executeAsync(Params... params) {

        THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                checkInterrupted();
                mHandler.post(this::onPreExecute);

                checkInterrupted();
                final Result result = doInBackground(params);

                checkInterrupted();
                mHandler.post(() -> onPostExecute(result));

            } catch (InterruptedException e) {
                // Reached only when a cancel flag set before a check is seen; an exception thrown
                // by doInBackground goes to the catch below, which ends the task the same way.
                mHandler.post(this::onCancelled);
            }catch (Exception e){
                e.printStackTrace();
                mHandler.post(this::onCancelled);
            }
        });
    }

    private void checkInterrupted() throws InterruptedException {
        if (isInterrupted()) {
            throw new InterruptedException();
        }
    }

    protected void onCancelled() {
    }

    /**
     * cancel(false) clears the flag instead of setting it; only cancel(true) makes later checks
     * throw.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        setInterrupted(mayInterruptIfRunning);
    }

    public boolean isInterrupted() {
        return mIsInterrupted;
    }

    public void setInterrupted(boolean interrupted) {
        mIsInterrupted = interrupted;
    }
    protected void onPreExecute(){}
    protected void onPostExecute(Result result){}
}
