package com.pelrarex.livetver.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer for periodic work of the screens. cancel() stops every task; the next schedule
 * starts a fresh timer thread.
 */
public class AppTimer {
    private static AppTimer instance;

    private Timer timer;

    private AppTimer() {
    }

    public static synchronized AppTimer getInstance() {
        if (instance == null) {
            instance = new AppTimer();
        }
        return instance;
    }

    public synchronized void scheduleAtFixedRate(TimerTask task, long delay, long period) {
        if (timer == null) {
            timer = new Timer("AppTimer", true);
        }
        timer.scheduleAtFixedRate(task, delay, period);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
