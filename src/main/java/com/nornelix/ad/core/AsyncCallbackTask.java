/*
 * AsyncTask base whose string result, once delivered on completion, frees the owning
 * ResultCallback's running slot and lets it schedule the next task.
 */
package com.nornelix.ad.core;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class AsyncCallbackTask extends AsyncTask {
	public final JsonRequestHolder listener;
    public ResultCallback callback;

	public AsyncCallbackTask(JsonRequestHolder listener) {
    	this.listener = listener;
    }
	
	public void onResult(String result) {
		if (callback != null) {
			// Clearing the slot before scheduleNext means the callback sees no task running when
			// it picks the next one.
			callback.runningTask = null;
			callback.scheduleNext();
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		onResult((String) result);
	}
	
	public final void executeOn(ThreadPoolExecutor executor){
		executeOnExecutor(executor);
	}
}
