package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's token service base class (com.google.firebase.iid.FirebaseInstanceIdService).
 * As the library does, a start with the action "com.google.firebase.INSTANCE_ID_EVENT" calls
 * onTokenRefresh (here on a worker thread), then the service stops itself.
 */
public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
                        onTokenRefresh();
                    }
                } finally {
                    stopSelfResult(startId);
                }
            }
        }, "FirebaseInstanceIdService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
