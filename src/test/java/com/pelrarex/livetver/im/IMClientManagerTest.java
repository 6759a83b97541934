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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room message sent through IMClientManager comes back from the IM server to
 * ChatTransDataEventImpl, which hands it to the app as a VestMessageNotify. The IM server here is a
 * tiny loopback relay (speaking the MobileIMSDK replacement's wire protocol) until the server
 * replacement has its IM part: it logs the user in and relays room messages back.
 */
@RunWith(RobolectricTestRunner.class)
public class IMClientManagerTest {
    private DatagramSocket relay;
    private VestMessageNotify received;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (relay != null) {
            relay.close();
        }
    }

    @Subscribe
    public void onVestMessage(VestMessageNotify notify) {
        received = notify;
    }

    @Test
    public void roomMessageComesBackToChatTransDataEvent() throws Exception {
        startRelay();
        ConfigEntity.serverIP = "127.0.0.1";
        ConfigEntity.serverUDPPort = relay.getLocalPort();
        EventBus.getDefault().register(this);
        YayaApplication.getUserManager().setFenberixId(1234L);

        IMClientManager.loginMobileIMAndStartTimer();
        long end = System.currentTimeMillis() + 10000;
        while (YayaApplication.getUserManager().getImMobileLoginId() != 77 && System.currentTimeMillis() < end) {
            pump();
        }
        assertEquals("logged in to IM", 77, YayaApplication.getUserManager().getImMobileLoginId());

        VestMessageNotify message = new VestMessageNotify();
        message.setRoomId(55L);
        message.setReplyContent("hello room");
        IMClientManager.sendGroupChatIMMessage(YayaApplication.getInstance(), new IMObjectModel(1, message, 55L, 77, 3), 1234);
        while (received == null && System.currentTimeMillis() < end) {
            pump();
        }
        assertNotNull("message came back", received);
        assertEquals("hello room", received.getReplyContent());
        assertEquals(1, received.getImChoiceConfig());
    }

    private void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** Answers a login with id 77 and sends every data message to the server back to its sender. */
    private void startRelay() throws Exception {
        relay = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (!relay.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    relay.receive(packet);
                    JSONObject in = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    JSONObject out;
                    if ("login".equals(in.optString("t"))) {
                        out = new JSONObject().put("t", "login").put("userId", 77).put("code", 0);
                    } else if ("data".equals(in.optString("t")) && in.optInt("to") == 0) {
                        out = new JSONObject().put("t", "data").put("from", "1234").put("fromId", 77).put("content", in.optString("content"));
                    } else {
                        continue;
                    }
                    byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                    relay.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        }, "im-relay");
        thread.setDaemon(true);
        thread.start();
    }
}
