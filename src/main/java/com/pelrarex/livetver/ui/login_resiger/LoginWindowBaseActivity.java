/*
 * Base for login screens: each instance adds itself to YayaApplication.loginActivities when
 * created and removes itself when destroyed, so finishAll can close them all together. Subclasses
 * call adjustWindowLayout to dock the window at the bottom at full display width.
 */
package com.pelrarex.livetver.ui.login_resiger;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.IntentHelper;

public class LoginWindowBaseActivity extends BaseActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		YayaApplication.loginActivities.add(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		YayaApplication.loginActivities.remove(this);
	}
	
	public void adjustWindowLayout()
	{
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// The width comes from the default display, so the window spans the screen regardless of
		// the layout's own width.
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

	/**
	 * 一个finish所有，登录结束
	 * 
	 * */
	public void finishAll(boolean isResetRoom) {
		Log.e(tag,
				"finishAll-isResetRoom:" + isResetRoom + " roomId:"
						+ FenberixLive1.currentRoomId + " fenberixId:"
						+ FenberixLive1.speakerId);
		// With isResetRoom true and a PC player open, the room restarts with mode 2 and that
		// player's isLiveThisRoom flag. Otherwise, including true with no PC player, an open
		// LivePlayerActivity restarts with mode 1. Both need a non-null room and speaker id.
		if (isResetRoom && PCLivePlayerActivity.instance != null) {
			if (FenberixLive1.currentRoomId != null && FenberixLive1.speakerId != null) {
				// 重置云屏界面
				boolean isLiveThisRoom = PCLivePlayerActivity.instance.isLiveThisRoom;
				IntentHelper.startLiveRoom(getContext2(), FenberixLive1.currentRoomId,
						FenberixLive1.speakerId, 2, isLiveThisRoom);
			}
		} else {
			// 重置游戏界面
			if (LivePlayerActivity.liveInstance != null) {
				if (FenberixLive1.currentRoomId != null && FenberixLive1.speakerId != null) {
					IntentHelper.startLiveRoom(getContext2(), FenberixLive1.currentRoomId,
							FenberixLive1.speakerId, 1, true);
				}
			}
		}
		YayaApplication.finishLoginActivities();
	}
}
