/*
 * Hosts a vertically paged room switcher as a dialog: each page stands for one show in a list
 * repeated many times, and a single shared room container holding one LeftRightFragment is moved
 * onto whichever page the pager settles on. The page transformer detects the settled page,
 * detaches the container from its old page and calls switchToRoom. switchToRoom either loads the
 * new room in place through loadRoomList, or dismisses the dialog and opens another room activity.
 * updateRoomPager rebuilds the page list from the application's cached show users, which
 * onChangeRoomListResp replaces when a room-list reply succeeds, and subclasses supply only the
 * layout id.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.AuthToLoginRoomEvent;
import com.pelrarex.livetver.event.UpDownRoomEvent;
import com.pelrarex.livetver.event.ViewPaperOffsetPixelsEvent;
import com.pelrarex.livetver.network.http.request.ChangeRoomListReq;
import com.pelrarex.livetver.network.http.response.ChangeRoomListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.view.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LivePlayerPanelBaseDialog extends DialogFragment {

    String logTag = getClass().getSimpleName();

    @BindView(R.id.up_down_viewpager)
    VerticalViewPager up_down_viewpager;
    RoomPagerAdapter showInfoAdapter;

    /**
     * Inflated once in setupViewPager and re-parented onto each selected page; a view can have
     * only one parent, so it is removed from its old page before being added to the new one.
     */
    private RelativeLayout roomContainer;
    private FragmentManager fragmentManager;
    /**
     * One fragment instance serves every page; switching rooms updates its info and reloads it
     * rather than creating a new fragment.
     */
    private LeftRightFragment roomFragment = LeftRightFragment.newInstance();
    CallbackManager callbackManager;
    private FrameLayout fragmentContainer;
    /**
     * Guards against adding roomFragment to the child fragment manager more than once; only the
     * first switchToRoom adds it.
     */
    private boolean fragmentAdded = false;
    /**
     * Position last reported by onPageScrolled; the transformer compares page ids against it to
     * find the page being settled on.
     */
    private int currentItem;
    /**
     * Position whose page currently holds the room container; it starts at -1 so the first page to
     * settle always triggers a switch.
     */
    private int currentPosition = -1;
    AppPreferences userSessionHelper;

    Long roomId = 0L;
    Long chairId = 0L;
    String coverUrl = "";
    List<QueryUserShowInfo> showInfos = new ArrayList<>();
    int selectedIndex = 0;
    /**
     * transparentPageId is the page now showing the room and gets the transparent background;
     * highlightPageId remembers the last page given the room-change background, so that resource
     * is set once per page rather than on every transform call.
     */
    int transparentPageId = 0, highlightPageId = 0;


    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Window window = null;

    /**
     * Drops any pending message 80 and posts it again one second later, so during a scroll the
     * message keeps being pushed back and arrives only one second after the last transform call.
     */
    private void scheduleMessage() {
        messageHandler.removeMessages(80);
        messageHandler.sendEmptyMessageDelayed(80,
                1000);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.pannel_dialog);
        // Arguments must be set before the dialog is created; missing keys fall back to 0 ids and
        // an empty cover URL, which createCurrentRoomInfo then uses for the first page.
        Bundle args = getArguments();
        chairId = args.getLong("CHAIR_ID", 0);
        roomId = args.getLong("CHAIR_ROOM_ID", 0);
        coverUrl = args.getString("CHAIR_ROOM_BG", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        // Inside PushStreamActivity the dialog cannot be closed by back press or outside touch;
        // elsewhere it can.
        if (getActivity() instanceof PushStreamActivity) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        userSessionHelper = new AppPreferences(getContext());
        // Registration here is undone in onDestroy.
        registerEventBus();
        setupViewPager();
        return root;
    }


    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void setupViewPager() {

        fragmentManager = getChildFragmentManager();


        roomContainer = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_room_container, null);
        fragmentContainer = (FrameLayout) roomContainer
                .findViewById(R.id.fragment_container);

        // Seeds the list with the current room so the pager has one page before updateRoomPager
        // merges in the cached show list.
        showInfos.add(createCurrentRoomInfo());
        showInfoAdapter = new RoomPagerAdapter(getContext(), showInfos);
        //设置滑动监听
        up_down_viewpager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int positionTop,
                                               float positionOffset, int positionOffsetPixels) {

                        Log.b(
                                logTag,
                                "mCurrentId == " + positionTop
                                        + ", positionOffset == " + positionOffset
                                        + ", positionOffsetPixels == " + positionOffsetPixels);

                        // A scrolled position below the last selected one means the drag is
                        // heading back toward an earlier page, which the posted event carries as
                        // its flag; e.g. selectedIndex 32 and positionTop 31 posts true.
                        if (positionTop < selectedIndex) {
                            EventBus.getDefault().post(
                                    new ViewPaperOffsetPixelsEvent(positionOffsetPixels,
                                            true));
                        } else {
                            EventBus.getDefault().post(
                                    new ViewPaperOffsetPixelsEvent(positionOffsetPixels,
                                            false));
                        }

                        currentItem = positionTop;
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.b(logTag, "onPageSelected mCurrentId == " + position);
                        selectedIndex = position;

                    }
                });
        //设置动画效果
        up_down_viewpager.setPageTransformer(false,
                new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        ViewGroup viewGroup = (ViewGroup) page;
                        Log.b(logTag, "page.id== " + page.getId() + ", position == " + position
                                + ", mCurrentItem == " + currentItem + ", mRoomId == "
                                + currentPosition + " getQueryUserShowInfos  "
                                + YayaApplication.getInstance().getShowUsers().size() + " viewGroup.getTop(): " + viewGroup.getTop());
                        // Every page except the one holding the room gets the room-change
                        // background while it slides in.
                        if (page.getId() != transparentPageId) {
                            if (highlightPageId != page.getId()) {
                                highlightPageId = page.getId();
                                viewGroup.setBackgroundResource(R.drawable.bg_room_change);
                            }
                        } else {
                            viewGroup.setBackgroundResource(R.drawable.bg_trans_100);
                        }


                        // A negative position means the page has moved off above the current one;
                        // unless it is the scrolled-to page, any room_container inside it is
                        // detached so the shared container is not left on a page that has gone.
                        if (position < 0) {

                            if (viewGroup.getId() != currentItem) {
                                View containerView = viewGroup.findViewById(R.id.room_container);
                                if (containerView != null && containerView.getParent() != null
                                        && containerView.getParent() instanceof ViewGroup) {
                                    ViewGroup parent = (ViewGroup) containerView.getParent();
                                    parent.removeView(containerView);
                                }

                            }
                        }

                        // Fires once per new page: the page must be the scrolled-to one, fully
                        // settled with position exactly 0, and not already the page holding the
                        // room.
                        if (viewGroup.getId() == currentItem && position == 0
                                && currentItem != currentPosition) {
                            viewGroup.setBackgroundResource(R.drawable.bg_trans_100);




                            // The container must leave its old page before switchToRoom adds it
                            // here, since addView throws when a view still has a parent.
                            if (roomContainer.getParent() != null
                                    && roomContainer.getParent() instanceof ViewGroup) {
                                ViewGroup parent = (ViewGroup) roomContainer.getParent();

                                parent.removeView(roomContainer);
                            }

                            switchToRoom(viewGroup, currentItem);

                            Log.b(logTag,
                                    "page.idok== " + page.getId() + ", position == " + position
                                            + ", mCurrentItem == " + currentItem + ", mRoomId == "
                                            + currentPosition);

                            // Marks this page as the room page so later transform calls keep it
                            // transparent instead of highlighted.
                            transparentPageId = page.getId();

                        }

                        scheduleMessage();

                    }
                });
        // Pager state is not saved, so a restored position cannot override the one updateRoomPager
        // sets.
        up_down_viewpager.setSaveEnabled(false);
        up_down_viewpager.setAdapter(showInfoAdapter);
        updateRoomPager();

    }

    /**
     * Reads the target show from showInfos at the given index, so that index must lie within the
     * current list.
     */
    private void switchToRoom(ViewGroup viewGroup, int currentItem) {

        chairId = showInfos.get(currentItem).getFenberixId();
        roomId = showInfos.get(currentItem).getRoomId();
        coverUrl = showInfos.get(currentItem).getCoverUrl();


        // The first switch only attaches roomFragment; later switches choose between loading in
        // place and opening another activity.
        if (!fragmentAdded) {
            fragmentManager.beginTransaction()
                    .add(fragmentContainer.getId(), roomFragment).commitAllowingStateLoss();
            fragmentAdded = true;
        } else {
            // createCurrentRoomInfo tags rooms opened from PCLivePlayerActivity as show type 2 and
            // others as 1, so a type-1 show here, or a type-2 show under LivePlayerActivity,
            // belongs to the other player: the room is cleared, the dialog dismissed and the room
            // started through IntentHelper.
            if (getActivity() instanceof PCLivePlayerActivity) {
                if (showInfos.get(currentItem).getShowType() == 1) {
                    roomFragment.clearChairInfo();
                    up_down_viewpager.setBackgroundResource(R.drawable.bg_room_change);
                    viewGroup.setVisibility(View.GONE);
                    dismiss();
                    IntentHelper.startLiveRoom(getActivity(), roomId, chairId, showInfos
                            .get(currentItem).getShowType(), true);
                } else {
                    updateRoomPager();
                    loadRoomList();
                }
            } else if (getActivity() instanceof LivePlayerActivity) {
                if (showInfos.get(currentItem).getShowType() == 2) {
                    roomFragment.clearChairInfo();
                    up_down_viewpager.setBackgroundResource(R.drawable.bg_room_change);
                    viewGroup.setVisibility(View.GONE);
                    dismiss();
                    IntentHelper.startLiveRoom(getActivity(), roomId, chairId, showInfos
                            .get(currentItem).getShowType(), true);
                } else {
                    updateRoomPager();
                    loadRoomList();
                }
            } else {
                updateRoomPager();
                loadRoomList();
            }
        }

        // These steps run on every path, including after dismiss: the fragment receives the
        // current ids, the page's children are replaced by the shared container, and
        // UpDownRoomEvent announces the new room.
        roomFragment.setCallbackManager(callbackManager);
        roomFragment.setRoomInfo(roomId, chairId, coverUrl);
        viewGroup.removeAllViews();
        viewGroup.addView(roomContainer);

        // Recording the index stops the transformer from switching again while this page stays
        // settled.
        this.currentPosition = currentItem;
        EventBus.getDefault().post(new UpDownRoomEvent(roomId, chairId, coverUrl));
    }


    public void loadRoomList() {
        // When the fragment already shows this chair, only the show list may need refreshing: a
        // new list is requested when fewer than two show users are cached, and
        // onChangeRoomListResp stores the reply.
        if (roomFragment.extraLongId != null && roomFragment.extraLongId.equals(chairId)) {
            if (YayaApplication.getInstance().getShowUsers().size() < 2) {
                YayaApplication.getInstance().getHttpClient().postChangeRoomList(new ChangeRoomListReq(roomId, userSessionHelper.getFenberixId()));
            }
        } else {
            // A different chair reopens the room, records the chair as the fragment's extraLongId
            // so the next call takes the branch above, and reloads with the loading indicator
            // shown.
            setRoomPaused(false);
            roomFragment.extraLongId = chairId;
            roomFragment.setRoomInfo(roomId, chairId, coverUrl);
            roomFragment.reload();
            refreshRoom();
        }
        roomFragment.showLiveTab();
    }

    public void leaveRoom() {
        roomFragment.leaveRoomAction();
    }

    /**
     * Passes the flag to the fragment's exitRoom; onDismiss passes true, and loadRoomList passes
     * false before reloading.
     */
    public void setRoomPaused(boolean paused) {
        roomFragment.exitRoom(paused);
    }

    public void releaseRoom() {
        roomFragment.hidePlayerLoading();
    }

    public void setRoomHint(String error) {
        roomFragment.setLoadingText(error);
    }

    public void refreshRoom() {
        roomFragment.showPlayerLoading();
    }

    public LiveControlDialog getLogPanel() {
        return roomFragment.getControlDialog();
    }

    public void setRoomEnabled(boolean enable) {
        roomFragment.setPushStreamMode(enable);
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * Updates both this dialog's fields, which createCurrentRoomInfo and updateRoomPager read, and
     * the fragment's copy.
     */
    public void setRoomInfo(Long roomId, Long chairId, String coverNail) {
        this.roomId = roomId;
        this.chairId = chairId;
        this.coverUrl = coverNail;
        roomFragment.setRoomInfo(roomId, chairId, coverNail);
    }

    public void setRoomCover(String coverNail) {
        roomFragment.shareImageUrl = coverNail;
    }

    public void setRoomNames(String extraName, String shareName) {
        roomFragment.shareDescription = extraName;
        roomFragment.shareNickname = shareName;
    }

    public void setRoomListener(LiveControlDialog.LiveControlListener listener) {
        roomFragment.giftSendListener = listener;
    }


    public void setRoomCallback(LeftRightFragment.StopListener listener) {
        roomFragment.stopListener = listener;
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        roomFragment.setSeekBarListener(listener);
    }

    public void setRoomEventHandlers(LiveControlDialog.BeautyParams pixelCache, LiveControlDialog.BeautyParamsListener pixelListener) {
        roomFragment.setControlListeners(pixelCache, pixelListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setRoomPaused(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRoomListResp(ChangeRoomListResp event) {

        // Only a result of 0 replaces the cached show users; the new list takes effect at the next
        // updateRoomPager call.
        if (event.getResult() == 0) {
            YayaApplication.getInstance().setShowUsers(event.getQueryUserShowInfo());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthToLoginRoomEvent(AuthToLoginRoomEvent event) {

        // Clearing extraLongId makes the next loadRoomList treat the chair as new and reload the
        // room.
        roomFragment.extraLongId = 0L;
        YayaApplication.getInstance().getFenberixLive()
                .loginRoom(roomId);
    }

    public void updateRoomPager() {
        // No rebuild happens before setupViewPager creates the adapter, or inside
        // PushStreamActivity, where the pager keeps its single seed page.
        if (null == showInfoAdapter || getActivity() instanceof PushStreamActivity) {
            return;
        }
        List<QueryUserShowInfo> apiList = YayaApplication.getInstance().getShowUsers();

        List<QueryUserShowInfo> adapterList = new ArrayList<>();
        //是否有更新
        boolean needRefresh = true;
        // needRefresh becomes false only when showInfos holds exactly nine times as many entries
        // as the cached list and its leading entries have the same ids in order; in any other case
        // the adapter is notified.
        if (apiList.size() * 9 == showInfos.size()) {
            needRefresh = false;
            for (int i = 0; i < apiList.size(); ++i) {
                if (!apiList.get(i).getFenberixId().equals(showInfos.get(i).getFenberixId())) {
                    needRefresh = true;
                    break;
                }
            }
        }
        int position = -1;
        // The list is rebuilt only when the cache is non-empty: the current room goes first when
        // it is not in the cache, and the result is copied 17 times, so three cached shows without
        // the current room give 4 entries and 68 pages.
        if (null != apiList && apiList.size() > 0) {
            showInfos.clear();
            boolean exist = false;
            for (int i = 0; i < apiList.size(); ++i) {
                QueryUserShowInfo info = apiList.get(i);
                if ((null != roomId && roomId.equals(info.getRoomId()))
                        || (null != chairId && chairId.equals(info.getFenberixId()))) {
                    exist = true;
                    position = i;
                    break;
                }
            }
            if (!exist) {
                adapterList.add(createCurrentRoomInfo());
            }
            adapterList.addAll(apiList);
            for (int i = 0; i <= 16; ++i) {
                showInfos.addAll(adapterList);
            }
        }

        if (needRefresh) {
            showInfoAdapter.notifyDataSetChanged();
        }

        // Starts on the ninth copy so eight copies lie on either side: with 4 entries and no match
        // the pager goes to 32, and with 3 entries and the current room at index 2 it goes to 26.
        if (showInfos.size() != 17) {
            if (position >= 0) {
                up_down_viewpager.setCurrentItem(8 * adapterList.size() + position);
            } else {
                //默认进入第一个房间
                up_down_viewpager.setCurrentItem(8 * adapterList.size() + 0);
            }
        } else {
            // A total of 17 pages means a one-entry list, so the copies are collapsed to a single
            // page at position 0.
            showInfos.clear();
            showInfos.addAll(adapterList);
            showInfoAdapter.notifyDataSetChanged();
            up_down_viewpager.setCurrentItem(0);
        }
        // Scrolling is locked for one second after repositioning; the null check covers the
        // binding having been cleared before the delayed task runs.
        up_down_viewpager.setAbleScroll(false);
        up_down_viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (up_down_viewpager != null)
                    up_down_viewpager.setAbleScroll(true);
            }
        }, 1000);
        showInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a list entry for the room held in the dialog's fields, with show type 2 under
     * PCLivePlayerActivity and 1 otherwise, matching the types switchToRoom checks.
     */
    private QueryUserShowInfo createCurrentRoomInfo() {
        QueryUserShowInfo newRoomInfo = new QueryUserShowInfo();
        newRoomInfo.setFenberixId(chairId);
        newRoomInfo.setRoomId(roomId);
        if (getActivity() instanceof PCLivePlayerActivity) {
            newRoomInfo.setShowType(2);
        } else {
            newRoomInfo.setShowType(1);
        }
        return newRoomInfo;
    }

    protected abstract int getLayoutId();
}
