package com.pelrarex.livetver.util;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.TimeoutEvent2;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.receiver.YayaReceiver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests waiting for their reply, by uuid. Each entry holds the response object that is posted
 * in place of the reply when none has come within TIMEOUT_MILLIS: an alarm broadcasts
 * "yaya.check.timeout.heartbeat" to YayaReceiver, whose CheckReqTimeoutEvent makes
 * ProtocolFactory.oncheckTimeout do the posting (a reply removes its entry first).
 */
public class PendingResponseCache {
    private static final String TAG = "PendingResponseCache";

    /** 请求超时时间 */
    public static final long TIMEOUT_MILLIS = 15000L;
    /** 超时检测间隔 */
    private static final long CHECK_INTERVAL_MILLIS = 5000L;

    private static final Map<String, TimeoutEvent2> pending = new ConcurrentHashMap<String, TimeoutEvent2>();
    private static boolean checkScheduled = false;

    /**
     * Adds a pending request. A TlvSignal default object gets the uuid and the timeout result, so
     * the subscriber that waits for the reply sees a failed one.
     */
    public static void put(String uuid, Object defaultObject) {
        if (uuid == null) {
            return;
        }
        if (defaultObject instanceof TlvSignal) {
            TlvSignal signal = (TlvSignal) defaultObject;
            signal.setUuid(uuid);
            signal.setResultCode(ErrorCodes.CANCELLED_CODE);
            signal.setResultMsg(ErrorCodes.SEND_TIMEOUT_MSG);
        }
        pending.put(uuid, new TimeoutEvent2(uuid, System.currentTimeMillis() + TIMEOUT_MILLIS, defaultObject));
        synchronized (PendingResponseCache.class) {
            if (!checkScheduled) {
                scheduleNextCheck();
            }
        }
    }

    public static void remove(String uuid) {
        if (uuid != null) {
            pending.remove(uuid);
        }
    }

    public static Set<Map.Entry<String, TimeoutEvent2>> getEntries() {
        return pending.entrySet();
    }

    /**
     * Arms the check alarm for one broadcast after the check interval, while requests are pending.
     */
    public static synchronized void scheduleNextCheck() {
        checkScheduled = false;
        if (pending.isEmpty()) {
            return;
        }
        checkScheduled = true;
        Log.a(TAG, "check timeout in " + CHECK_INTERVAL_MILLIS + " ms, pending:" + pending.size());
        AlarmScheduler.secheduleBroadcast(YayaApplication.getAppContext(), YayaReceiver.class,
                "yaya.check.timeout.heartbeat", CHECK_INTERVAL_MILLIS);
    }
}
