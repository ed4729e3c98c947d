/*
 * Wraps one platform AsyncTask and forwards each of its lifecycle callbacks to overridable
 * methods. Subclasses then implement doInBackground and only the hooks they need. Each instance
 * owns a single inner task, and AsyncTask allows one execution per task.
 */
package soldelia.forum.util;

import android.os.AsyncTask;

public abstract class NWAsyncTask<Params, Progress, Result> {
    /**
     * Holds the enclosing instance. doInBackground runs on a worker thread and the other hooks run
     * on the main thread.
     */
    private AsyncTask<Params, Progress, Result> theTask = new AsyncTask<Params, Progress, Result>() {

        @Override
        public Result doInBackground(Params... params) {
            return NWAsyncTask.this.doInBackground(params);
        }

        @Override
        public void onCancelled(Result result) {
            NWAsyncTask.this.onCancelled(result);
        }

        @Override
        public void onPostExecute(Result result) {
            NWAsyncTask.this.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            NWAsyncTask.this.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Progress... values) {
            NWAsyncTask.this.onProgressUpdate(values);
        }

        @Override
        public void onCancelled() {
            NWAsyncTask.this.onCancelled();
        }
    };

    public static void doAsync(Runnable r) {
        new NWAsyncTask<Runnable, Void, Void>() {
            @Override
            public Void doInBackground(Runnable... params) {
                // Runs only the first argument. Running in parallel keeps the runnable from
                // queuing behind serial tasks.
                params[0].run();

                return null;
            }
        }.executeInParallel(r);
    }

    /**
     * AsyncTask's plain execute uses the serial default executor, so these tasks run one after
     * another.
     */
    public void execute(Params...params) {
        theTask.execute(params);
    }

    public void executeInParallel(Params...params) {
        theTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void onCancelled(){}
    public void onCancelled(Result result){}
    public abstract Result doInBackground(Params... params);
    public void onPostExecute(Result result){}
    public void onPreExecute() {}
    public void onProgressUpdate(Progress... values){}

}
