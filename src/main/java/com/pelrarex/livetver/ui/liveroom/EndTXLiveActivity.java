/*
 * Shows the end-of-broadcast summary for the host. The stream's totals are read from the launching
 * intent, and the same statistics are then requested from the server by id. The four counters are
 * filled from the server reply, or from the intent values when the request, the server code or the
 * JSON parsing fails. Share buttons go through a ShareHelper from getInstance(), which
 * initShareHelper() sets up with the intent data and a Facebook CallbackManager. onActivityResult
 * forwards results to that manager, and onDestroy releases the helper.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EndTXLiveActivity extends BaseActivity implements View.OnClickListener{

    private TextView goHomeView;
    private TextView shareFbView;
    private TextView shareCopyView;
    private TextView shareFbMessengerView;
    private TextView shareWechatView;
    private TextView shareLineView;
    private TextView shareMoreView;

    /**
     * These four values are the fallback statistics from the intent. They are shown only when the
     * HTTP call fails, the server returns a non-zero code, or the reply cannot be parsed.
     */
    private int followCount;
    private int giftCoinsCount;
    private int viewCountAtLastTime;
    private String liveTime;
    private String roomName;
    private String shareImageUrl;
    private String nickName;
    private Long fenberixId;
    private Long roomId;
    private TextView viewerNumView;
    private TextView giftNumView;
    private TextView newFanNumView;
    private TextView liveTimeView;

    /**
     * Created lazily and handed to the share helper. onActivityResult must forward to this same
     * instance so that callbacks registered on it get the results.
     */
    private CallbackManager callbackManager;
    private ShareHelper shareHelper;
    /**
     * Built once and cached, so repeated queryLiveData calls reuse a single listener.
     */
    private UploadResultListener liveDataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_end_txlive);
        // Must run before initViews(), because initShareHelper() passes fenberixId, roomName,
        // shareImageUrl, roomId and nickName into the helper.
        initIntentData();
        initViews();
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        // Runs after initViews because the listener writes into the counter views looked up there.
        queryLiveData();
    }

    private void initIntentData(){
        // Each int extra defaults to 0 when absent, and each string extra is null when absent.
        followCount = getIntent().getIntExtra("followCount", 0);
        giftCoinsCount = getIntent().getIntExtra("giftCoinsCount", 0);
        viewCountAtLastTime = getIntent().getIntExtra("viewCountAtLastTime", 0);
        liveTime = getIntent().getStringExtra("liveTime");
        roomName = getIntent().getStringExtra("roomName");
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        nickName = getIntent().getStringExtra("nickName");
        // Missing extras become 0L, so fenberixId and roomId are never null after this.
        fenberixId = getIntent().getLongExtra("fenberixId", 0L);
        roomId = getIntent().getLongExtra("roomId", 0L);
        Log.e(tag, "initNeedData-roomName:"+roomName+" shareImageUrl:"+shareImageUrl+" nickName:"+nickName
                +" fenberixId:"+fenberixId +" roomId:"+roomId);
    }

    private void queryLiveData(){
        // The listener's notify dismisses the loading dialog first, on every path.
        loadingDialog.show();
         if (liveDataListener == null) {
             liveDataListener = new UploadResultListener() {
                 @Override
                 public void notify(int code, String result) {
                     dismissLoading();
                     Log.e(tag, "queryLiveDataListener-resultStr:" + result);
                     // The outer code is the transport result and the inner "code" is the
                     // server's. A non-zero value from either one shows the intent values instead.
                     // A JSONException shows the intent values as well.
                     if (code == 0) {
                         try {
                             // The expected reply is
                             // {"code":0,"root":{"viewers","gift","newFans","liveTime"}}. Any
                             // missing key throws JSONException. The catch then overwrites all
                             // four counters with intent values, including any already set from
                             // the reply.
                             JSONObject json = new JSONObject(result);
                             int resultCode = json.getInt("code");
                             if (resultCode == 0) {
                                 JSONObject root = json.getJSONObject("root");
                                 viewerNumView.setText(String.valueOf(root.getInt("viewers")));
                                 giftNumView.setText(String.valueOf(root.getInt("gift")));
                                 newFanNumView.setText(String.valueOf(root.getInt("newFans")));
                                 liveTimeView.setText(root.getString("liveTime"));
                             }else{
                                 // Example: the server replies with code 1. The screen then shows
                                 // viewCountAtLastTime, giftCoinsCount, followCount and liveTime
                                 // as passed in the intent.
                                 viewerNumView.setText(Integer.toString(viewCountAtLastTime));
                                 giftNumView.setText(Integer.toString(giftCoinsCount));
                                 newFanNumView.setText(Integer.toString(followCount));
                                 liveTimeView.setText(liveTime);
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                             viewerNumView.setText(Integer.toString(viewCountAtLastTime));
                             giftNumView.setText(Integer.toString(giftCoinsCount));
                             newFanNumView.setText(Integer.toString(followCount));
                             liveTimeView.setText(liveTime);
                         }
                     } else {
                         viewerNumView.setText(Integer.toString(viewCountAtLastTime));
                         giftNumView.setText(Integer.toString(giftCoinsCount));
                         newFanNumView.setText(Integer.toString(followCount));
                         liveTimeView.setText(liveTime);
                     }
                 }
             };
         }
        // The id is sent as its decimal string, so a missing extra sends "0".
        AsyncHttpClient.getLiveData(this, String.valueOf(fenberixId), liveDataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareHelper is always assigned by initViews during onCreate, so it is set by the time
        // the activity is destroyed.
        shareHelper.release();
    }

    private void initViews() {
        // Runs first so the helper is configured before any share button is clickable.
        initShareHelper();

        goHomeView    = (TextView) findViewById(R.id.tv_gohome);
        goHomeView.setOnClickListener(this);

        viewerNumView = (TextView) findViewById(R.id.tv_viewernum);
        giftNumView   = (TextView) findViewById(R.id.tv_gitnum);
        shareMoreView = (TextView)findViewById(R.id.btn_shareto_more);
        newFanNumView = (TextView) findViewById(R.id.tv_newfannum);
        liveTimeView  = (TextView) findViewById(R.id.tv_livetime);

        shareFbView = (TextView)findViewById(R.id.btn_shareto_fb);
        shareFbMessengerView = (TextView)findViewById(R.id.btn_shareto_fbMessgener);
        shareWechatView = (TextView)findViewById(R.id.btn_shareto_wechat);
        shareLineView = (TextView)findViewById(R.id.btn_shareto_line);
        shareCopyView = (TextView)findViewById(R.id.btn_shareto_copy);

        goHomeView.setOnClickListener(this);
        shareFbView.setOnClickListener(this);
        shareFbMessengerView.setOnClickListener(this);
        shareWechatView.setOnClickListener(this);
        shareLineView.setOnClickListener(this);
        shareMoreView.setOnClickListener(this);
        shareCopyView.setOnClickListener(this);
    }

    /**
     * 初始化分享帮助类
     */
    private void initShareHelper() {
        if (shareHelper==null) {
            // The helper is fetched once. The settings and init below are still reapplied on every
            // call, including each share click, so each share uses this screen's current values.
            shareHelper = ShareHelper.getInstance();
        }
        shareHelper.setGiftOnShare(false);
        shareHelper.setShareSource(3);

        // Created only once, so each re-init hands the helper the same manager that
        // onActivityResult forwards to.
        if (callbackManager==null) callbackManager = CallbackManager.Factory.create();

        shareHelper.setCallbackManager(callbackManager);
        shareHelper.init(this, fenberixId, roomName, shareImageUrl, roomId, nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each share case re-runs initShareHelper, then shares only if isSharing() returns
            // true. Otherwise the click does nothing.
            case R.id.btn_shareto_fb:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareFacebook();
                break;
            case R.id.btn_shareto_fbMessgener:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareFacebookMessenger();
                break;
            case R.id.btn_shareto_wechat:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareWechat();
                break;
            case R.id.btn_shareto_line:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareWechatCircleOfFriends();
                break;
            case R.id.btn_shareto_copy:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareCopy();
                break;
            case R.id.btn_shareto_more:
                initShareHelper();
                if(shareHelper.isSharing()) shareHelper.shareBySystem();
                break;
            case R.id.tv_gohome:
                // finish() returns to whatever activity sits beneath this one in the back stack.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the CallbackManager the share helper holds. This is
        // how Facebook SDK callbacks registered on it receive the outcome.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
