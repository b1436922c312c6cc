package com.synoro.digitalgymnastic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.synoro.digitalgymnastic.broadcast.WakeReceiver;
import com.synoro.digitalgymnastic.tools.UtilLog;

/**
 * Keep-alive service (HikoDigitalgyApplication.startGrayServer starts and binds it). While it
 * runs, an alarm sends WakeReceiver.GRAY_WAKE_ACTION every WAKE_INTERVAL, and WakeReceiver
 * reconnects the bound band. Clients get a BinderPool; code 0 gives the GrayServiceHelper.
 */
public class GrayService extends Service {
	private static final String TAG = GrayService.class.getSimpleName();
	private static final long WAKE_INTERVAL = 5 * 60 * 1000;

	private final GrayServiceHelper.Stub mHelper = new GrayServiceHelper.Stub() {
		@Override
		public void say(String what) throws RemoteException {
			UtilLog.e(TAG, "say " + what);
		}
	};

	private final BinderPool.Stub mBinderPool = new BinderPool.Stub() {
		@Override
		public IBinder getBinderHelper(int code) throws RemoteException {
			return code == 0 ? mHelper : null;
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + WAKE_INTERVAL, WAKE_INTERVAL, wakeIntent());
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinderPool;
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(wakeIntent());
		super.onDestroy();
	}

	private PendingIntent wakeIntent() {
		// explicit, so the receiver declared in the manifest gets it on API 26+
		Intent wake = new Intent(this, WakeReceiver.class);
		wake.setAction(WakeReceiver.GRAY_WAKE_ACTION);
		return PendingIntent.getBroadcast(this, 0, wake,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
