/*
 * Shows the screen a viewer sees after a broadcast ends: host avatar, name, viewer count and a
 * follow toggle. Host details come from intent extras, and the viewer count is fetched over HTTP
 * by host id. A follow or unfollow sends a batch request through YayaLogic, and the reply arrives
 * as a BatchFocusUserResp event on the main thread. That is why the activity registers with
 * EventBus in onCreate and unregisters in onDestroy. A uuid made per request ties each reply to
 * the latest click.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerEndActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_viewers)
    TextView tv_viewers;
    @BindView(R.id.tv_go_home)
    TextView tv_go_home;
    @BindView(R.id.tv_follow)
    TextView tv_follow;

    private String headUrl;
    private String chairName;
    private Long chairId;
    private String transactionId;
    private Long roomId;
    /**
     * Starts from the intent. It is replaced by the server's focus value when a successful reply
     * with the matching uuid arrives.
     */
    private boolean isFollowed;
    /**
     * Uuid of the most recent follow request. Replies carrying another uuid do not change
     * isFollowed.
     */
    String uuid = "";
    private UploadResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_live_player_end);
        // Must precede updateView and queryViewers, which use the bound fields.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        readIntent();
        // Without this registration onBatchFocusUserResp never receives replies. onDestroy undoes
        // it.
        registerEventBus();
        updateView();
        queryViewers();
    }

    private void readIntent(){
        Intent intent = getIntent();
        headUrl = intent.getStringExtra("CHAIR_HEAD_URL");
        chairId = intent.getLongExtra("CHAIR_ID",0);
        chairName = intent.getStringExtra("CHAIR_NAME");
        transactionId = intent.getStringExtra("CHAIR_TRANSACTION_ID");
        isFollowed = intent.getBooleanExtra("CHAIR_IS_FOCUS",false);
        roomId = intent.getLongExtra("CHAIR_ROOM_ID",0);
        Log.c(tag, "chairId:"+chairId);
    }


    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    private void updateView(){
        // A host already followed gets no follow button at all. The unfollow branch of followUser
        // is therefore reached only after a reply has set isFollowed to true.
        if(isFollowed){
            tv_follow.setVisibility(View.GONE);
        }
        tv_name.setText(chairName);
        ImageLoaderUtil.displayImage(headUrl, iv_icon, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
    }

    /**
     * 查询观众
     */
    private void queryViewers(){
        loadingDialog.show();
        if(resultListener==null) {
            resultListener = new UploadResultListener() {
                @Override
                public void notify(int resultCode, String result) {
                    // There is no fallback here. On transport failure or bad JSON the count keeps
                    // the layout's text, and a non-zero server code shows the server's message as
                    // a toast.
                    if (resultCode == 0) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            if (code == 0) {
                                JSONObject root = json.getJSONObject("root");
                                tv_viewers.setText(String.valueOf(root.getInt("viewers")));
                            }else{
                                String msg = json.getString("message");
                                Toast.makeText(LivePlayerEndActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dismissed on every path, after any text update.
                    dismissLoading();
                }
            };
        }
        AsyncHttpClient.getLiveData(this,String.valueOf(chairId),resultListener);
    }


    /**
     * 关注某用户
     */
    private void followUser(){
        // Returns without sending anything when checkLoginState() reports true.
        if(YayaApplication.checkLoginState()) return;
        List<Long> userList = new ArrayList<>();
        userList.add(chairId);
        // A fresh uuid is made for each click, so only the reply to the latest click can update
        // isFollowed.
        uuid = UuidUtil.generateUuid();
        // "1" is sent when not yet following and "0" when following, so each click asks for the
        // opposite of the current state.
        if(!isFollowed){
            YayaLogic.batchFocusUserReq(userManager.getFenberixId(), "1", userList,2,transactionId,uuid,roomId);
            MainTabActivity.currentLabel = EventTracker2.eventKey258;
        }else{
            YayaLogic.batchFocusUserReq(userManager.getFenberixId(), "0", userList,2,transactionId,uuid,roomId);
            MainTabActivity.currentLabel = EventTracker2.eventLabel330;
        }
        // Shown after sending. onBatchFocusUserResp dismisses it when any reply arrives.
        loadingDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchFocusUserResp(BatchFocusUserResp resp){
        Log.c(tag,resp.toString());
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // A non-zero resultCode only shows a retry toast and leaves the button untouched. With a
        // zero resultCode but a non-zero result, the message is shown in a dialog and the button
        // is redrawn from the unchanged isFollowed.
        if(!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)){
            Log.b(tag,resp.getMsg());
            ToastUtil.showToast(this,getResources().getString(R.string.timeout_try_again));
        }else{
            if(resp.getResult().equals(ErrorCodes.ZERO_CODE)){
                // A reply with another uuid returns before the button is redrawn.
                if(!uuid.equals(resp.getUuid())) return; //判断返回的uuid 是否一致
                // The state is taken from the server's focus value rather than assumed from the
                // toggle that was sent.
                isFollowed = GiftHelper.isOne(resp.getFocus());
            }else{ //否则弹窗提示返回的消息
                new MessageDialog2(this,-1, R.string.chat_status_ok,resp.getMsg(),true,null).show();
            }
            updateFollowButton(isFollowed);
        }

    }

    private void updateFollowButton(boolean isFollow){
        if(isFollow) {
            tv_follow.setTextColor(getResources().getColor(R.color.white));
            tv_follow.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_endtxlive_bg));
            tv_follow.setText(getResources().getString(R.string.unfollow));
        }else{
            tv_follow.setTextColor(getResources().getColor(R.color.color_main));
            tv_follow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_40));
            tv_follow.setText(getResources().getString(R.string.attention));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.tv_go_home,R.id.tv_follow})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_go_home:
                Intent in = new Intent(this, MainTabActivity.class);
                startActivity(in);
                // The event is delivered to whichever EventMsg subscribers are registered at the
                // moment it is posted.
                EventBus.getDefault().post(new EventMsg(EventMsg.MSG_MAIN_TAB_MOVE_TO_FIRST));
                finish();
                break;
            case R.id.tv_follow:
                followUser();
                break;
            default:
                break;
        }
    }
}
