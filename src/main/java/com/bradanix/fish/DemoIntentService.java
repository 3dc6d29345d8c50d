package com.bradanix.fish;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * The service that is handed push events; it logs each one.
 */
public class DemoIntentService extends IntentService {
    private static final String TAG = "DemoIntentService";

    public DemoIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Log.d(TAG, "push event: " + intent.getAction() + " " + intent.getExtras());
        }
    }
}
