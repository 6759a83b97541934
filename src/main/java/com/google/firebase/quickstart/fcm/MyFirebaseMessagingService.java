/*
 * Turns incoming push intents into a notification that opens a live room. zzm reads the title and
 * the custom extras, then parses the room, player and show-type values as numbers; if any of them
 * fails to parse, it stops. sendNotification may post an in-app MessageNotifyEvent on the
 * EventBus, depending on FenberixLive1.currentRoomId, and then always posts a system notification.
 * onMessageReceived has an empty body, so all handling runs through zzm.
 */
package com.google.firebase.quickstart.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.github.snowdream.android.util.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }


    /**
     * Every push uses this one ID, so each new notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFY_ID = 10090;

    private RemoteMessage.Notification mNotification = null;


    @Override
    public void zzm(Intent intent) {
        Log.a(TAG, "onMessageReceived-remoteMessage:" + intent.toString());

        String title = intent.getStringExtra("gcm.notification.title");
        String content = intent.getStringExtra("gcm.notification.body");

        String message = intent.getStringExtra("message");
        String fenberixId = intent.getStringExtra("fenberixId");// 玩家的yunvid
        String roomId = intent.getStringExtra("roomId");// 开播的房间ID
        String showType = intent.getStringExtra("showType");
        String action = intent.getStringExtra("type");// "1"：跳转到直播间


        long roomId2 = 0l;
        long fenberixId2 = 0l;
        int showType2 = 0;
        // Long.parseLong and Integer.parseInt throw NumberFormatException on null, so a missing
        // extra also ends here. For example, roomId "123" with fenberixId "abc" returns before any
        // notification is built.
        try {
            roomId2 = Long.parseLong(roomId);
            fenberixId2 = Long.parseLong(fenberixId);
            showType2 = Integer.parseInt(showType);
        } catch (Exception e) { // NumberFormatException
            return;
        }
        sendNotification(title, content, message, fenberixId2, roomId2, showType2, action);
    }


    private void sendNotification(String title, String content, String message, Long fenberixId, Long roomId, int showType, String action) {
        // 不在该直播间时，发出应用内推送事件
        if (showType > 0 && "1".equalsIgnoreCase(action) && ( FenberixLive1.currentRoomId == null || (FenberixLive1.currentRoomId != null && FenberixLive1.currentRoomId.equals(roomId)) == false)) {
            // This is reached only when showType is above zero, type is "1", and currentRoomId is
            // null or not equal to roomId. For example, if currentRoomId is 5 and roomId is 5, no
            // event is posted.
            MessageNotifyEvent event = new MessageNotifyEvent();

            event.setRoomId(roomId);
            event.setTerminalType("4");

            event.setYunvid(fenberixId);
            event.setMsgContent(message);
            event.setTitle(title);
            event.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            event.setDisplayMsg(true);
            event.setType(41);
            event.setObject(showType);

            EventBus.getDefault().post(event);
        }

        // The system notification is built whether or not the in-app event was posted.
        Intent intent = IntentHelper.buildLiveRoomIntent(this, roomId, fenberixId, showType, true, "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, the existing PendingIntent gets this
        // intent's extras, so a tap opens the newest room.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // The title is the app_name resource, not the push title, and the text and ticker come
        // from the "message" extra.
        builder.setContentTitle(getResources().getString(com.wa.sdk.R.string.app_name));
        builder.setContentText(message);

        // 在刚开始拿到消息的时候，就将这一条消息显示在通知栏
        builder.setTicker(message);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSound(defaultSoundUri);

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Cancelling first removes the earlier notification under the same ID before this one is
        // posted.
        notificationManager.cancel(NOTIFY_ID);
        notificationManager.notify(NOTIFY_ID, notification);
    }


    /**
     * stopForeground(false) leaves the service's foreground state but keeps any notification it
     * showed.
     */
    @Override
    public void onDestroy() {
        // 删除服务运行前台
        stopForeground(false);

        super.onDestroy();
    }
}
