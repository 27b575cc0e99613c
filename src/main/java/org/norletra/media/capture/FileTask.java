/*
 * Runs video composition off the main thread. onPreExecute reports a start to the callback.
 * doInBackground builds a VideoComposer from the stored image paths and output path and composes.
 * onPostExecute then hands the Boolean result to notifyResult, which reports it as finished.
 */
package org.norletra.media.capture;

import android.os.AsyncTask;

import java.util.ArrayList;

public class FileTask extends AsyncTask {


	private ArrayList<String> paths ;


	private String outputPath;


	public static interface Callback {

		void onStarted(boolean isSuc);

		void onFinished(boolean isSuc);
	}

	private Callback callback;

	@Override
	protected Object doInBackground(Object[] params) {
		return processFiles(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult( (Boolean) result);
	}

	/**
	 * Blocks the calling thread for 400 ms. processFiles calls it after composing, so the finish
	 * callback arrives at least that long after composition ends; an interruption is only printed.
	 */
	public static void pauseBriefly() {
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public FileTask(ArrayList<String> imagePathList, String outputPath, Callback callback) {
		this.paths = imagePathList;
		this.outputPath = outputPath;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStarted(true);
		}
	}

	protected Boolean processFiles(Object... params) {
		VideoComposer videoTask = new VideoComposer(paths,outputPath);
		boolean success = videoTask.compose();
		pauseBriefly();
		return success;
	}

	protected void notifyResult(Boolean success) {
		super.onPostExecute(success);
		if (callback != null) {
			callback.onFinished(success);
		}
	}
}
