package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's push service base class (com.google.firebase.messaging.FirebaseMessagingService).
 * As the library version the app was built against does, each start with the action
 * "com.google.firebase.MESSAGING_EVENT" hands the push intent to zzm(Intent) on a worker thread
 * (zzm builds a RemoteMessage and calls onMessageReceived unless overridden), then the service
 * stops itself. Whoever delivers pushes (the server replacement's push, a test) starts the service
 * with such an intent.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Handles one push intent (the library's obfuscated handleIntent). */
    public void zzm(Intent intent) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                        zzm(intent);
                    }
                } finally {
                    stopSelfResult(startId);
                }
            }
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
