package com.synoro.digitalgymnastic.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Makes the heart picture beat (grow and shrink about once a second) while a heart-rate session
 * runs. startThreah starts it (again after a stop); stopThread stops it and is harmless when it
 * is not running.
 */
public class HeatbeatThread {
	private static final long BEAT = 150;
	private static final long PAUSE = 700;
	private final Activity mActivity;
	private final ImageView mHeart;
	private Thread mThread;

	public HeatbeatThread(Activity activity, ImageView heart) {
		mActivity = activity;
		mHeart = heart;
	}

	public synchronized void startThreah() {
		if (mThread != null) {
			return;
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						scale(1.2f);
						Thread.sleep(BEAT);
						scale(1.0f);
						Thread.sleep(PAUSE);
					}
				} catch (InterruptedException e) {
					// stopped
				}
				scale(1.0f);
			}
		});
		mThread.start();
	}

	public synchronized void stopThread() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	private void scale(final float s) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHeart.setScaleX(s);
				mHeart.setScaleY(s);
			}
		});
	}
}
