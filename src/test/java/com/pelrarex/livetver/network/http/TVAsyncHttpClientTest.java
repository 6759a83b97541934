package com.pelrarex.livetver.network.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.network.http.request.ChangeRoomListReq;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.network.http.response.ChangeRoomListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.util.RequestParamUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;
import server.State;

/** Replies of the HTTP API reach their subscribers on EventBus, with the request's uuid. */
@RunWith(RobolectricTestRunner.class)
public class TVAsyncHttpClientTest {

    private Object reply;

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRoomList(QueryUserShowResp resp) {
        reply = resp;
    }

    @Subscribe
    public void onChangeRoomList(ChangeRoomListResp resp) {
        reply = resp;
    }

    private Object awaitReply() throws InterruptedException {
        for (int i = 0; i < 400 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return reply;
    }

    @Test
    public void roomListArrivesWithTheRequestUuid() throws Exception {
        ServerReplacement.start();
        YayaApplication.getInstance().getHttpClient().postRoomList(new RoomListReq(5, 1L, 0, 50, "app", "1"), "uuid-1");

        QueryUserShowResp resp = (QueryUserShowResp) awaitReply();
        assertEquals("uuid-1", resp.getUuid());
        assertEquals(Long.valueOf(0), resp.getResult());
        List<Long> expected = new ArrayList<Long>();
        for (State.Room room : ServerReplacement.state().hotRooms()) {
            expected.add(room.id);
        }
        List<Long> rooms = new ArrayList<Long>();
        for (int i = 0; i < resp.getQueryUserShowInfo().size(); i++) {
            rooms.add(resp.getQueryUserShowInfo().get(i).getRoomId());
        }
        assertEquals(expected, rooms);
    }

    // MainTabActivity and LivePlayerPanelBaseDialog take only result 0.
    @Test
    public void failedRequestArrivesAsResultMinusOne() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            new TVAsyncClient<ChangeRoomListResp>().post("http://127.0.0.1:" + server.getAddress().getPort() + "/room/changeList",
                    RequestParamUtils.toParams(new ChangeRoomListReq(3L, 7L)), ChangeRoomListResp.class, "uuid-2");
            ChangeRoomListResp resp = (ChangeRoomListResp) awaitReply();
            assertEquals(-1, resp.getResult());
            assertEquals("uuid-2", resp.getUuid());
        } finally {
            server.stop(0);
        }
    }
}
