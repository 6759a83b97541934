package com.pelrarex.livetver.ui.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.ui.RoomPath;
import com.pelrarex.livetver.ui.dialog.UserInfoDialog;
import com.pelrarex.network.protocol.packet.car.LoginRoomNotifyReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.OtherDevice;
import server.RoomHandlers;
import server.ServerReplacement;
import server.State;

/**
 * B8: a viewer in a room sees another user enter the list of viewers, with the audience count
 * (the room's cardinal and the listed viewers) following, and leave it again. B9 for a plain
 * viewer: tapping that viewer opens their card with their name, and the card offers no gag.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomViewersTest {

	private OtherDevice other;

	@After
	public void leave() throws Exception {
		RoomPath.closeAll(other);
	}

	@Test
	public void viewerComesShowsCardAndGoes() throws Exception {
		ServerReplacement.start();
		State state = ServerReplacement.state();
		final State.User viewer = state.newUser("Watcher");
		final State.User visitor = state.newUser("Passer By");
		Intent intent = RoomPath.tapHotRoom(0, viewer);
		final long roomId = intent.getLongExtra("roomId", 0);
		final int audience = state.room(roomId).audience;
		LivePlayerActivity activity = (LivePlayerActivity) RoomPath.open(intent);
		final LeftRightFragment room = ReflectionHelpers.getField(activity.chairFragment, "roomFragment");
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RoomHandlers.memberIds(roomId).contains(viewer.id) && room.chairBaseInfo != null;
			}
		});

		other = enter(visitor, roomId);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int listed = room.onlineUserAdapter.getItemCount();
				return position(room, visitor.id) >= 0
						&& room.onlineCountText.getText().toString().equals(String.valueOf(audience + listed))
						&& room.onlineUserList.findViewHolderForAdapterPosition(position(room, visitor.id)) != null;
			}
		});

		room.onlineUserList.findViewHolderForAdapterPosition(position(room, visitor.id)).itemView.performClick();
		final Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card instanceof UserInfoDialog);
		RoomPath.waitForTexts(card.getWindow().getDecorView(), java.util.Arrays.asList("Passer By", "ID:" + visitor.id));
		assertEquals(View.GONE, card.findViewById(R.id.btn_gap).getVisibility());
		card.findViewById(R.id.iv_dialog_close).performClick();

		LogoutRoomReq logout = new LogoutRoomReq();
		logout.setRoomId(roomId);
		other.send(logout);
		RoomPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return position(room, visitor.id) < 0;
			}
		});
	}

	/** Another user's client enters the room as the app does: room login, then the entry notice, twice. */
	static OtherDevice enter(State.User user, long roomId) throws Exception {
		OtherDevice device = new OtherDevice(user);
		UserData data = new UserData();
		data.setIconUrl(user.iconUrl);
		data.setWealthLevel(0);
		LoginRoomReq login = new LoginRoomReq();
		login.setRoomId(roomId);
		login.setFenberixId(user.id);
		login.setUserName(user.nickName);
		login.setUserData(data);
		LoginRoomNotifyReq entered = new LoginRoomNotifyReq();
		entered.setFenberixId(user.id);
		entered.setRoomId(String.valueOf(roomId));
		entered.setUserName(user.nickName);
		for (int i = 0; i < 2; i++) {
			device.send(login);
			device.send(entered);
		}
		return device;
	}

	static int position(LeftRightFragment room, long userId) {
		List<VestUserInfo> users = ReflectionHelpers.getField(room.onlineUserAdapter, "users");
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getFenberixId() == userId) {
				return i;
			}
		}
		return -1;
	}
}
