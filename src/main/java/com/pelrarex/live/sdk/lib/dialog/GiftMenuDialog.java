/*
 * Shows a bottom-anchored gift menu for a live room: a horizontal gift list, a count picker popup,
 * the cost of the current choice, the user's balance, and a send button that turns into a timed
 * repeat-send control. Picking a gift stores it in the static GiftMainMenuDialog.selectGiftInfo,
 * resets the count to 1 and recomputes the cost as count × price. Sending forwards gift, count,
 * receiver and a continuous order id with a running count to the OnClickGiftListener, then
 * re-queries balances. EventBus delivers balance replies and gift-list updates on the main thread
 * between registration in onCreate and unregistration in dismiss. A runnable counts repeatTime
 * down from MAX_TIME in 100 ms steps to drive the repeat control.
 */
package com.pelrarex.live.sdk.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.event.UpdateGiftInfoEvent;
import com.pelrarex.live.sdk.lib.adapter.GiftInfoListAdapter;
import com.pelrarex.live.sdk.lib.adapter.LivePlayerGiftCountAdapter;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.stats.GiftPurchaseTracker;
import com.pelrarex.livetver.ui.dialog.SelectGiftCountDialog;
import com.pelrarex.livetver.ui.listener.OnViewIndexClickListener;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.view.widget.HorizontalListView;
import com.pelrarex.livetver.view.widget.animation.RepeatGiftView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own button clicks and also implements OnClickGiftListener, but its onClickGift only
 * relays to the listener given to the constructor.
 */
public class GiftMenuDialog extends Dialog implements View.OnClickListener, OnClickGiftListener {

    /**
     * Length in milliseconds of the repeat-send window. With 100 ms ticks, repeatRunable runs
     * visibly from 3000 down to 0, which is 31 ticks, and hides the control on the next tick at
     * -100, so about 3.1 s in all.
     */
    public static final int MAX_TIME = 3000;
    private static final String TAG = "GiftMenuDialog";
    // 单例
    public static GiftMenuDialog mLauncher = null;
    private Button btn_give_gift;
    private Context context;
    private View popupView;
    private Button btn_recharge;
    private TextView txt_gift_count;
    private ListView listView;
    private TextView tv_live_room_cost;// 消耗值

    private TextView tv_how_many;

    private PopupWindow popupWindow;
    private TextView txt_yadou_balance;
    private LivePlayerGiftCountAdapter mGiftCountAdapter;
    private TextView txt_top;
    private LinearLayout ll_sent_gift;
    private RepeatGiftView view_repeat;
    private Long receiver = null;// 接收礼物方
    private GiftInfoListAdapter giftInfoAdapter;// 礼物列表适配器
    private List<GiftInfo> mList = new ArrayList<GiftInfo>();// 礼物列表集合
    private HorizontalListView hlv_gift_list;// 礼物列表
    private FenberixLive1 fenberixLive;
    private Long roomId = 0L;
    /**
     * Options offered by the count popup. It starts from R.array.gift_num and is replaced by the
     * selected gift's getItemCounts(). An entry of 0 opens the custom-count dialog.
     */
    private List<Integer> mSelectGiftCountList = new ArrayList<Integer>();
    /**
     * Number of gifts per send. It is reset to 1 whenever a different gift is picked and is forced
     * to one of the gift's offered counts by resetIsNotThisGiftCount.
     */
    private Integer mGiftCount = new Integer(1);
    private OnClickGiftListener mGiftListener;
    private AppPreferences preferences;
    private List<String> currencyType = new ArrayList<String>();// 查询账号现有的类型
    private String receiverNackname;
    /**
     * Order id shared by all sends in one repeat streak. It is rebuilt only on a send made while
     * the repeat control is hidden.
     */
    private String continuousGoodsId = "";
    /**
     * 1 on a streak's first send, then +1 for each repeat tap, so it counts taps and not gifts;
     * mGiftCount is passed separately.
     */
    private Integer continuousGoodsCount = 1;
    /**
     * Milliseconds left in the repeat window. It goes below zero when the window ends.
     */
    private int repeatTime = 0;
    private Handler handler = new Handler();
    private Window window = null;

    /**
     * Loads the default count options here so the popup has entries before any gift is chosen. The
     * view and window setup happens later, in onCreate.
     */
    public GiftMenuDialog(Context context, OnClickGiftListener mGiftListener, AppPreferences preferences,
                          Long roomId, int gift_status, Long receiver) {
        super(context, R.style.GiftMianMenuDialog);
        this.context = context;
        this.receiver = receiver;
        this.mGiftListener = mGiftListener;
        this.preferences = preferences;
        this.roomId = roomId;
        fenberixLive = FenberixLive1.getInstance();
        setGiftCountListData();
    }

    private void setGiftCountListData() {
        mSelectGiftCountList.clear();
        int[] gift_num = context.getResources().getIntArray(R.array.gift_num);
        for (int i = 0; i < gift_num.length; i++) {
            mSelectGiftCountList.add((gift_num[i]));
        }
        // The comparison unboxes, so any Integer holding 0 becomes 1.
        if (mGiftCount == 0) {
            mGiftCount = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.live_sdk_gift_menu_dialog);

        // Registering before queryUserCurrency, as below, ensures the balance reply is not
        // delivered before this dialog is subscribed.
        mLauncher = GiftMenuDialog.this;

        registerEventBus();
        // Clears any selection left over so the dialog opens with no gift chosen and a cost of 0.
        GiftMainMenuDialog.selectGiftInfo = null;
        windowDeploy();
        initView();
        if (FenberixLive1.chairBaseInfo != null) {
            receiverNackname = FenberixLive1.chairBaseInfo.getNickName();
        }
        // All three currency types are requested, but onQueryUserCurrencyResp acts only on type
        // "1".
        currencyType.clear();
        currencyType.add("1");
        currencyType.add("2");
        currencyType.add("31");
        // Stays false until a reply with a type "1" balance arrives, and showContinueSendButton
        // requires it, so the repeat control cannot appear on a stale balance.
        preferences.setGetBalanceOk(false);

        if (fenberixLive != null) {
            // If this list is empty, onUpdateGiftInfoEvent fills it later from GiftCache.
            addDataList(fenberixLive.getAllGiftList(true));
        }
        queryUserCurrency();
    }

    /*
     * 获取用户的各种货币类型数量
     */
    private void queryUserCurrency() {
        // With no user id, no query is sent and the cached balance from initView stays on screen.
        if (preferences.getFenberixId() != null) {
            UserLogic.queryUserCurrency(preferences.getFenberixId(), currencyType);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /*
     * 初始化界面
     */
    private void initView() {
        view_repeat = (RepeatGiftView) findViewById(R.id.view_repeat);
        view_repeat.setViewRepeatClickListenre(this);
        view_repeat.setTextColor(context.getResources().getColor(R.color.white));
        view_repeat.setUnfinishedColor(context.getResources().getColor(R.color.color_main_88));
        ll_sent_gift = (LinearLayout) findViewById(R.id.ll_sent_gift);

        hlv_gift_list = (HorizontalListView) findViewById(R.id.hlv_gift_list);
        btn_give_gift = (Button) findViewById(R.id.btn_give_gift);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        txt_gift_count = (TextView) findViewById(R.id.txt_gift_count);
        txt_yadou_balance = (TextView) findViewById(R.id.txt_yadou_balance);
        // Shows the last cached coin value until the query reply replaces it.
        txt_yadou_balance.setText(String.valueOf(preferences.getLastCoins()));
        txt_top = (TextView) findViewById(R.id.txt_top);
        tv_live_room_cost = (TextView) findViewById(R.id.tv_live_room_cost);
        tv_how_many = (TextView) findViewById(R.id.tv_how_many);
        btn_recharge.setOnClickListener(this);
        txt_top.setOnClickListener(this);
        btn_give_gift.setOnClickListener(this);
        txt_gift_count.setOnClickListener(this);

        giftInfoAdapter = new GiftInfoListAdapter(context, mList);
        hlv_gift_list.setAdapter(giftInfoAdapter);
        hlv_gift_list.setOnItemClickListener(listener);
        // The count is always 1 at this point, so the "how many" hint always starts visible.
        mGiftCount = 1;
        txt_gift_count.setText("" + mGiftCount);
        if (mGiftCount == 1) {
            tv_how_many.setVisibility(View.VISIBLE);
        } else {
            tv_how_many.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge: // 充值
                // Like sendGift, it acts only when checkLoginState() returns false.
                if (!YayaApplication.checkLoginState()) {
                    IntentHelper.openMall(context);
                    dismiss();
                }
                break;
            case R.id.txt_top: // 礼物菜单弹窗顶部点击关闭
                dismiss();
                break;
            case R.id.add_dy: // 点击充值亚豆
                if (!YayaApplication.checkLoginState()) {
                    IntentHelper.openMall(context);
                    dismiss();
                }
                break;
            case R.id.txt_gift_count: // 礼物件数
                showWindow(v);
                EventTracker2.trackEvent(getContext(), EventTracker2.eventKey39);
                EventTracker.trackEvent(context, EventTracker2.eventKey39);
                break;
            case R.id.btn_give_gift: // 送礼物
                sendGift();
                break;
            // Restarting the timer before sending makes each tap give a fresh 3 s window; sendGift
            // then sees the control visible and continues the streak.
            case R.id.btn_repeat:
                if (view_repeat.getVisibility() == View.VISIBLE) {
                    repeatTime = MAX_TIME;
                    sendGift();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The repeat control's visibility decides whether a send starts a new streak or continues one.
     * Example: first tap gives count 1 and a new id; two repeat taps then give counts 2 and 3 with
     * the same id.
     */
    private void sendGift() {
        if (!YayaApplication.checkLoginState()) {
            if (view_repeat.getVisibility()
                    != View.VISIBLE) {// 第一次点击送出按钮，进行初始化，默认赠送数量为1
                if (GiftMainMenuDialog.selectGiftInfo != null) {
                    continuousGoodsId =
                            GiftHelper.buildOrderId(preferences.getFenberixId(),
                                    GiftMainMenuDialog.selectGiftInfo.getId());
                }
                continuousGoodsCount = 1;
                GiftPurchaseTracker.getInstance().addInitPurchase(false);
            } else {
                continuousGoodsCount++;
                GiftPurchaseTracker.getInstance().addInitPurchase(true);
            }
            Log.c(TAG, continuousGoodsId);
            // Without a selected gift it only shows a toast, but the balance is still refreshed
            // below.
            if (GiftMainMenuDialog.selectGiftInfo != null) {
                // 回调
                if (mGiftListener != null) {
                    mGiftListener.onClickGift(GiftMainMenuDialog.selectGiftInfo, mGiftCount, receiver,
                            receiverNackname, continuousGoodsId,
                            continuousGoodsCount);
                    // Called after every forwarded send, so each qualifying send refills the
                    // repeat window.
                    showContinueSendButton(GiftMainMenuDialog.selectGiftInfo);
                }
            } else {
                Toast.makeText(context, R.string.toast_select_gift, Toast.LENGTH_SHORT).show();
            }
            queryUserCurrency();
        }
    }

    @Override
    public void dismiss() {
        // Unregisters so no more events reach the closed dialog, and clears the static reference.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        mLauncher = null;
    }

    /**
     * Dialog弹窗布局处理
     */
    public void windowDeploy() {
        window = getWindow(); // 得到对话框的窗口．
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window to the bottom and stretches it to the full display width.
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wl.width = defaultDisplay.getWidth();
        window.setAttributes(wl);
    }


    /**
     * 礼物列表点击事件监听
     */
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the GiftInfo from the adapter row that was tapped.
            GiftInfo gift = (GiftInfo) parent.getItemAtPosition(position);
            // Uses equals() to end a running repeat streak when another gift is chosen. The
            // identity check below resets the count to 1 for any different object.
            if ((GiftMainMenuDialog.selectGiftInfo != null && !GiftMainMenuDialog.selectGiftInfo
                    .equals(gift))) {
                resetSendButton();
            }
            if (GiftMainMenuDialog.selectGiftInfo != gift) {
                mGiftCount = 1;
                txt_gift_count.setText("" + mGiftCount);
                preferences.setSelectGiftCount(mGiftCount);
            }
            GiftMainMenuDialog.selectGiftInfo = gift;

            // Rebinds the rows so the adapter can draw them against the new selection.
            if (parent.getAdapter() instanceof GiftInfoListAdapter) {
                ((GiftInfoListAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
            setSendGiftCost();
        }
    };

    @Override
    public void onClickGift(GiftInfo gift, int count, Long receiver, String receiverNackname,
                            String continuousGoodsId, Integer continuousGoodsCount) {
        if (mGiftListener != null) {
            mGiftListener.onClickGift(gift, count, receiver, receiverNackname, continuousGoodsId,
                    continuousGoodsCount);
        }
    }

    /**
     * Builds a new popup on each call. It sums every row's height measured with measure(0, 0) plus
     * the dividers and caps the result at 260 dp. Example: 6 rows of 40 px with 1 px dividers give
     * 240 + 5 = 245 px.
     */
    private void showWindow(View parent) {

        popupView = LayoutInflater.from(context)
                .inflate(R.layout.live_sdk_gift_menu_count_select_window, null);
        listView = (ListView) popupView.findViewById(R.id.live_sdk_listView);
        mGiftCountAdapter = new LivePlayerGiftCountAdapter(context, mSelectGiftCountList);
        listView.setAdapter(mGiftCountAdapter);
        int totalHeight = 0;
        for (int i = 0; i < mGiftCountAdapter.getCount(); i++) {
            View listItem = mGiftCountAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (mGiftCountAdapter.getCount() - 1);
        if (params.height > DensityUtil.dipToPx(getContext(), 260.0F)) {
            params.height = DensityUtil.dipToPx(getContext(), 260.0F);
        }
        listView.setLayoutParams(params);
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupView);
        int x = (int) getContext().getResources().getDimension(R.dimen.margin_15);
        int y = (int) getContext().getResources().getDimension(R.dimen.wh_100);
        // Placed at the bottom-right of the screen, offset by the margin_15 and wh_100 dimensions.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, x, y);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int item = (Integer) parent.getItemAtPosition(position);

                // For a custom count, a count of 0 or less from the dialog keeps the previous
                // count.
                if (item == 0) {// 选中的是自定义 弹出自定义数量
                    SelectGiftCountDialog dialog =
                            new SelectGiftCountDialog(context, 0, new OnViewIndexClickListener() {

                                @Override
                                public void onClick(View view, int count) {
                                    if (count > 0) {
                                        mGiftCount = count;
                                    }
                                    txt_gift_count.setText("" + String.valueOf(mGiftCount));
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                    setSendGiftCost();
                                }
                            });
                    dialog.show();
                } else {// 选中是普通的一个数量
                    // The tapped position indexes the same option list the adapter was built from.
                    setSelectGiftCount(position);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Runs on both paths. On the custom path it runs before the user enters a count
                // and again inside the dialog callback.
                setSendGiftCost();
            }
        });
    }

    /**
     * 点击选中的礼物之后，送礼消耗的异豆
     */
    private void setSendGiftCost() {
        // Cost is count × price, e.g. count 10 of a gift priced 5 shows 50. The gift's own options
        // replace the count list first, and the count is snapped to them.
        if (GiftMainMenuDialog.selectGiftInfo != null) {
            mSelectGiftCountList = GiftMainMenuDialog.selectGiftInfo.getItemCounts();
            resetIsNotThisGiftCount();
            tv_live_room_cost
                    .setText("" + mGiftCount * (GiftMainMenuDialog.selectGiftInfo.getPrice()));
        } else {
            // With no gift selected, the default options come back and the cost shows 0.
            setGiftCountListData();
            tv_live_room_cost.setText("0");
        }
        if (mGiftCount == null || mGiftCount == 1) {
            tv_how_many.setVisibility(View.VISIBLE);
        } else {
            tv_how_many.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the option at that position as the count and persists it in preferences.
     */
    private void setSelectGiftCount(int item) {
        if (GiftMainMenuDialog.selectGiftInfo != null) {
            mSelectGiftCountList = GiftMainMenuDialog.selectGiftInfo.getItemCounts();
        }
        if (mSelectGiftCountList != null && mSelectGiftCountList.size() > 0) {
            mGiftCount = mSelectGiftCountList.get(item);
        }
        txt_gift_count.setText("" + mGiftCount);
        preferences.setSelectGiftCount(mGiftCount);
    }

    /**
     * 重置选中的数量,在礼物选项变化的时候,如果选中的数量不是本礼物的数量,需要重置默认
     */
    private void resetIsNotThisGiftCount() {
        // Example: options [1, 10, 66] with a count of 99 finds no match, so the count becomes 1,
        // the first option. An empty list also gives 1.
        boolean result = true;
        for (Integer count : mSelectGiftCountList) {
            if (null != count && count.equals(mGiftCount)) {
                result = false;
                break;
            }
        }
        if (result) {
            if (mSelectGiftCountList.size() > 0 && mSelectGiftCountList.get(0) != null) {
                mGiftCount = mSelectGiftCountList.get(0);
            } else {
                mGiftCount = new Integer(1);
            }
            txt_gift_count.setText("" + mGiftCount);
            preferences.setSelectGiftCount(mGiftCount);
        }
    }

    /**
     * 查询出该YAYA号的“亚豆”值
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyResp(QueryUserCurrencyResp resp) {
        // Replies whose result differs from ErrorCodes.ZERO_CODE are ignored, leaving the flag and
        // the displayed balance unchanged.
        if (resp != null && resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            if (resp.getBalances() != null) {
                for (UserBalance user : resp.getBalances()) {
                    if ("1".equals(user.getType())) {// 亚豆
                        // Marks the balance as known, caches it for showContinueSendButton and
                        // displays it.
                        preferences.setGetBalanceOk(true);
                        preferences.setLastCoins(user.getBalance());
                        txt_yadou_balance.setText("" + (user.getBalance() / 1));
                    } else if ("2".equals(user.getType())) {// 亚钻

                    } else if ("31".equals(user.getType())) {// 体力值

                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGiftInfoEvent(UpdateGiftInfoEvent event) {
        // Fills only an empty list, so an update never replaces gifts already shown.
        if (mList.size() == 0) {
            addDataList(GiftCache.allGiftList);
        }
    }

    /**
     * 处理礼物列表
     */
    private void addDataList(List<GiftInfo> results) {
        // Refills in place because the adapter holds this same list instance, so notifying it is
        // enough to redraw.
        mList.clear();
        mList.addAll(results);

        if (giftInfoAdapter != null) {
            giftInfoAdapter.notifyDataSetChanged();
        }

        if (hlv_gift_list.getAdapter() instanceof GiftInfoListAdapter) {
            ((GiftInfoListAdapter) hlv_gift_list.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The repeat control appears only when the balance is known, coins cover count × price, the
     * gift has getDblClick() equal to 1 and the count is 1. Example: 100 coins with price 30 shows
     * it; with price 120 it does not.
     */
    public void showContinueSendButton(GiftInfo gift) {
        long account = preferences.getLastCoins();
        long price = mGiftCount * gift.getPrice();
        if (preferences.isGetBalanceOk() && account >= price && gift != null && gift.getDblClick() == 1
                && mGiftCount != null && mGiftCount == 1) {
            // Refilling the timer while the control is already visible extends the running
            // countdown instead of starting a second one.
            repeatTime = MAX_TIME;
            if (view_repeat.getVisibility() != View.VISIBLE) {
                // Removing first keeps only one tick chain posted on the view.
                view_repeat.removeCallbacks(repeatRunable);
                view_repeat.setVisibility(View.VISIBLE);
                ll_sent_gift.setVisibility(View.GONE);
                view_repeat.post(
                        repeatRunable);
            }
        }
    }

    /**
     * Stops the countdown and brings back the normal send panel. It does nothing if the repeat
     * control is not showing.
     */
    public void resetSendButton() {
        if (view_repeat.getVisibility() == View.VISIBLE) {
            view_repeat.removeCallbacks(repeatRunable);
            view_repeat.setVisibility(View.GONE);
            ll_sent_gift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each tick sets progress to MAX_TIME - repeatTime, e.g. 3000 - 2900 = 100 on the second tick,
     * then reposts itself after 100 ms. Once repeatTime is negative it hides the control and stops
     * reposting.
     */
    private Runnable repeatRunable = new Runnable() {

        @Override
        public void run() {
            if (repeatTime < 0) {
                view_repeat.setVisibility(View.GONE);
                ll_sent_gift.setVisibility(View.VISIBLE);
            } else {
                view_repeat.setMax(MAX_TIME);
                view_repeat.setProgress(MAX_TIME - repeatTime);
                view_repeat.postDelayed(this, 100);
            }
            repeatTime -= 100;
        }
    };

}
