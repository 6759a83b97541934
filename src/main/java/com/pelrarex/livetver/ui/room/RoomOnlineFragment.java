/*
 * Shows the audience list for a live room and keeps a footer count of guests up to date. Count
 * data goes round through EventBus: refreshPeopleCount may ask the HTTP client for fresh numbers,
 * then posts the cached roomInfo values as a RoomPeopleCountResponse. onRoomPeopleCountAsyncHttp
 * turns that response into an OnlineEvent, and onOnlineEvent writes it to the footer. List reloads
 * are debounced through refreshHandler and take their users from FenberixLive1. The subscribers
 * fire only while the fragment is registered, from onCreate to onDestroy.
 */
package com.pelrarex.livetver.ui.room;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.OnlineEvent;
import com.pelrarex.livetver.event.RefreshOnlineUserEvent;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.http.response.RoomPeopleCountResponse;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomBaseInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserShowDetailResp;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.room.view.DividerItemDecoration;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomOnlineFragment extends CallbackFragment implements
        View.OnClickListener {

    private static final String TAG = RoomOnlineFragment.class.getSimpleName();

    /**
     * This flag is static, so every instance of the fragment shares it. newInstance and a room
     * switch reset it, and a result of 200 in onRoomPeopleCountAsyncHttp sets it, after which
     * refreshPeopleCount stops sending HTTP requests.
     */
    private static boolean countLoaded = false;

    private RecyclerView recyclerView;

    public AppPreferences helper;

    private TextView footerCountView;

    /**
     * The adapter receives this list in onCreateView, and its size is added to the people cardinal
     * when audience totals are computed.
     */
    private List<VestUserInfo> onlineUsers = new ArrayList<VestUserInfo>();

    /**
     * Read from the arguments in onCreate and replaced on a room switch; it is the room whose
     * people count is requested.
     */
    private Long roomId = 0L;

    /**
     * Starts as a zeroed object from resetRoomInfo and is replaced by the server's base info after
     * a successful detail query; it caches the counts that are posted again on every refresh.
     */
    private QueryRoomBaseInfo roomInfo;

    private OnlineUserAdapter onlineAdapter;

    /**
     * The room id travels in the arguments Bundle so onCreate can read it back, even when the
     * framework recreates the fragment; making a new instance also clears the shared countLoaded
     * flag.
     */
    public static RoomOnlineFragment newInstance(Long roomId) {
        RoomOnlineFragment f = new RoomOnlineFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        f.setArguments(bundle);
        countLoaded = false;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_online_fragment, container,
                false);
        helper = new AppPreferences(getActivity());
        recyclerView = (RecyclerView) view
                .findViewById(R.id.recyclerView_online);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // 设置分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                getActivity().getResources().getDimensionPixelSize(
                        R.dimen.px_1), getActivity().getResources().getColor(
                R.color.color_e1)));
        onlineAdapter = new OnlineUserAdapter(getActivity(), onlineUsers);
        recyclerView.setAdapter(onlineAdapter);
        // The inflated count view is installed through the adapter's setHeaderView, and
        // footerCountView keeps its text view for onOnlineEvent.
        addFooter(recyclerView);
        // Counts start at zero so that refreshPeopleCount can post them before any server data
        // arrives.
        resetRoomInfo();
        return view;
    }

    private void addFooter(RecyclerView rv) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.room_online_fooder, rv, false);
        onlineAdapter.setHeaderView(view);
        footerCountView = (TextView) view.findViewById(R.id.tv_count_foot);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the cached counts again, so the footer is redrawn even when no HTTP
        // request is needed.
        refreshPeopleCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowDetailResp(QueryUserShowDetailResp event) {
        Log.a(TAG, event.toString());
        // The result is compared with equals, so a response with any other code leaves the current
        // roomInfo as it is.
        if (event.getResult().equals(ErrorCodes.ZERO_CODE)) {

            roomInfo = event.getRoomBaseInfo();
        }

    }

    private void resetRoomInfo() {
        roomInfo = new QueryRoomBaseInfo();
        roomInfo.setPeopleCardinal(0);
        roomInfo.setPeopleCount(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyView:
                scheduleRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscribers alive across view
        // re-creation; the view-touching handlers check recyclerView for null because events can
        // arrive while no view exists.
        registerEventBus();
        roomId = getArguments().getLong("roomId");
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refreshPeopleCount() {
        // The HTTP request goes out only while countLoaded is false.
        if (!countLoaded) {
            YayaApplication.getInstance().getHttpClient()
                    .getRoomPeopleCount(roomId);
        }
        // The posted event carries the cached cardinal and count and is delivered to this
        // fragment's own onRoomPeopleCountAsyncHttp, so the footer is recomputed from roomInfo on
        // every refresh.
        EventBus.getDefault().post(
                new RoomPeopleCountResponse(roomInfo.getPeopleCardinal(),
                        roomInfo.getPeopleCount()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineEvent(OnlineEvent event) {
        footerCountView.setText(String.format(
                getString(R.string.audience_title_fooder),
                "" + event.getGuestCount()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg event) {
        // A successful guard purchase triggers the same debounced list reload as the other
        // triggers.
        if (event.getType().equals(EventMsg.MSG_BUY_GUARD_SUCCESS)) {
            scheduleRefresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPeopleCountAsyncHttp(RoomPeopleCountResponse resp) {
        // Only a result of 200 copies the new numbers into roomInfo and marks the count as loaded;
        // any other result recomputes the totals from the values already cached.
        if (resp.getResult() == 200) {
            if (recyclerView != null) {
                roomInfo.setPeopleCardinal(resp.getPeopleCardinal());

                roomInfo.setPeopleCount(resp.getPeopleCount());

                // Example: a cardinal of 120 and 5 users in the list give allAudienceSize 125 and
                // count 5, so the first OnlineEvent argument is 125 - 5 = 120, which equals the
                // cardinal.
                int allAudienceSize = (roomInfo.getPeopleCardinal() + onlineUsers
                        .size());
                int count = onlineUsers.size();
                EventBus.getDefault().post(
                        new OnlineEvent(allAudienceSize - count, allAudienceSize
                                , count));

            }
            // Set whether or not a view exists, so every later refresh skips the HTTP request.
            countLoaded = true;
        } else {
            if (recyclerView != null && roomInfo != null) {
                int allAudienceSize = (roomInfo.getPeopleCardinal() + onlineUsers
                        .size());
                int count = onlineUsers.size();
                EventBus.getDefault().post(
                        new OnlineEvent(allAudienceSize - count, allAudienceSize
                                , count));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEventDispense(TypedItem item) {
        switch (item.getType()) {
            // switched to another room
            case 146:
                // The id is replaced and the counts zeroed before the stored user list is cleared
                // and a reload is scheduled, so the reload asks for the new room's count.
                roomId = (Long) item.getValue();
                countLoaded = false;
                resetRoomInfo();
                FenberixLive1.clearInRoomUserInfo();
                scheduleRefresh();
                break;
            default:
                break;
        }
    }

    private void scheduleRefresh() {
        // Removing any pending message before queuing a new one debounces bursts: three requests
        // 200 ms apart produce one reload, 500 ms after the last.
        refreshHandler.removeMessages(90);
        refreshHandler.sendEmptyMessageDelayed(90, 500);
    }

    /**
     * This subscriber runs on a background thread, but it only queues a message on refreshHandler,
     * and Handler's send and remove methods may be called from any thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshOnlineUserEvent(RefreshOnlineUserEvent event) {
        scheduleRefresh();
    }

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the fragment.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // delayed reload of the online user list
                case 90:
                    refreshHandler.removeMessages(90);
                    // A message that fires before onCreateView, or after the view is gone, does
                    // nothing.
                    if (null == onlineAdapter || null == recyclerView) {
                        return;
                    }

                    // The update runs through the RecyclerView's message queue, and the count
                    // refresh comes after the list update.
                    recyclerView.post(new Runnable() {

                        @Override
                        public void run() {
                            onlineAdapter.updateUsers(FenberixLive1
                                    .getInRoomUserInfoList());
                            refreshPeopleCount();
                        }
                    });

                    break;
            }
        }
    };
}
