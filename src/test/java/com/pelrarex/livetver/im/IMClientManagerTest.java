package com.pelrarex.livetver.im;

import android.os.Looper;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.im.model.IMObjectModel;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import server.ServerReplacement;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room message goes through the server replacement's IM part to ChatTransDataEventImpl, which
 * hands it to the app as a VestMessageNotify: the app logs in through IMClientManager and joins a
 * room by sending to it; another member, a plain UDP client, then writes to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class IMClientManagerTest {
    private DatagramSocket member;
    private VestMessageNotify received;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (member != null) {
            member.close();
        }
    }

    @Subscribe
    public void onVestMessage(VestMessageNotify notify) {
        received = notify;
    }

    @Test
    public void roomMessageOfAnotherMemberReachesChatTransDataEvent() throws Exception {
        ServerReplacement.start();
        State.Room room = ServerReplacement.state().hotRooms().get(0);
        long me = room.anchorId;
        long other = ServerReplacement.state().hotRooms().get(1).anchorId;
        ConfigEntity.serverIP = "127.0.0.1";
        EventBus.getDefault().register(this);
        YayaApplication.getUserManager().setFenberixId(me);

        IMClientManager.loginMobileIMAndStartTimer();
        long end = System.currentTimeMillis() + 10000;
        while (YayaApplication.getUserManager().getImMobileLoginId() != me && System.currentTimeMillis() < end) {
            pump();
        }
        assertEquals("logged in to IM", me, YayaApplication.getUserManager().getImMobileLoginId());
        VestMessageNotify mine = new VestMessageNotify();
        mine.setReplyContent("hi");
        IMClientManager.sendGroupChatIMMessage(YayaApplication.getInstance(),
                new IMObjectModel(1, mine, room.id, (int) me, 3), (int) me);

        member = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        send(new JSONObject().put("t", "login").put("name", String.valueOf(other)));
        VestMessageNotify theirs = new VestMessageNotify();
        theirs.setReplyContent("hello room");
        String content = YayaApplication.getInstance().getGson()
                .toJson(new IMObjectModel(1, theirs, room.id, (int) other, 3));
        while (received == null && System.currentTimeMillis() < end) {
            send(new JSONObject().put("t", "data").put("to", 0).put("content", content));
            for (int i = 0; i < 20 && received == null; i++) {
                pump();
            }
        }
        assertNotNull("message came back", received);
        assertEquals("hello room", received.getReplyContent());
    }

    private void send(JSONObject message) throws Exception {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        member.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"),
                ConfigEntity.serverUDPPort));
    }

    private void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
