/*
 * Provides a bound Android service whose binder is a BrainBind, built once in onCreate around this
 * service. onBind returns that same object to every client, so all clients share one instance for
 * the life of the service.
 */
package com.synoro.digitalgymnastic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BrainService extends Service {
    
    private static final String TAG = BrainService.class.getSimpleName();
    
    private BrainBind m_binder;
    
    @Override
    public void onCreate() {
        // 当系统第一次创建Service的时候，或者从Service再次创建之前
        // 被杀死之前被创建的时候，调用此回调。
        // 如果Service已经运行，当多次startService的时候，
        // 此回调方法不会多次执行。
        
        m_binder = new BrainBind(this);
        Log.d(TAG, "*服务创建完成*");
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return m_binder;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
