package com.pelrarex.live.sdk;

import static com.pelrarex.livetver.ui.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenberix.sdk.actual.logic.codec.AVEncoder;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.util.BitPacker;
import com.pelrarex.network.protocol.packet.avtran.ClientUpVideoReq;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvReq;
import com.pelrarex.network.protocol.packet.avtran.LoginAvReq;
import com.pelrarex.network.protocol.packet.avtran.LoginAvResp;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AvHandlers;
import server.OtherDevice;
import server.ServerReplacement;
import server.State;

/**
 * S4, S3, S1: the room's AV channel on the server replacement. The app logs into the AV session of
 * a room (LiveLogic.loginAv, as the room login does), its heartbeat is echoed, the type switch is
 * answered and taken over (FenberixLive1.audioVideoType), and the logout closes the session. The
 * encoder's JNI upcall (AVEncoder.VideoRecordCallBack) goes out as ClientUpVideoReq and reaches
 * another viewer of the room as VideoNotify fragments; a PC anchor's frame reaches the app as
 * fragments in the layout VideoJitterBuffer reassembles. S2: a room speaker's AAC packets reach
 * the app as SpeakAacNotify and make its PCM jitter buffer.
 */
@RunWith(RobolectricTestRunner.class)
public class AvChannelTest {

	public static class Frames {
		final List<VideoNotify> got = new ArrayList<VideoNotify>();

		@Subscribe
		public synchronized void onVideoNotify(VideoNotify notify) {
			got.add(notify);
		}

		synchronized int size() {
			return got.size();
		}
	}

	@Test
	public void avSessionCarriesTheRoomsVideo() throws Exception {
		FreshService.start();
		final State state = ServerReplacement.state();
		final State.User user = state.newUser("Anchor S3");
		State.User other = state.newUser("PC S1");
		final State.Room room = state.openRoom(user, "AV show", "", 0);
		FreshService.logIn(user);
		YayaApplication.getInstance().getFenberixLive();

		// S4: login, heartbeat, type switch.
		LiveLogic.loginAv(room.id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AvHandlers.avUsers(room.id).containsKey(user.id);
			}
		});
		EventBus.getDefault().post(new HeartBeatAvReq());
		new LiveLogic().resetAvType(room.id, (byte) 6);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AvHandlers.avUsers(room.id).get(user.id) == 1 && FenberixLive1.audioVideoType == 6;
			}
		});

		// S3: the encoder's frames go to the other AV session of the room, in fragments.
		OtherDevice viewer = new OtherDevice(other);
		LoginAvReq login = new LoginAvReq();
		login.setRoomId(room.id);
		viewer.send(login);
		assertEquals(Long.valueOf(0), viewer.next(LoginAvResp.class).getResult());
		byte[] frame = new byte[2500];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) i;
		}
		new AVEncoder().VideoRecordCallBack(frame, frame.length, (byte) 1, (byte) 15, (byte) 0, (byte) 0, (byte) 0, 4000);
		byte[] joined = new byte[0];
		for (int i = 0; i < 3; i++) {
			VideoNotify part = viewer.next(VideoNotify.class);
			assertNotNull(part);
			assertEquals(Long.valueOf(4000), part.getTimestamp());
			assertEquals(Long.valueOf(user.id), part.getFenberixId());
			assertEquals(BitPacker.pack((byte) 1, (byte) 0, (byte) 15, (byte) 3, (byte) i), part.getFrameInfo().intValue());
			byte[] next = new byte[joined.length + part.getData().length];
			System.arraycopy(joined, 0, next, 0, joined.length);
			System.arraycopy(part.getData(), 0, next, joined.length, part.getData().length);
			joined = next;
		}
		assertTrue(java.util.Arrays.equals(frame, joined));

		// S1: the other side's frame reaches the app.
		final Frames frames = new Frames();
		EventBus.getDefault().register(frames);
		try {
			ClientUpVideoReq up = new ClientUpVideoReq();
			up.setFenberixId(other.id);
			up.setVideoData(new byte[1500]);
			up.setFrameInfo(BitPacker.pack((byte) 1, (byte) 0, (byte) 15, (byte) 0, (byte) 0));
			up.setTimestamp(5000L);
			viewer.send(up);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return frames.size() == 2;
				}
			});
			assertEquals(Long.valueOf(other.id), frames.got.get(1).getFenberixId());
			assertEquals(1, frames.got.get(1).getFrameInfo() & 0xff);
		} finally {
			EventBus.getDefault().unregister(frames);
		}

		// S2: the room speaker's AAC packets reach the app's AV session; the first makes the PCM
		// jitter buffer they are queued in (their decoder, aac, is native and can't be had here).
		assertEquals(null, LiveService1.aacJetterBuffer);
		assertEquals(2, AvHandlers.sendAudio(room.id, 1, new byte[]{(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80}, 6000L));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LiveService1.aacJetterBuffer != null;
			}
		});

		// S4: logout (it releases the jitter buffer).
		new LiveLogic().logoutAv(room.id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !AvHandlers.avUsers(room.id).containsKey(user.id);
			}
		});
		assertFalse(AvHandlers.avUsers(room.id).containsKey(user.id));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LiveService1.aacJetterBuffer == null;
			}
		});
		viewer.close();
	}
}
