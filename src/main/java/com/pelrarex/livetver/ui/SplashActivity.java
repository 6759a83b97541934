/*
 * Launch screen that reads an optional room deep link, opens the main tab with it, runs startup
 * setup and then closes itself. onCreate sets the layout and status bar colour, subscribes to the
 * "all" and "android" topics and logs a push-notification open. It then parses a VIEW intent into
 * startRoom and passes startRoom to the main tab. Finally it installs the database, resets and
 * refreshes the app config, and calls finish so the splash does not stay on the back stack.
 */
package com.pelrarex.livetver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.model.StartRoomModel;
import com.pelrarex.livetver.util.AnalyticsHelper;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;

/**
 * 欢迎页面，LOGO页面
 */
public class SplashActivity extends BaseActivity
{
    private StartRoomModel startRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        setContentView(R.layout.splash);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        AnalyticsHelper.subscribeToTopic2("all");
        AnalyticsHelper.subscribeToTopic2("android");
        AnalyticsHelper.getInstance(this).logPushNotificationOpen(getIntent());
        // Must run before openMainTab, because this is the only place startRoom is set. With no
        // usable link, startRoom stays null.
        parseRoomIntent();
        IntentHelper.openMainTab(this, startRoom);
        YayaApplication.getInstance().getDbHelper().install();
        // The config timestamp is set to zero immediately before refresh is called.
        appConfig.setTimestamp(0L);
        appConfig.refresh();
        Log.e(tag, "payConfig-notifyurl:http://web.example:8002/notify/melsavan_notify");
        finish();
    }

    /**
     * Reads the room to open from a VIEW intent's query parameters.
     */
    private void parseRoomIntent()
    {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            try
            {
                Uri uri = intent.getData();
                if (uri != null)
                {
                    String roomId = uri.getQueryParameter("roomId");
                    String chairId = uri.getQueryParameter("chairId");
                    String roomTypeStr = uri.getQueryParameter("roomType");
                    String flvAddress = uri.getQueryParameter("flvAddress");
                    String coverUrl = uri.getQueryParameter("coverUrl");
                    boolean isLive = uri.getBooleanQueryParameter("isLive", false);
                    Long roomIdLong = null;
                    Long chairIdLong = null;
                    // roomType defaults to 2 when the link gives none. For example,
                    // ?roomId=42&roomType=3&isLive=true yields room 42, no chair, type 3 and live.
                    Integer roomType = 2;

                    if (TextUtil.isNotBlank(roomId))
                    {
                        roomIdLong = Long.parseLong(roomId);
                    }
                    if (TextUtil.isNotBlank(chairId))
                    {
                        chairIdLong = Long.parseLong(chairId);
                    }
                    if (TextUtil.isNotBlank(roomTypeStr))
                    {
                        roomType = Integer.parseInt(roomTypeStr);
                    }
                    // A model is built only when roomId or chairId is present. A link that carries
                    // only roomType or coverUrl opens no room.
                    if (TextUtil.isNotBlank(roomId) || TextUtil.isNotBlank(chairId))
                    {
                        startRoom = new StartRoomModel(roomIdLong, chairIdLong, roomType, isLive, coverUrl);
                        Log.c(tag, "startRoomModel:" + startRoom.toString());
                    }
                }
            }
            catch (Exception e)
            {
                // A non-numeric value such as roomId=abc makes parseLong or parseInt throw before
                // the model is built, so startRoom stays null and the main tab opens without a
                // room.
                e.printStackTrace();
            }
        }
    }
}
