/*
 * Activity that lists the user's owned items from a UserLogic query and lets each row start or
 * stop using one. refreshCars runs on create and on pull; it checks the network and calls
 * queryCars, which only sends the request. The answer comes back later as a QueryUserMatResp
 * EventBus event on the main thread, and that handler refills matList, the list the adapter was
 * built on. Row buttons send UserLogic.setUserMat, and its SetUserMatResp event triggers a fresh
 * query. Registering with EventBus before the first refreshCars means the activity is already
 * subscribed when the first response is posted.
 */
package com.pelrarex.livetver.ui.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter2.ViewHolder;
import com.pelrarex.livetver.ui.adapter2.ViewHolderAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.Statistics;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.DateUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.YayaEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarsActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private PullToRefreshListView refreshListView;
    private CarAdapter adapter;
    /**
     * The adapter is built on this same list object, so responses refill it with clear/addAll and
     * then call notifyDataSetChanged instead of assigning a new list.
     */
    private List<MatInfo> matList = new ArrayList<MatInfo>();
    private YayaEmptyView statusView;
    private View emptyView;
    /**
     * Shown only when a successful query returns no items; queryCars hides it again at the start
     * of every query.
     */
    private Button buyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_mycars_main);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        EventBus.getDefault().register(this);
        initViews();
        refreshCars();
    }

    /**
     * Without a connection no request is sent and the status view gets state 1; with one,
     * queryCars runs.
     */
    private void refreshCars() {
        if (NetworkUtil2.isNetworkConnected(this)) {
            queryCars();
        } else {
            statusView.setState(1);
        }
    }

    private void initViews() {
        initTitleBar();
        emptyView = findViewById(R.id.view_empty);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        statusView = (YayaEmptyView) findViewById(R.id.play_with_empty_view);
        // The status view starts in state 4 before any query. queryCars switches it to 5, and the
        // empty-result path replaces it with showEmpty.
        statusView.setState(4);
        refreshListView.setEmptyView(emptyView);
        adapter = new CarAdapter(this,matList,R.layout.wallet_mycars_main_list_item);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);

        // Only a pull from the top triggers a refresh, which reruns refreshCars, network check
        // included.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshCars();
            }
        });
        buyButton = (Button) findViewById(R.id.btn_buy);
        // The buy button and the title bar's right label both open MallActivity with the extra
        // "page" set to 1. Only the buy button also writes a log line before the two statistics
        // calls.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext2(), MallActivity.class);
                intent.putExtra("page", 1);
                com.github.snowdream.android.util.Log.b("MyCars", Statistics.MY_CARS_BUY_DESC);
                Statistics.onEvent(MyCarsActivity.this.getContext2(), Statistics.MY_CARS_BUY);
                EventTracker.trackEvent(getContext2(), Statistics.MY_CARS_BUY);
                startActivity(intent);
            }
        });
    }

    private void initTitleBar() {
        MyTitlebarView mMyTitlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        mMyTitlebarView.setTitle(getString(R.string.wallet_carport));
        mMyTitlebarView.setLeftIcon(R.drawable.btn_back_n);
        mMyTitlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

        mMyTitlebarView.setRightLabel(R.string.mall_car);
        mMyTitlebarView.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(getContext2(), MallActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                Statistics.onEvent(getContext2(), Statistics.MY_CARS_MALL);
                EventTracker.trackEvent(getContext2(), Statistics.MY_CARS_MALL);
            }
        });

    }

    /**
     * 查询坐骑数据
     */
    private void queryCars() {
        // The same user id is passed as both of the first two arguments. Nothing is returned here;
        // the result arrives in onQueryUserMatRespEvent. The buy button stays hidden while the
        // query is pending and is shown again only if the reply is an empty list.
        UserLogic.queryUserMat(userManager.getUserInfo().getFenberixId(), userManager.getUserInfo().getFenberixId(), AppInfoUtil.getAppId());
        statusView.setState(5);
        buyButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // An EventMsg of type MSG_REFRESH_CAR reruns the query directly, skipping refreshCars'
        // network check; other message types are ignored.
        if (msg.getType().equals(EventMsg.MSG_REFRESH_CAR)) {
            queryCars();
        }
    }

    /**
     * 查询坐骑的响应
     * @param resp 查询坐骑的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserMatRespEvent(QueryUserMatResp resp) {
        com.github.snowdream.android.util.Log.a("MyCars","我的车库...."+resp);
        // The pull-to-refresh state ends first, so it stops on every reply, including the error
        // paths that return early.
        refreshListView.onRefreshComplete();
        // Two codes are checked in turn. A nonzero getResultCode shows getResultMsg in a dialog;
        // otherwise a non-zero getResult shows getMsg and keeps the buy button hidden. On both
        // error paths matList keeps its previous contents.
        if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
            MessageDialog2 mMessageTipDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null);
            mMessageTipDialog.show();
            return;
        }
        if (resp.getResult() == ErrorCodes.ZERO_CODE) {

            // A missing or empty list empties matList, shows the buy button and the empty message,
            // and returns.
            if (resp.getMatInfos() == null || resp.getMatInfos().size() <= 0) {
                matList.clear();
                adapter.notifyDataSetChanged();
                buyButton.setVisibility(View.VISIBLE);
                statusView.showEmpty(R.string.have_no_motor, R.drawable.no_data_icon);
                return;
            }
            // A non-empty reply replaces the old contents entirely, and the buy button stays
            // hidden from queryCars. For example, a reply with three items after five were shown
            // leaves exactly three rows.
            matList.clear();
            List<MatInfo> matInfoList = resp.getMatInfos();
            matList.addAll(matInfoList);
            adapter.notifyDataSetChanged();
        } else {
            buyButton.setVisibility(View.GONE);
            MessageDialog2 mMessageTipDialog = new MessageDialog2(this.asContext(), -1, R.string.chat_status_ok, resp.getMsg(), true, null);
            mMessageTipDialog.show();
        }
    }

    private Context asContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetUserMatRespEvent(SetUserMatResp resp) {
        // loadingDialog is cancelled if it is showing, whatever the outcome.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
            MessageDialog2 mMessageTipDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null);
            mMessageTipDialog.show();
            return;
        }
        if (ErrorCodes.ZERO_CODE.equals(resp.getResult())) {
            //刷新列表
            ToastUtil.show(asContext(), TextUtil.getAppString(R.string.change_motor_success));
            // On success a toast is shown and the query is resent through UserLogic directly.
            // Unlike queryCars, this leaves the status view and buy button as they are. The reply
            // still lands in onQueryUserMatRespEvent, which redraws every row's button.
            UserLogic.queryUserMat(userManager.getUserInfo().getFenberixId(), userManager.getUserInfo().getFenberixId(), AppInfoUtil.getAppId());
        } else {
            MessageDialog2 mMessageTipDialog = new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null);
            mMessageTipDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds one owned item per row, using the layout passed in initViews. A row with status "1"
     * gets a gray stop button that sends setUserMat with "-1". Any other status gets a use button
     * that sends the item's own id, unless its expire time is null.
     */
    private class CarAdapter extends ViewHolderAdapter<MatInfo> {
        public CarAdapter(Context context, List<MatInfo> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, final MatInfo item, final int position) {
            ImageView iconImage = (ImageView) holder.findView(R.id.iv_icon);
            TextView carView = (TextView) holder.findView(R.id.tv_car_name);
            TextView endView = (TextView) holder.findView(R.id.tv_start_end_date);
            Button button = (Button) holder.findView(R.id.bt_use);
            ImageLoaderUtil.displayCachedImage(iconImage, item.getIconNickName(), item.getMatUrl());
            carView.setText("" + item.getMatName());
            if (item.getStatus().equals("1")) {
                button.setText(TextUtil.getAppString(R.string.stop_using));
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_bg));
                button.setFocusable(false);
                String time = DateUtil.formatDate(item.getExpireTime());
                endView.setText(getString(R.string.due) + time);
                //停止使用
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Statistics.onEvent(MyCarsActivity.this, Statistics.MY_CARS_STOP_USING);
                        EventTracker.trackEvent(MyCarsActivity.this, Statistics.MY_CARS_STOP_USING);
                        UserLogic.setUserMat(userManager.getUserInfo().getFenberixId(), AppInfoUtil.getAppId(), "-1");
                    }
                });
            } else {
                button.setText(getString(R.string.btn_use));
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_submit_input_bg));
                button.setFocusable(true);
                // A null expire time shows the already-due text, and the row's button does
                // nothing. Clearing the listener means a reused row view cannot keep an earlier
                // item's use or stop action.
                if (item.getExpireTime() != null) {
                    String time = DateUtil.formatDate(item.getExpireTime());
                    endView.setText(getString(R.string.due)+ time);
                    //开始使用
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Statistics.onEvent(MyCarsActivity.this, Statistics.MY_CARS_USE);
                            EventTracker.trackEvent(MyCarsActivity.this, Statistics.MY_CARS_USE);
                            UserLogic.setUserMat(userManager.getUserInfo().getFenberixId(), AppInfoUtil.getAppId(), item.getMatId());
                        }
                    });
                } else {
                    button.setOnClickListener(null);
                    endView.setText(getString(R.string.already_due));
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiveGiftResp(UserGiveGiftResp resp) {
        // Only a gift response whose result equals REQUEST_OK puts the list into its refreshing
        // state; other results are ignored.
        if (LiveConstants.REQUEST_OK.equals(resp.getResult())) {
            refreshListView.setRefreshing();
        }
    }

}
