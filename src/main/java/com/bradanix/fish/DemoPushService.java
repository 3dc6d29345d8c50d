package com.bradanix.fish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The push service that PushManager.initialize starts; it keeps running for the push channel.
 */
public class DemoPushService extends Service {
    private static final String TAG = "DemoPushService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "push service started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
