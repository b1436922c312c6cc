/*
 * Accessibility service that watches notification-state events and passes their text on as an
 * alert through the application object, but only when the stored alert setting is on.
 * onServiceConnected saves the running instance in a static field. isRunning reads that field and
 * checks whether the system lists this service among enabled generic-feedback services. Until the
 * service has connected, isRunning returns false.
 */
package com.synoro.digitalgymnastic.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

import java.util.Iterator;
import java.util.List;

public class ServiceInfoAlert extends AccessibilityService {
    /**
     * Set only in onServiceConnected; nothing in this class resets it.
     */
    private static ServiceInfoAlert service;
    private String TAG = "ServiceInfoAlert";
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        service = this;
    }
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        UtilLog.e("--","---accessibilityEvent>>"+accessibilityEvent);
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED){
            List<CharSequence> list= accessibilityEvent.getText();
            if (null!= list&&list.size()>0){
                // List.toString formats the texts as "[a, b]", and that bracketed form is what
                // gets logged and sent.
                String info = list.toString();
                UtilLog.e(TAG,"---info>>"+info);
               if( UtilsSharePreference.getInstance().getAppAlertStatus()){
                    HikoDigitalgyApplication.getInstance().sendAlert(info);
               }
            }
        }
    }
    @Override
    public void onInterrupt() {
        UtilLog.e(TAG,"中断服务");
    }
    @Override
    public boolean onUnbind(Intent intent) {
        UtilLog.e(TAG,"onunbind");
        return super.onUnbind(intent);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isRunning() {

        if (service == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) service.getSystemService(ACCESSIBILITY_SERVICE);
        AccessibilityServiceInfo info = service.getServiceInfo();
        if (info == null) {
            return false;
        }
        List<AccessibilityServiceInfo> list = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        Iterator<AccessibilityServiceInfo> iterator = list.iterator();

        boolean isConnect = false;
        while (iterator.hasNext()) {
            AccessibilityServiceInfo i = iterator.next();
            // A matching id means the system still lists this service as enabled.
            if (i.getId().equals(info.getId())) {
                isConnect = true;
                break;
            }
        }

        if (!isConnect) {
            return false;
        } else {
            return true;
        }
    }
}
