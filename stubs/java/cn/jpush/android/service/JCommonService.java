/*
 * Stand-in for the JPush SDK's JCommonService, which no registry here serves: a plain Service
 * that lets the app's PushService subclass be created and started. It runs no push connection.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
