/*
 * Shows a pull-to-refresh list of circle subjects, fetched over HTTP in pages of eight, and opens
 * a subject's detail screen when a row is tapped. loadSubjects sends a request keyed by maxId. The
 * network callback forwards the raw JSON to handler, which parses it. A response that arrives
 * while maxId is null replaces the list, and a later one is appended; after each non-empty page,
 * maxId becomes the last subject's id. Detail screens are started with request code 22, and their
 * result code decides whether the clicked subject is reloaded, removed, or the whole list is
 * refreshed. clickedPosition ties the tap to that result and goes back to -1 once it has been
 * used.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetUserCircleSubjectsReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetUserCircleSubjectsResp;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicMsg;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.adapter.SubjectListAdapter;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YayaLineTabFragment extends CallbackFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private static final String TAG = YayaLineTabFragment.class.getSimpleName();
    private View rootView;
    private AppPreferences preferences;
    private PullToRefreshListView pullToRefreshList;
    private TextView emptyView;
    private SubjectListAdapter adapter;
    //data parameters:
    private List<QuerySubject> subjects = new ArrayList<>();
    /**
     * Index into subjects of the subject whose detail screen is open, or -1 when there is none;
     * the result paths act only when it is not -1.
     */
    private int clickedPosition = -1;
    /**
     * Sent as the request count and also passed to setLoadMoreState together with each page.
     */
    private Long pageSize = 8L;
    /**
     * Id of the last loaded subject; null means the next successful response is a first page and
     * replaces the list.
     */
    private Long maxId = null;
    /**
     * Read from the "incself" argument, default 1. The value 0 also makes an empty first page post
     * MSG_NO_ATTENTION_BBS.
     */
    private Integer incSelf = 1;
    private String uuid;
    private LoadingDialog2 loadingDialog;
    /**
     * Built on the first load and reused by every later load.
     */
    private UploadResultListener resultListener=null;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.yayaline_tab_all, container,false);
        preferences = new AppPreferences(getActivity());
        if(getArguments()!=null){
            incSelf = getArguments().getInt("incself",1);
        }
        initViews();
        // The first load runs with maxId still null, so its result replaces the list.
        loadSubjects(incSelf);
        return rootView;
    }

    private void initViews(){
        loadingDialog = new LoadingDialog2(getActivity());

        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        //for top header offset
        View headerView = new View(getActivity());
        // A transparent spacer header as tall as yayaline_tab_header. It is added as not
        // selectable, so tapping it does not open a subject.
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1,(int)getResources().getDimension(R.dimen.yayaline_tab_header)));
        headerView.setBackgroundColor(Color.parseColor("#00000000"));
        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        // BOTH lets a pull-down reload the first page and a pull-up fetch the next one.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnItemClickListener(this);
        ((ListView) pullToRefreshList.getRefreshableView()).addHeaderView(headerView, null, false);
        ((ListView) pullToRefreshList.getRefreshableView()).setSelector(getResources().getDrawable(R.color.transparent));
        ((ListView) pullToRefreshList.getRefreshableView()).setDivider(getResources().getDrawable(R.color.transparent));
        ((ListView) pullToRefreshList.getRefreshableView()).setDividerHeight(DensityUtil.dip2px(getActivity(),8.0F));
        pullToRefreshList.setEmptyView(emptyView);

        adapter = new SubjectListAdapter(getActivity(),subjects);
        adapter.setPicAddListener(new SubjectListAdapter.PicAddListener(){

            @Override
            public void onAddPicture(QuerySubject subject, int position) {
                clickedPosition = position;
                Intent intent = new Intent(getActivity(), YayaLineSubjectInfoActivity.class);
                // The adapter's position is used here as it is, whereas onItemClick subtracts 2
                // from the list position.
                intent.putExtra("info", (Serializable) subjects.get(clickedPosition));
                startActivityForResult(intent, 22);
            }

        });
        pullToRefreshList.setAdapter(adapter);

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Clearing maxId makes the next successful response replace the list
                // instead of appending to it.
                maxId = null;
                loadSubjects(incSelf);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull-up keeps maxId, so the request carries the id of the last loaded subject.
                loadSubjects(incSelf);
            }
        });

        pullToRefreshList.setOnScrollListener(new ScrollEventListener());
        ((ListView) pullToRefreshList.getRefreshableView()).setOnTouchListener(new TouchScrollListener(getActivity(),(ListView) pullToRefreshList.getRefreshableView()));
    }

    /**
     * Handles network results on the looper thread the handler was created on. What 0 is a list
     * page, 2 is one refreshed subject, and -1 or any other value is a failed list load. Both list
     * paths dismiss the loading dialog and end the refresh animation before anything else.
     */
    private Handler handler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 0://subject list loaded
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    pullToRefreshList.onRefreshComplete();
                    String response = (String)message.obj;
                    try{
                        // Parse errors and any other exceptions in this branch are caught and
                        // printed; the list keeps whatever it held up to that point.
                        GetUserCircleSubjectsResp getUserCircleSubjectsResp = new Gson().fromJson(response,GetUserCircleSubjectsResp.class);
//update subjects list,including 1)the list record count 2)the latest max-id in list
                        if(getUserCircleSubjectsResp!=null){
                            if(getUserCircleSubjectsResp.getResult().equals(ErrorCodes.ZERO_CODE)){
                                if(getUserCircleSubjectsResp.getSubjects()!=null && getUserCircleSubjectsResp.getSubjects().size()>0){
                                    // On a first page the old subjects are cleared, and a
                                    // CircleDynamicMsg with all three fields null is posted.
                                    if(maxId == null){//clear all the old subjects
                                        subjects.clear();
                                        EventBus.getDefault().post(new CircleDynamicMsg(null, null, null));
                                    }
                                    subjects.addAll(getUserCircleSubjectsResp.getSubjects());
                                    // Example: a page of 8 whose last subject has id 120 sets
                                    // maxId to 120, and the next pull-up sends maxId 120.
                                    maxId = getUserCircleSubjectsResp.getSubjects().get(getUserCircleSubjectsResp.getSubjects().size()-1).getId();
                                    adapter.setSubjects(subjects);
                                    // Once the list has rows, the empty view no longer acts as a
                                    // retry button.
                                    emptyView.setOnClickListener(null);
                                } else {
                                    if(maxId == null){//first page came back empty: no subjects left
                                        subjects.clear();
                                        adapter.setSubjects(subjects);
                                    }
                                    if(maxId == null && incSelf==0){//first page came back empty
                                        EventBus.getDefault().post(new EventMsg(EventMsg.MSG_NO_ATTENTION_BBS));
                                    }
                                    emptyView.setText(R.string.data_over);
                                    emptyView.setOnClickListener(null);
                                    emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                                    // The toast appears only when a later page comes back empty
                                    // while subjects are already shown.
                                    if(maxId!=null && subjects.size() > 0){//a later page came back empty
                                        showToast(R.string.data_over);
                                    }
                                }
                                // The Long page size is turned into an int through its string
                                // form: 8L becomes 8.
                                pullToRefreshList.setLoadMoreState(getUserCircleSubjectsResp.getSubjects(),Integer.parseInt(String.valueOf(pageSize)));
                            } else {
                                // A non-zero result code turns the empty view into a retry button;
                                // onClick then reloads from the first page.
                                emptyView.setText(R.string.loading_error_refresh);
                                emptyView.setOnClickListener(YayaLineTabFragment.this);
                                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                                com.github.snowdream.android.util.Log.b(YayaLineTabFragment.class.getSimpleName(), "incself:" + String.valueOf(incSelf) + " loaderror:" + getUserCircleSubjectsResp.getMsg());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 2://load subject when returning from subjectDetail
                    String subjectResponse = (String) message.obj;
                    GetSingleSubjectResp getSingleSubjectResp = null;
                    try{
                        getSingleSubjectResp = new Gson().fromJson(subjectResponse, GetSingleSubjectResp.class);
                    } catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                    // Applied only while a detail screen's subject is still tracked. The fetched
                    // subject replaces the old one at the same index, and the index is then
                    // cleared.
                    if(getSingleSubjectResp!=null && getSingleSubjectResp.getSubject()!=null && clickedPosition != -1){
                        subjects.set(clickedPosition, getSingleSubjectResp.getSubject());
                        adapter.notifyDataSetChanged();
                        clickedPosition = -1;
                    }
                    break;
                case -1:
                default:
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    pullToRefreshList.onRefreshComplete();
                    emptyView.setText(getResources().getString(R.string.loading_error_refresh));
                    emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
                    emptyView.setOnClickListener(YayaLineTabFragment.this);
                    break;
            }
            return false;
        }
    });

    /**
     * Loads a page of circle subjects, starting after maxId.
     * @param incSelf value sent as the request's incSelf flag
     */
    private void loadSubjects(Integer incSelf){
        // Each request gets a fresh uuid, which is also kept in the field.
        uuid = UuidUtil.generateUuid();
        GetUserCircleSubjectsReq getUserCircleSubjectsReq = new GetUserCircleSubjectsReq();
        getUserCircleSubjectsReq.setFenberixId(preferences.getFenberixId());
        getUserCircleSubjectsReq.setAppId(AppInfoUtil.getAppId());
        getUserCircleSubjectsReq.setToken("pc");
        getUserCircleSubjectsReq.setCount(pageSize);
        // maxId is null for a first page and holds the last loaded id otherwise.
        getUserCircleSubjectsReq.setMaxId(maxId);
        getUserCircleSubjectsReq.setSinceId(null);
        getUserCircleSubjectsReq.setIncSelf(incSelf);
        getUserCircleSubjectsReq.setUuid(uuid);
        // Shown for every load and dismissed in handler cases 0 and -1.
        loadingDialog.show();
        if(resultListener==null){
            resultListener = new UploadResultListener(){

                @Override
                public void notify(int checkResult,String response){
                    // Because the listener is built only once, the incSelf in this log line is the
                    // value passed on the first call.
                    com.github.snowdream.android.util.Log.b(TAG, "getUserCircleSubject-notify incself:" + String.valueOf(incSelf) + " result:" +
                            checkResult +
                            " resultStr:" +
                            response);
                    // handler is set to null in onDestroy, so a response that arrives afterwards
                    // is dropped.
                    if(null == handler){
                        return;
                    }
                    // A non-zero check result sends -1, which falls into the failure branch.
                    if(checkResult== ErrorCodes.ZERO_CODE){
                        Message msg = Message.obtain();
                        msg.what= 0;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }else{
                        handler.sendEmptyMessage(-1);
                    }
                }
            };
        }
        AsyncHttpClient.getUserCircleSubject(getActivity(), getUserCircleSubjectsReq, resultListener);
    }

    private void loadSubject(long subjectId) {
        GetSingleSubjectReq getSingleSubjectReq = new GetSingleSubjectReq();
        getSingleSubjectReq.setAppId(AppInfoUtil.getAppId());
        getSingleSubjectReq.setFenberixId(preferences.getFenberixId());
        getSingleSubjectReq.setToken("pc");
        getSingleSubjectReq.setSubjectId(subjectId);
        UploadResultListener resultListener = new UploadResultListener(){

            @Override
            public void notify(int checkResult,String checkResultStr) {
                // The refresh animation ends on any response. A message is sent only when the
                // string is non-empty and the check result is 0; otherwise nothing changes and
                // clickedPosition stays set.
                pullToRefreshList.onRefreshComplete();
                if(TextUtil.isNotEmpty(checkResultStr)){
                    if(checkResult==0){
                        if(null == handler){
                            return;
                        }
                        Message msg = Message.obtain();
                        msg.what=2;
                        msg.obj = checkResultStr;
                        handler.sendMessage(msg);
                    }
                }
            }

        };
        AsyncHttpClient.querySubjectById(getActivity(), getSingleSubjectReq, resultListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.github.snowdream.android.util.Log.a(TAG, "resultCode:" + resultCode + "---requestCode:" + requestCode);
        // 22 is the request code used by both tap paths that open a detail screen.
        if (requestCode == 22) {
            switch (resultCode) {
                // 24 fetches the clicked subject again; its result arrives as message 2.
                case 24:
                    com.github.snowdream.android.util.Log.a(TAG, "currentPosition:" + clickedPosition);
                    if (clickedPosition != -1)
                        loadSubject(subjects.get(clickedPosition).getId());
                    break;
                case 26:
                    // The mode is narrowed to PULL_FROM_START so the refresh that starts runs as a
                    // pull-down, whose handler clears maxId; BOTH is restored right after.
                    pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshList.setRefreshing();
                    pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    break;
                // 28 drops the clicked subject from the list and clears the index.
                case 28:
                    if (clickedPosition != -1) {
                        subjects.remove(clickedPosition);
                        adapter.setSubjects(subjects);
                        clickedPosition = -1;
                    }
                    break;
            }
        }
    }

    public void showToast(int msgId) {
        Toast.makeText(getActivity(), getString(msgId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The empty view is clickable only after a failure. Clearing maxId makes the retry
            // load the first page.
            case R.id.emptyView:
                maxId = null;
                loadSubjects(incSelf);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position also counts the rows ahead of the first subject; subtracting 2 maps
        // position 2 to subjects.get(0).
        clickedPosition = i-2;
        // The tap is recorded with both trackers under the same event id.
        EventTracker2.trackEvent(getActivity(),EventTracker2.EVENT_YAYALINE_ITEM_CLICK);
        EventTracker.trackEvent(getActivity(),EventTracker2.EVENT_YAYALINE_ITEM_CLICK);
        Intent intent = new Intent(getActivity(), YayaLineSubjectInfoActivity.class);
        intent.putExtra("info", subjects.get(clickedPosition));
        startActivityForResult(intent, 22);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null) {
            // Stops any voice playback the adapter started when the fragment leaves the screen.
            adapter.stopVoice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages are dropped, and setting handler to null makes any later network
        // callbacks return early.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Reloads the first page through a pull-down started from code, in the same steps as result
     * code 26.
     */
    public void refreshFromStart() {
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList.setRefreshing();
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
    }

}
