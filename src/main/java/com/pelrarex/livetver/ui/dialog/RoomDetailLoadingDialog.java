/*
 * Shows a loading spinner while a room-detail request is in flight, then routes the matching
 * reply. The constructor registers with EventBus, and loadRoomDetail tags the request with a fresh
 * UUID and shows the dialog. onQueryShowRoomDetailResp runs on the main thread and dismisses the
 * dialog, which also unregisters it. A successful result opens the live room; otherwise the server
 * message appears in a MessageDialog2.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryShowRoomDetialResp;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间详情页弹出框
 */
public class RoomDetailLoadingDialog extends ProgressDialog {

	private static final String TAG = RoomDetailLoadingDialog.class
			.getSimpleName();

	private Context context;


	private AppPreferences session;

	private String requestUuid;

	public RoomDetailLoadingDialog(Context context) {
		super(context);
		this.context = context;
		setCanceledOnTouchOutside(false);
		setMessage(context.getString(R.string.loading_data));
		session = new AppPreferences(context);
		// Registration happens here, before any request is sent, so a fast reply cannot arrive
		// while the dialog is unsubscribed.
		registerEventBus();

	}

	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(RoomDetailLoadingDialog.this)) {
			EventBus.getDefault().register(RoomDetailLoadingDialog.this);
		}
	}

	public void loadRoomDetail(Long showUserId) {
		// A new UUID on each call means only the reply to the latest request is handled.
		this.requestUuid = UuidUtil.newUuid();
		YayaLogic.queryShowRoomDetailReq(session.getFenberixId(), showUserId, requestUuid);
		show();
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryShowRoomDetailResp(QueryShowRoomDetialResp resp) {
		// Replies to other requests carry other UUIDs and are ignored, and the spinner keeps
		// showing.
		if (resp.getUuid().equals(requestUuid)) {
			dismiss();
			// Further handling runs only when checkSignalResult returns false for this reply.
			if (!GuildVoiceUtil.checkSignalResult(resp, true, context)) {
				if (GuildVoiceUtil.isDefaultUserId(resp.getResult())) {
					QueryUserShowInfo queryUserShowInfo = new QueryUserShowInfo();
					queryUserShowInfo.setShowType(resp.getShowType());
					queryUserShowInfo.setRoomId(resp.getRoomId());
					// The reply's chair id fills the user id of the room info passed to
					// openLiveRoom.
					queryUserShowInfo.setFenberixId(resp.getChairId());
					EventTracker2.trackEvent(context,
							EventTracker2.eventKey149);
					EventTracker.trackEvent(context,
							EventTracker2.eventKey149);
					IntentHelper.openLiveRoom(context, queryUserShowInfo);
				} else {
					// A -1 title id means no title is shown. Passing true for blockBackKey lets
					// the back key close the message.
					new MessageDialog2(this.context, -1,
							R.string.chat_status_ok, resp.getMsg(), true,
							null).show();
				}
			}
		}
	}
	
}
