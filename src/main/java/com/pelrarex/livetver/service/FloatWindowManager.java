package com.pelrarex.livetver.service;

import android.content.Context;

import com.pelrarex.livetver.event.FloatEvent;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindow;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindowIcon;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.view.widget.standout.StandOutWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class FloatWindowManager {
	private static final String TAG = FloatWindowManager.class.getSimpleName();
	private Context context;
	private AppPreferences settings;

	public FloatWindowManager(Context context) {
		this.context = context;
		settings = new AppPreferences(context);
		EventBus.getDefault().register(this);
	}

	public void release() {
		settings.setFristUploadGame(true);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFloatEvent(FloatEvent event) {
		if (event.getOperate() == 0) {
			RoomFloatWindow.openWindow(context, event.getRoomId());
		} else if (event.getOperate() == 1) {
			RoomFloatWindow.startWindow(context, event.getRoomId(), event.getType(),
					event.getPosition());
		} else if (event.getOperate() == 2) {
			RoomFloatWindow.openWindow(context, event.getRoomId());
			StandOutWindow.closeAll(context, RoomFloatWindowIcon.class);
			RoomFloatWindowIcon.startIcon(context, event.getRoomId(), event.getType(),
					event.getPosition());
		} else if (event.getOperate() == 3) {
			RoomFloatWindowIcon.showIcon(context);
		}
	}

}
