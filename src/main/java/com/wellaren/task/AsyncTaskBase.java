package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onPreExecute on the caller's thread, doInBackground on a thread of its own, then
 * onPostExecute with its result on the main thread.
 */
public abstract class AsyncTaskBase {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	public volatile Status status = Status.PENDING;

	protected abstract void onPreExecute();

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	public void execute() {
		status = Status.RUNNING;
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final Object result = doInBackground();
			mainHandler.post(() -> {
				onPostExecute(result);
				status = Status.FINISHED;
			});
		}).start();
	}
}
