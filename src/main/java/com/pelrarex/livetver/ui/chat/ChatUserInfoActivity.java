/*
 * Shows another user's profile: a UserInfoFragment header, a gallery of the user's mats, and a
 * paged list of the user's subjects. loadSubjects fetches subjects over HTTP, and its callback
 * hands the result code and JSON text to the handler. The handler parses the JSON, merges each
 * page into the list shared with SubjectAdapter and moves the maxId cursor forward. Mats are
 * requested on every resume and come back as an EventBus event, which is only received between
 * registration in onResume and unregistration in onPause. The overflow menu sends friend operation
 * requests or opens the report screen.
 */
package com.pelrarex.livetver.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.YayaSecretary;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetTopicSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetTopicSubjectResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshScrollView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.UserInfoFragment;
import com.pelrarex.livetver.ui.adapter.SubjectAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.room.ChatLiveReportActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.ScrollListView;
import com.pelrarex.livetver.view.widget.UserActionPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for the back, menu and empty-view controls, and as the title bar's
 * left-click listener; both back paths call finish.
 */
public class ChatUserInfoActivity extends BaseActivity implements View.OnClickListener, MyTitlebarView.OnLeftClickListener {

    private static final String TAG = ChatUserInfoActivity.class.getSimpleName();
    /**
     * -1 marks a missing USER_ID extra, and onCreate finishes the screen when it stays -1.
     */
    private long userId = -1;

    private View backButton;
    private View menuButton;

    private LayoutInflater inflater;
    UserActionPopup menuPopup;
    private ScrollListView listView;
    private PullToRefreshScrollView refreshScrollView;
    private TextView emptyView;

    /**
     * Number of subjects requested per page, so each request asks for 8.
     */
    private Long pageSize = 8L;
    /**
     * Paging cursor. Null means load the first page and replace the list; otherwise it holds the
     * id of the last subject received, and the next request continues from it.
     */
    private Long maxId = null;
    private SubjectAdapter adapter;
    /**
     * The same list instance is handed to SubjectAdapter, so changes show after
     * notifyDataSetChanged, and item click positions index into it directly.
     */
    private List<QuerySubject> subjects = new ArrayList<>();
    private boolean isShielded;

    /**
     * Mats shown in the gallery; replaced only when a successful response carries at least one
     * entry.
     */
    private List<MatInfo> mats=new ArrayList<>();
    private LinearLayout carsGallery;
    private View carsLayout;
    private String nickname;
    private String headIconUrl;


    /**
     * Issues the mat query, whose answer arrives as a QueryUserMatResp EventBus event rather than
     * through a callback.
     */
    private LiveLogic liveLogic=new LiveLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_info);
        inflater = LayoutInflater.from(this);
        // USER_ID defaults to -1 when absent, which ends the screen at once; the nickname and icon
        // URL are only passed on to the header fragment and the report screen.
        userId = getIntent().getLongExtra("USER_ID", -1);
        nickname = getIntent().getStringExtra("NICKNAME");
        headIconUrl= getIntent().getStringExtra("HEAD_ICON_URL");
        if (userId==-1){
            finish();
        } else {
            initViews();
            StatusBarUtil.setStatusBarColor(this, false,
                    getResources().getColor(R.color.title_bg));
            // The first subject page is loaded 800 ms later through the handler; mats are
            // requested separately in onResume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSubjects();
                }
            }, 800);
        }
    }

    /**
     * The check keeps repeated onResume calls from registering twice, which EventBus rejects with
     * an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }


    /**
     * 请求车库
     */
    private void requestUserMats() {
        liveLogic.queryUserMatReq(AppInfoUtil.getAppId(),userManager.getFenberixId(),userId);
    }

    /**
     * 查询他人车库Resp
     * @param userMatResp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserMatRespEvent(QueryUserMatResp userMatResp){
        Log.a(TAG,"他人的车库..."+userMatResp);
        // Transport-level failure: shows resultMsg in a dialog and returns without touching the
        // gallery.
        if (userMatResp.getResultCode()!=ErrorCodes.ZERO_CODE){
            new MessageDialog2(this,-1,R.string.chat_status_ok,userMatResp.getResultMsg(),true,null).show();
            return;
        }
        // A second, business-level result code. On failure its message is shown, but the gallery
        // is still rebuilt from the mats kept from earlier.
        if (userMatResp.getResult()==ErrorCodes.ZERO_CODE){
            // A null or empty list leaves mats unchanged, so previously shown mats stay on screen.
            if (userMatResp.getMatInfos()!=null&&userMatResp.getMatInfos().size()>0) {
                mats.clear();
                mats.addAll(userMatResp.getMatInfos());
            }
        }else{
            new MessageDialog2(this, -1, R.string.chat_status_ok,userMatResp.getMsg(), true, null).show();
        }
        // The gallery is cleared first so repeated responses do not append duplicate items.
        carsGallery.removeAllViews();
        carsLayout.setVisibility(mats.size() > 0 ? View.VISIBLE : View.GONE);
        // Two or more mats get one many_cars_gallery item per mat, in list order.
        if (mats.size()>1) {
            for (int i=0;i<mats.size();i++){
                View layout = inflater.inflate(R.layout.many_cars_gallery, carsGallery,false);
                ImageView image=(ImageView)layout.findViewById(R.id.iv_item_gallery_cars_image);
                ImageLoaderUtil.displayCachedImage(image,mats.get(i).getIconNickName(),mats.get(i).getMatUrl());
                TextView title = (TextView) layout.findViewById(R.id.tv_item_gallery_cars_name);
                title.setText(mats.get(i).getMatName());
                carsGallery.addView(layout);
            }
        } else if (mats.size() == 1) {
            // A single mat uses a different item layout and recenters the gallery container at
            // wrap-content width.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            carsGallery.setLayoutParams(layoutParams);
            View layout = inflater.inflate(R.layout.zero_car_gallery, carsGallery,false);
            ImageView image=(ImageView)layout.findViewById(R.id.iv_item_gallery_zero_cars_image);
            ImageLoaderUtil.displayCachedImage(image,mats.get(0).getIconNickName(),mats.get(0).getMatUrl());
            TextView title = (TextView) layout.findViewById(R.id.tv_item_gallery_zero_cars_name);
            title.setText(mats.get(0).getMatName());
            carsGallery.addView(layout);
        }

    }

    /**
     * 加载专辑
     */
    private void loadSubjects() {
        // Requests pageSize subjects starting from maxId with no sinceId bound, for a topic key
        // built from this profile's userId; the current user's own fenberixId identifies the
        // caller.
        GetTopicSubjectReq req = new GetTopicSubjectReq();
        req.setFenberixId(userManager.getFenberixId());
        req.setAppId(AppInfoUtil.getAppId());
        req.setToken("pc");
        req.setCount(pageSize);
        req.setMaxId(maxId);
        req.setSinceId(null);
        req.setTopic(ErrorCodes.buildKey(
                "fenberixId", userId));
        // While the request runs, the empty view reads as loading and tapping it does nothing; the
        // handler adds a retry listener back only on failure.
        emptyView.setText(R.string.loading_data);
        emptyView.setOnClickListener(null);
        AsyncHttpClient.upLoadTopicSubjectReq(getContext2(), req, new UploadResultListener() {

            @Override
            public void notify(final int what, final String result) {
                Log.a(TAG, "notify-result:" + what
                        + " resultStr:" + result);
                final Message msg = Message.obtain();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Dates that already got a header across all loaded pages; cleared together with subjects when
     * the first page is reloaded.
     */
    private HashSet<String> dateKeys = new HashSet<>();

    /**
     * Gives the first subject of each formatted creation date view type 1 and later ones 0,
     * changing the subjects in place and keeping their order. Example: dates D1, D1, D2 give 1, 0,
     * 1; if the next page starts with D2, that subject gets 0 because dateKeys still holds D2.
     */
    private List<QuerySubject> assignViewTypes(List<QuerySubject> subjects) {
        List<QuerySubject> tmpResult = new ArrayList<>();
        for (QuerySubject subject : subjects) {
            String key = TimeUtil2.formatDate(subject.getCreateTime());
            if (dateKeys.contains(key)) {
                subject.setViewType("0");
                tmpResult.add(subject);
            } else {
                dateKeys.add(key);
                subject.setViewType("1");
                tmpResult.add(subject);
            }
        }
        return tmpResult;
    }

    private void initViews() {
        // 添加主播个人信息界面
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("FenberixID", userId);
        bundle.putString("icon",headIconUrl);
        bundle.putString("name",nickname);
        int aa = getIntent().getIntExtra("ISFOCUS", 0);
        bundle.putInt("focus", aa);
        bundle.putBoolean("IS_FROM_CHAT_USER_INFO_ACTIVITY", true);
        fragment.setArguments(bundle);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.view_fragment,fragment);
        fm.commit();

        backButton = findViewById(R.id.btn_back);
        menuButton = findViewById(R.id.btn_menu);
        carsGallery =(LinearLayout) findViewById(R.id.cars_gallery);
        carsLayout = findViewById(R.id.ll_cars);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        YayaSecretary secretary = new YayaSecretary();
    	if (secretary.getFenberixId().equals(userId)) {
            menuButton.setVisibility(View.GONE);
        } else {
        	menuButton.setVisibility(View.GONE);
		}


        listView = (ScrollListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // PULL_FROM_END enables only the pull-up gesture, which loads the next page from maxId.
        // The pull-down handler would reset the cursor and refresh mats too.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting maxId makes the next successful response replace the list
                        // instead of appending to it.
                        maxId = null;
                        loadSubjects();
                        requestUserMats();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        loadSubjects();
                    }

                });

        emptyView.setText(R.string.loading_data);
        // The list shows emptyView whenever the adapter has no rows, so its text serves as the
        // loading, no-data and error message.
        listView.setEmptyView(emptyView);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setDividerHeight(DensityUtil.dip2px(this, 4.0F));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows whose view type is 2 do not open a detail screen.
                if (subjects.get(position).getViewType().equals("2")) {
                    return;
                }
                // A user who is not logged in is sent to login selection instead of the detail
                // screen.
                if (redirectIfNotLoggedIn()) {
                    return;
                }
                Intent intent = new Intent(getContext2(),
                        YayaLineSubjectInfoActivity.class);
                // The QuerySubject is cast to Serializable so the whole subject travels as the
                // info extra.
                intent.putExtra("info", (Serializable) subjects.get(position));
                startActivity(intent);
            }

        });
        adapter = new SubjectAdapter(this, subjects);
        listView.setAdapter(adapter);
    }


    /**
     * Receives the HTTP result. A what of 0 carries JSON to parse; any other value is treated as a
     * failed request.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Stops the pull-to-refresh spinner, as the default branch also does, whatever
                    // the outcome.
                    refreshScrollView.onRefreshComplete();
                    String resultStr = (String) msg.obj;
                    GetTopicSubjectResp resp = null;
                    try {
                        Gson gson = new Gson();
                        resp = gson.fromJson(resultStr,
                                GetTopicSubjectResp.class);
                        if (resp != null) {
                            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                                if (resp.getSubjects() != null
                                        && resp.getSubjects().size() > 0) {
                                    // First page: old subjects and date headers are dropped before
                                    // the new page is added, so headers are worked out from
                                    // scratch.
                                    if (maxId == null) {
                                        subjects.clear();
                                        dateKeys.clear();
                                    }
                                    subjects.addAll(assignViewTypes(resp.getSubjects()));
                                    adapter.notifyDataSetChanged();
                                    if (maxId == null) {
                                    }
                                    // The last subject's id becomes the cursor. For example, a
                                    // page whose last subject has id 43 sets maxId to 43, and the
                                    // next pull-up request sends 43.
                                    maxId = resp.getSubjects()
                                            .get(resp.getSubjects().size() - 1)
                                            .getId();
                                    // This text is only visible while the list is still empty.
                                    emptyView
                                            .setText(R.string.yayaline_no_data);
                                    emptyView.setOnClickListener(null);
                                } else {
                                    // An empty page leaves subjects and maxId unchanged, so a
                                    // later pull-up repeats the same request.
                                    emptyView
                                            .setText(R.string.yayaline_no_data);
                                    emptyView.setOnClickListener(null);
                                    if (maxId != null) {
                                        if (subjects.size() > 0) {

                                        } else {

                                        }
                                    }
                                }
                            } else {
                                emptyView
                                        .setText(R.string.loading_error_refresh);
                                // After a server error, tapping the empty view restarts from the
                                // first page through onClick.
                                emptyView.setOnClickListener(ChatUserInfoActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    refreshScrollView.onRefreshComplete();
                    emptyView.setText(getString(R.string.loading_error_refresh));
                    emptyView.setOnClickListener(ChatUserInfoActivity.this);
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Mats are requested again on every resume, after registration, so the response event is
        // delivered.
        registerEventBus();
        requestUserMats();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null only when onCreate finished early without building the views;
        // otherwise any voice the adapter is playing is stopped.
        if (adapter != null) {
            adapter.stopVoice();
        }
        // Mat responses that arrive while the screen is paused are not delivered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    private boolean redirectIfNotLoggedIn() {
        // A fenberixId of 0 is treated as "not logged in", and the user is sent to login selection
        // instead.
        if (userManager.getFenberixId() == 0) {
            IntentHelper.openLoginSelect(this);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only after a failure, when the empty view has this listener; retries from
            // the first page.
            case R.id.emptyView:
                maxId = null;
                loadSubjects();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_menu:
                showMenu();
                break;
            default:
                break;
        }
    }

    private void showMenu() {
        menuPopup = new UserActionPopup(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_shieding_move:
                        menuPopup.dismiss();
                        // Friend operation code 4 is sent only when viewing someone other than the
                        // current user, and the loading dialog is then shown.
                        if (userManager.getFenberixId()
                                .longValue() != userId)
                        {
                            ImChatUserLogic.operFriendRequest(userManager.getFenberixId(), userId, (byte)4);
                            loadingDialog.show();
                        }
                        break;

                    case R.id.tv_report:
                        // The report screen gets this user's id and nickname, with REPORT_TYPE 1.
                        Intent intent = new Intent(ChatUserInfoActivity.this, ChatLiveReportActivity.class);
                        intent.putExtra("USER_ID", userId);
                        intent.putExtra("NICKNAME", nickname);
                        intent.putExtra("REPORT_TYPE", "1");
                        startActivity(intent);
                        menuPopup.dismiss();
                        // The same event key is sent to both trackers.
                        EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey63);
                        EventTracker.trackEvent(getContext2(), EventTracker2.eventKey63);
                        break;

                    case R.id.tv_shieding:
                        menuPopup.dismiss();
                        // Same guard as above with operation code 3; the events below are tracked
                        // even when the request is skipped.
                        if (userManager.getFenberixId().longValue() != userId) {
                            ImChatUserLogic.operFriendRequest(userManager.getFenberixId(), userId, (byte)3);
                            loadingDialog.show();
                        }
                        EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey61);
                        EventTracker.trackEvent(getContext2(), EventTracker2.eventKey61);
                        break;

                    default:
                        break;
                }
            }
        }, false, isShielded);
        // The popup is anchored under the menu button and shifted 150 pixels to the right.
        menuPopup.showAsDropDown(findViewById(R.id.btn_menu), 150, 0);
    }

}
