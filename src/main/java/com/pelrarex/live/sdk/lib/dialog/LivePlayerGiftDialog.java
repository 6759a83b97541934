/*
 * Shows a bottom-anchored dialog that lays the gift list out as swipeable pages of grids, lets the
 * user pick a gift and a count, and hands each send to an OnClickGiftListener. Selecting a grid
 * item stores the gift in the static selectGiftInfo and recomputes the count options and the total
 * cost. Each send also refreshes the balance. When the stored balance covers the cost of a single
 * double-click gift, a send swaps the send bar for a continuous-send button with a 3000 ms
 * countdown. A Handler drives that countdown in 100 ms steps, and each further tap restarts it and
 * bumps the send counter. EventBus is registered in onCreate and unregistered in dismiss; balance
 * replies, notify messages and gift-list updates arrive through subscriber methods on the main
 * thread.
 */
package com.pelrarex.live.sdk.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.event.UpdateGiftInfoEvent;
import com.pelrarex.live.sdk.lib.adapter.LivePlayerGiftCountAdapter;
import com.pelrarex.live.sdk.lib.adapter.LivePlayerGiftInfoAdapter;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.view.widget.PageControlView;
import com.pelrarex.live.sdk.lib.widget.ScrollLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.FreeGiftEvent;
import com.pelrarex.livetver.event.MessageNotifyEvent;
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
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.animation.RepeatGiftView;
import com.pelrarex.livetver.view.widget.periscrope.FavorLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 礼物
 * 
 */
public class LivePlayerGiftDialog extends Dialog implements View.OnClickListener {

    /**
     * Length of the continuous-send window in milliseconds; repeatRunable counts repeatTime down
     * from this value in steps of 100.
     */
    public static final int MAX_TIME = 3000; // 连击持续时间 3秒
    /**
     * Gifts per page; with four grid columns this gives two rows per page.
     */
    private static final int PAGE_MAX_SIZE = 8;
    private static final String TAG = "LivePlayerGiftDialog";
    private static final String TYPE_GIFT = "GIFT";
    private ScrollLayout mScrollLayout;
    
    private LinearLayout ll_recharge;
    private Button live_sdk_btn_give_gift;
    private Button live_sdk_btn_give_lucky;
    private Button live_sdk_btn_use;
    private TextView txt_yadou_balance;
    private RadioButton rb_check_gift;
    private RadioButton rb_check_lucky;
    private RadioButton rb_check_knapsack;
    private RadioButton rb_check_special;
    private PageControlView pageControl;
    private ScrollView live_sdk_sl_gift;

    /**
     * 礼物选择菜单
     */
    View gift_btn_menu_ll;
    private ListView listView;
    private LivePlayerGiftCountAdapter mGiftCountAdapter;
    private LivePlayerGiftInfoAdapter giftInfoAdapter;
    private PopupWindow popupWindow;
    /**
     * Backing list for the pages; addListData replaces its contents and initGiftPage slices it
     * into sublists of PAGE_MAX_SIZE.
     */
    private List<GiftInfo> mList = new ArrayList<GiftInfo>();
    private RelativeLayout rl_heart_anim;
    private FavorLayout l_favor;
    private RepeatGiftView view_repeat;
    private RelativeLayout rl_continues_send_gift;
    private TextView tv_gift_cost;
    private View popupView;
    /**
     * Count choices shown in the count popup: the resource array gift_num when nothing is
     * selected, otherwise the selected gift's own item counts.
     */
    private List<Integer> mSelectGiftCountList = new ArrayList<Integer>();
    /** 选中的礼物实体类数据 */
    public static GiftInfo selectGiftInfo;
    /**
     * Currently chosen quantity per send; it is multiplied by the unit price for the cost text and
     * passed to the listener on each send.
     */
    private Integer mGiftCount = new Integer(1);

    private TextView live_sdk_txt_count;
    private AppPreferences preferences;
    /**
     * Currency type codes sent with the balance query; the reply handler updates the balance only
     * for type "1".
     */
    private List<String> currencyType = new ArrayList<String>();
    private TextView tv_live_room_cost;
    private LinearLayout ll_send_gift_layout;
    private Long roomId = 0L;
    private int type = 0;
    /**
     * A value of 3 makes the gift tab load the game-room gift list instead of the full list.
     */
    private int roomType = 6;
    //被赠送礼物人
    private Long receiver = null;
    private String eventID = null;
    private String eventName = null;
    private boolean isShowSpecial = true;
    private OnRespTimeOutListener onRespTimeOutListener;
    private FenberixLive1 fenberixLive;
    /**
     * 显示可使用的页
     */
    private int page = 0;// 页
    private int count = PAGE_MAX_SIZE;// 每页记录数
    
    /**
     * 当前礼物类型
     */
    private String currentGiftType = TYPE_GIFT;
    private OnClickGiftListener mGiftListener;
    private String receiverNackname;
    
    public void setOnRespTimeOutListener(OnRespTimeOutListener onRespTimeOutListener) {
        this.onRespTimeOutListener = onRespTimeOutListener;
    }

    /**
     * Stores the arguments and copies giftList into mList, but onCreate replaces that list with
     * fenberixLive.getAllGiftList(true) before building the pages. The context field must be set
     * here before setGiftCountListData reads resources through it.
     */
    public LivePlayerGiftDialog(Context context, OnClickGiftListener gifListener, List<GiftInfo> giftList, AppPreferences preferences, Long roomId, int type, int roomType,
                                int receiverCount, Long receiver, String receiverNackname, boolean isShowSpecial) {
        super(context, R.style.GiftMianMenuDialog);
        this.context = context;
        this.receiver = receiver;
        this.receiverNackname = receiverNackname;
        mGiftListener = gifListener;
        this.preferences = preferences;
        mList.clear();
        this.roomId = roomId;
        this.type = type;
        this.roomType = roomType;
        this.isShowSpecial = isShowSpecial;
        fenberixLive = FenberixLive1.getInstance();
        if (giftList != null) {
            mList.addAll(giftList);
        }
        setGiftCountListData();
    }

    /**
     * Rebuilds the default count choices from the gift_num integer array and forces a quantity of
     * 0 back to 1.
     */
    private void setGiftCountListData() {
        mSelectGiftCountList.clear();
        int[] countNumset = context.getResources().getIntArray(R.array.gift_num);
        for (int i = 0; i < countNumset.length; i++) {
            mSelectGiftCountList.add(countNumset[i]);
        }
        if (mGiftCount == 0) {
            mGiftCount = 1;
        }
    }

    /**
     * Message type 43 only re-reads the stored balance into the balance text; no query is made
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent message) {
        Log.b(TAG, "onMessageNotifyEvent");
        if (message.getType() == 43) {
            txt_yadou_balance.setText(String.valueOf(preferences.getBalance()));

        }
    }

    private Context context;

    /**
     * View lookups must follow setContentView, and EventBus is registered before queryUserCurrency
     * so the balance reply can reach onQueryUserCurrencyRespEvent. selectGiftInfo is static, so it
     * is cleared here to drop a selection left by an earlier dialog instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.live_player_gift_dialog);
        registerEventBus();
        selectGiftInfo = null;
        windowDeploy();

        live_sdk_txt_count = (TextView) findViewById(R.id.live_sdk_txt_count);
        gift_btn_menu_ll = findViewById(R.id.gift_btn_menu_ll);
        ll_send_gift_layout = (LinearLayout) findViewById(R.id.ll_send_gift_layout);
        live_sdk_btn_give_gift = (Button) findViewById(R.id.live_sdk_btn_give_gift);
        live_sdk_btn_give_lucky = (Button) findViewById(R.id.live_sdk_btn_give_lucky);
        mScrollLayout = (ScrollLayout) findViewById(R.id.live_sdk_scrollLayout);
        txt_yadou_balance = (TextView) findViewById(R.id.txt_yadou_balance);
        txt_yadou_balance.setText(String.valueOf(preferences.getBalance()));
        tv_live_room_cost = (TextView) findViewById(R.id.tv_live_room_cost);
        live_sdk_sl_gift = (ScrollView) findViewById(R.id.live_sdk_sl_gift);
        live_sdk_btn_use = (Button) findViewById(R.id.live_sdk_btn_use);
        live_sdk_btn_use.setOnClickListener(this);

        rb_check_gift = (RadioButton) findViewById(R.id.rb_check_gift);
        rb_check_gift.setOnClickListener(this);
        rb_check_lucky = (RadioButton) findViewById(R.id.rb_check_lucky);
        rb_check_lucky.setOnClickListener(this);

        rb_check_special = (RadioButton) findViewById(R.id.rb_check_special);
        rb_check_special.setOnClickListener(this);
        if (!isShowSpecial) {
            rb_check_special.setVisibility(View.GONE);
        }
        rb_check_knapsack = (RadioButton) findViewById(R.id.rb_check_knapsack);
        rb_check_knapsack.setOnClickListener(this);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(this);

        rl_heart_anim = (RelativeLayout) findViewById(R.id.rl_heart_anim);
        l_favor = (FavorLayout) findViewById(R.id.l_favor);
        view_repeat = (RepeatGiftView) findViewById(R.id.view_repeat);
        rl_continues_send_gift = (RelativeLayout) findViewById(R.id.rl_continues_send_gift);
        tv_gift_cost = (TextView) findViewById(R.id.tv_gift_cost);
        rl_continues_send_gift.setOnClickListener(this);
        view_repeat.setViewRepeatClickListenre(LivePlayerGiftDialog.this);

        // While a finger is down or moving, the outer ScrollView is told not to intercept, so
        // horizontal swipes page the grids. ACTION_UP releases it again. Returning false lets
        // ScrollLayout still handle the event.
        mScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    live_sdk_sl_gift.requestDisallowInterceptTouchEvent(false);
                } else {
                    live_sdk_sl_gift.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        pageControl = (PageControlView) findViewById(R.id.live_sdk_pageControl);
        mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int currentIndex) {
            }
        });
        live_sdk_txt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(live_sdk_txt_count);
                EventTracker2.trackEvent(getContext(), EventTracker2.GIFT_COUNT_CLICK);
                EventTracker.trackEvent(context, EventTracker2.GIFT_COUNT_CLICK);
            }
        });

        live_sdk_btn_give_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });

        live_sdk_btn_give_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        live_sdk_txt_count.setText("" + mGiftCount);
        // The list loaded here replaces the constructor's list, and the first build of the pages
        // always uses the gift tab type.
        addListData(fenberixLive.getAllGiftList(true));
        initGiftPage(TYPE_GIFT);
        if (giftInfoAdapter != null) {
            giftInfoAdapter.notifyDataSetChanged();
        }
        // These codes match the branches checked in onQueryUserCurrencyRespEvent.
        currencyType.clear();
        currencyType.add("1");
        currencyType.add("2");
        currencyType.add("31");

        // Marks the balance as not yet loaded until a successful reply arrives. Until then
        // showContinueSendButton will not show the continuous-send button or the favor animation.
        preferences.setBalanceLoaded(false);
        queryUserCurrency();

        // The quantity is reset after the pages are built, so a new dialog always opens with 1.
        mGiftCount = 1;
        live_sdk_txt_count.setText("" + mGiftCount);
        view_repeat.setMax(MAX_TIME);
        view_repeat.setProgress(MAX_TIME);
    }

    /**
     * Clears before adding, so repeated calls replace the list instead of appending. The list must
     * not be null, since addAll is called on it directly.
     */
    private void addListData(List<GiftInfo> list) {
        mList.clear();
        mList.addAll(list);
        if (giftInfoAdapter != null) {
            giftInfoAdapter.notifyDataSetChanged();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Starts an asynchronous balance query; the result is delivered later as a
     * QueryUserCurrencyResp event. Without a stored user id nothing is requested.
     */
    private void queryUserCurrency() {
        if (preferences.getUserId() != null) {
            UserLogic.queryUserCurrency(preferences.getUserId(), currencyType);
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift() {
        // When YayaApplication.checkLoginState() returns true, the send is abandoned with no
        // message shown here.
        if (YayaApplication.checkLoginState()) {
            return;
        }
        if (!NetworkUtil2.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.network_error_promt));
        } else {

            GiftInfo info = null;
            // A hidden continuous-send button starts a new combo: a fresh order id is built from
            // user id and gift id, and the counter restarts at 1. While the button is visible, the
            // same id is kept and the counter grows. For example, three quick taps send counts 1,
            // 2 and 3 under one id.
            if (rl_continues_send_gift.getVisibility() != View.VISIBLE) {
                if (selectGiftInfo != null) {
                    info = selectGiftInfo;
                }
                if (info != null) {
                    continuousGoodsId = GiftHelper.buildOrderId(preferences.getUserId(), info.getId());
                }
                continuousGoodsCount = 1;
                GiftPurchaseTracker.getInstance().addInitPurchase(false);	//如果不可以继续点击，则视为初次点击
            } else {
                continuousGoodsCount++;
                GiftPurchaseTracker.getInstance().addInitPurchase(true);	//如果可以继续点击，则视为继续点击
            }

            Log.c(TAG, continuousGoodsId);
            // The listener receives the quantity, the receiver and the combo id and counter. Only
            // after that does showContinueSendButton decide whether to show or extend the combo.
            if (selectGiftInfo != null) {
                if (mGiftListener != null) {
                    mGiftListener.onClickGift(selectGiftInfo, mGiftCount, receiver, receiverNackname, continuousGoodsId, continuousGoodsCount);
                    showContinueSendButton(selectGiftInfo);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.please_select_gift), Toast.LENGTH_SHORT).show();
            }
            // The balance is queried again after every send attempt, so the local balance used for
            // the next affordability check is refreshed.
            queryUserCurrency();
        }
    }

    /** 连击商品订单 */
    private String continuousGoodsId = "";
    /** 连击商品发送次数 */
    private Integer continuousGoodsCount = 1;

    /**
     * Milliseconds left in the current combo window; it is set to MAX_TIME on each send and
     * decremented by repeatRunable.
     */
    private int repeatTime = 0;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the dialog.
     */
    private Handler handler = new Handler();
    private Window window = null;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the gift tab, the recharge area and the two continuous-send views have cases here.
        switch (v.getId()) {
        case R.id.rb_check_gift:// 显示有角主播礼物
            rb_check_gift.setChecked(true);
            rb_check_lucky.setChecked(false);
            rb_check_knapsack.setChecked(false);
            rb_check_special.setChecked(false);
            live_sdk_btn_use.setVisibility(View.GONE);
            live_sdk_txt_count.setVisibility(View.VISIBLE);
            ll_send_gift_layout.setVisibility(View.VISIBLE);
            live_sdk_btn_give_lucky.setVisibility(View.GONE);
            if (fenberixLive != null) {
                // Picks the list source for the room type, then rebuilds the pages from it.
                // setSendGiftCost then refreshes the count choices and cost for whatever is still
                // selected.
                if (roomType == 3) {
                    addListData(fenberixLive.getGameRoomGiftInfoList(true, null));
                    initGiftPage(TYPE_GIFT);
                    if (giftInfoAdapter != null) {
                        giftInfoAdapter.notifyDataSetChanged();
                    }
                } else {
                    addListData(fenberixLive.getAllGiftList(true));
                    initGiftPage(TYPE_GIFT);
                    if (giftInfoAdapter != null) {
                        giftInfoAdapter.notifyDataSetChanged();
                    }
                }
                setSendGiftCost();
            }
            break;
        // Opens the mall and closes the dialog only when checkLoginState() returns false.
        case R.id.ll_recharge:
            if (!YayaApplication.checkLoginState()) {
                EventTracker2.trackEvent(getContext(), EventTracker2.RECHARGE_CLICK);
                EventTracker.trackEvent(getContext(), EventTracker2.RECHARGE_CLICK);
                IntentHelper.openMall(context);
                dismiss();
            }
            break;
        case R.id.rl_continues_send_gift://连续点击礼物赠送打赏
        case R.id.btn_repeat:
            // Restarts the countdown at the full 3000 ms before sending, so each tap extends the
            // combo window.
            if (rl_continues_send_gift.getVisibility() == View.VISIBLE) {
                repeatTime = MAX_TIME;
                sendGift();
            }
            break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here mirrors the registration in onCreate; subscriber methods stop
        // receiving events once the dialog is dismissed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置起始窗口
     */
    public void windowDeploy() {
        Display display;
        window = getWindow(); // 得到对话框
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        WindowManager windowManager = window.getWindowManager();
        display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
        // type 1 gives the window the phone window type; any other value keeps a normal
        // application window.
        if (type == 1) {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        // Stretches the dialog to the full display width at the bottom of the screen.
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }

    /**
     * 初始化menu菜单数据
     * 即礼物列表数据
     */
    private void initGiftPage(String type) {
        // Remembered so onUpdateGiftInfoEvent can rebuild the same tab later.
        currentGiftType = type;
        try {
            // Old pages and indicators are removed, and the scroll position is put back to page 0
            // before new pages are added.
            mScrollLayout.removeAllViews();
            pageControl.removeAllViews();
            mScrollLayout.quickToScreen(0);
            mScrollLayout.setmCurScreen(0);
            mScrollLayout.setCurrentScreenIndex(0);
            // 页数 = 总数 / 每页记录数
            int countPage = (int) Math.ceil(mList.size() * 1.0F / PAGE_MAX_SIZE);
            Log.c(TAG, type);
            // Each page gets its own adapter over a copied sublist. For 19 gifts, ceil(19 / 8) = 3
            // pages hold items 0–7, 8–15 and 16–18. An empty mList yields no pages and no
            // indicators. giftInfoAdapter is reassigned per page, so afterwards it holds the last
            // page's adapter.
            for (int i = 0; i < countPage; i++) {
                List<GiftInfo> viewList = new ArrayList<GiftInfo>();
                viewList.addAll(mList.subList(i * PAGE_MAX_SIZE, Math.min((i + 1) * PAGE_MAX_SIZE, mList.size())));
                GridView gridView = new GridView(context);
                giftInfoAdapter = new LivePlayerGiftInfoAdapter(context, viewList);
                gridView.setAdapter(giftInfoAdapter);
                gridView.setNumColumns(4);
                gridView.setCacheColorHint(0);
                gridView.setSelector(new ColorDrawable(0));
                gridView.setOnItemClickListener(listener);
                gridView.setGravity(Gravity.CENTER);
                mScrollLayout.addView(gridView);

                pageControl.addView(initPageIndicator(context));
            }

            // Highlights the first indicator, since the layout has just been reset to page 0.
            if (pageControl.getChildCount() > 0) {
                ((ImageView) pageControl.getChildAt(0)).setImageResource(R.drawable.live_sdk_page_indicator);
            }

            mScrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
                @Override
                public void onScreenChange(int currentIndex) {

                }

                @Override
                public void onScreenComplete(int currentIndex) {
                    // Finishing a page change drops the selection, recolors the indicators so only
                    // the current page is highlighted, and refreshes that page's grid. It also
                    // ends any running combo through resetSendButton.
                    selectGiftInfo = null;
                    int childCount = pageControl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView imageView = (ImageView) pageControl.getChildAt(i);
                        int idRes = R.drawable.live_player_page_indicator;
                        if (i == currentIndex) {
                            idRes = R.drawable.live_sdk_page_indicator;
                        }
                        imageView.setImageResource(idRes);
                    }
                    GridView gridView = (GridView) mScrollLayout.getChildAt(currentIndex);
                    if (gridView != null) {
                        if (gridView.getAdapter() != null) {
                            if (gridView.getAdapter() instanceof LivePlayerGiftInfoAdapter) {
                                LivePlayerGiftInfoAdapter adapter = (LivePlayerGiftInfoAdapter) gridView.getAdapter();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    resetSendButton();
                }
            });

            // Snapping only works once the layout has a measured width; on the first build in
            // onCreate the width may still be 0.
            if (mScrollLayout.getWidth() > 0) {
                mScrollLayout.setmCurScreen(0);
                mScrollLayout.snapToDestination();
                mScrollLayout.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView initPageIndicator(Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins are 5 dp converted to pixels, while the top and bottom margins are
        // raw pixel values.
        params.setMargins(DensityUtil.dip2px(context, 5.0F), 5, DensityUtil.dip2px(context, 5.0F), 1);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.live_player_page_indicator);
        return imageView;
    }

    /**
     * 设置礼物的货币和礼物个数
     */
    private void setSendGiftCost() {
        // Swaps in the selected gift's count choices, keeps the quantity only if it is one of
        // them, and shows quantity times unit price. For example, quantity 10 at price 5 shows 50.
        if (selectGiftInfo != null) {
            mSelectGiftCountList = selectGiftInfo.getItemCounts();
            resetIsNotThisGiftCount();
            tv_live_room_cost.setText("" + mGiftCount * selectGiftInfo.getPrice().intValue());
        } else {
            // Without a selection, the default count choices return and the cost shows 0.
            setGiftCountListData();
            tv_live_room_cost.setText("0");
        }
    }

    /**
     * 礼物列表点击的回调事件
     */
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            GiftInfo item = (GiftInfo) parent.getItemAtPosition(position);
            // Picking a different gift (by equals) ends any running combo before the selection
            // changes.
            if (selectGiftInfo != null && !selectGiftInfo.equals(item)) {
                resetSendButton();
            }
            // Uses reference identity, so an equal but distinct GiftInfo object still resets the
            // quantity to 1.
            boolean isSameGift = (selectGiftInfo != null && selectGiftInfo == item);
            if (!isSameGift) {
                mGiftCount = 1;
                live_sdk_txt_count.setText("" + mGiftCount);
                preferences.setGiftCount(mGiftCount);
            }
            Log.a(TAG, item.toString());
            // The quantity reset above has already happened when this check returns; the previous
            // selection stays.
            if (!NetworkUtil2.isNetworkConnected(context)) {
                ToastUtil.showToast(context, context.getString(R.string.network_error_promt));
                return;
            }
            // The adapter on the tapped page is refreshed so that page's grid redraws after the
            // selection changes.
            selectGiftInfo = item;
            if (parent.getAdapter() instanceof LivePlayerGiftInfoAdapter) {
                LivePlayerGiftInfoAdapter adapter = (LivePlayerGiftInfoAdapter) parent.getAdapter();
                adapter.notifyDataSetChanged();
            }
            setSendGiftCost();
        }
    };

    /**
     * position indexes the same list the count popup was built from, which setSendGiftCost set to
     * the selected gift's item counts. With a null or empty list the quantity is left unchanged.
     */
    private void setSelectGiftCount(int position) {
        if (selectGiftInfo != null) {
            mSelectGiftCountList = selectGiftInfo.getItemCounts();
        }
        if (mSelectGiftCountList != null && mSelectGiftCountList.size() > 0) {
            mGiftCount = mSelectGiftCountList.get(position);
        }
        live_sdk_txt_count.setText("" + mGiftCount);
        preferences.setGiftCount(mGiftCount);
    }

    /**
     * 判断是否包好当前选中包含的礼物数量,不包含,则设置为第一个礼物数量
     */
    private void resetIsNotThisGiftCount() {
        // If the current quantity is not among the choices, it falls back to the first choice, or
        // to 1 when there is none. For example, choices [10, 66] with quantity 1 give 10.
        boolean isNotContain = true;
        for (Integer count : mSelectGiftCountList) {
            if (count != null && count.equals(mGiftCount)) {
                isNotContain = false;
                break;
            }
        }
        if (isNotContain) {
            if (mSelectGiftCountList.size() > 0 && mSelectGiftCountList.get(0) != null) {
                mGiftCount = mSelectGiftCountList.get(0);
            } else {
                mGiftCount = new Integer(1);
            }
            live_sdk_txt_count.setText("" + mGiftCount);
            preferences.setGiftCount(mGiftCount);
        }
    }

    /**
     * A new popup and adapter are built on every tap. Each row is measured unconstrained and the
     * heights are summed, with one divider between each pair of rows.
     */
    private void showWindow(View view) {
        popupView = LayoutInflater.from(context).inflate(R.layout.live_player_gift_count_select_window, null);
        listView = (ListView) popupView.findViewById(R.id.live_sdk_listView);
        mGiftCountAdapter = new LivePlayerGiftCountAdapter(context, mSelectGiftCountList);
        listView.setAdapter(mGiftCountAdapter);
        // calculate the listView height
        int totalHeight = 0;
        for (int i = 0; i < mGiftCountAdapter.getCount(); i++) {
            View listItem = mGiftCountAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // reset the listView height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 6 rows of 40 px with 1 px dividers give 240 + 5 = 245 px, before the 210 dp
        // cap below applies.
        params.height = totalHeight + (listView.getDividerHeight() * (mGiftCountAdapter.getCount() - 1));

        if (params.height > DensityUtil.dip2px(context, 210.0F)) {
            params.height = DensityUtil.dip2px(context, 210.0F);
        }
        listView.setLayoutParams(params);
        Log.a(TAG, "popHeight:" + listView.getLayoutParams().height);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.getContentView().measure(0, 0);
        int pW = popupWindow.getContentView().getMeasuredWidth();
        int pH = popupWindow.getContentView().getMeasuredHeight();
        Log.a(TAG, "pW:" + pW + "--pH:" + pH);
        // showAsDropDown offsets from the anchor's bottom-left corner. x centers the popup on the
        // anchor, and y moves it up by the anchor's height plus its own, so it sits just above the
        // count label.
        int x = (view.getWidth() / 2) - (pW / 2);
        int y = -view.getHeight() - pH;
        popupWindow.showAsDropDown(view, x, y);
        /**
         * 给弹出菜单注册点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer item = (Integer) parent.getItemAtPosition(position);
                // A count value of 0 in the list opens the custom-count dialog instead of using
                // the value itself. The popup stays open until that dialog reports back.
                if (item == 0) {// 表示自定义数量
                    new SelectGiftCountDialog(context, type, new OnViewIndexClickListener() {

                        @Override
                        public void onClick(View v, int index) {
                            // Only a positive custom count is applied, and it is not checked
                            // against the gift's count choices. The popup is closed whatever index
                            // comes back.
                            if (index > 0) {
                                live_sdk_txt_count.setText("" + index);
                                mGiftCount = index;
                                if (selectGiftInfo != null) {
                                    tv_live_room_cost.setText("" + mGiftCount * selectGiftInfo.getPrice().intValue());
                                }
                            }
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                    }).show();
                } else {
                    // Preset counts are applied at once, and the popup is closed if it is still
                    // showing.
                    setSelectGiftCount(position);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                // Runs for both branches. In the custom branch it runs right after the dialog is
                // shown; the dialog's count sets the cost again when it is picked.
                setSendGiftCost();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyRespEvent(QueryUserCurrencyResp event) {
        // Only a result equal to ErrorCodes.ZERO_CODE counts as success. Any other result goes to
        // the timeout listener with the room id.
        if (null != event && event.getResult().equals(ErrorCodes.ZERO_CODE)) {
            if (event.getBalances() != null) {
                for (UserBalance user : event.getBalances()) {
                    // Type "1" is the one currency whose balance is stored, marked as loaded, and
                    // shown; types "2" and "31" are accepted without effect.
                    if ("1".equals(user.getType())) {// App金币
                        preferences.setBalanceLoaded(true);
                        preferences.setBalance(user.getBalance().longValue());
                        txt_yadou_balance.setText("" + user.getBalance().longValue() / 1L);
                    } else if ("2".equals(user.getType())) {// 星品币
                    } else if ("31".equals(user.getType())) {

                    }
                }
            }
        } else {
            if (onRespTimeOutListener != null) {
                onRespTimeOutListener.onRespTimeOutListener(event.getMsg(), "播放手机直播礼物对话框查询金币超时", "QueryUserCurrencyResp", 1016, "roomid:" +
                        roomId);
            }
        }
    }

    /**
     * Refreshes only the adapter held in giftInfoAdapter, which is the last page built by
     * initGiftPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeGiftEvent(FreeGiftEvent event) {
        if (giftInfoAdapter != null) {
            giftInfoAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGiftInfoEvent(UpdateGiftInfoEvent event) {
        // Fills the list only while it is empty and the context is an Activity, then rebuilds the
        // pages from it.
        if (mList == null || mList.size() == 0) {
            if (context instanceof Activity) {
                addListData(GiftCache.allGiftList);
                initGiftPage(currentGiftType);
            }
        }
    }

    /**
     * Affordability uses the locally stored balance, which changes only when a balance reply
     * arrives. For example, balance 100 and price 20 at quantity 1 pass, since 100 >= 20.
     */
    public void showContinueSendButton(GiftInfo selectGiftInfo) {
        Log.c(TAG, selectGiftInfo.getDblClick() + "  mGiftCount  " + mGiftCount);
        long giftOwnCount = preferences.getBalance();
        long currentPrice = mGiftCount.intValue() * selectGiftInfo.getPrice().intValue();
        // Nothing happens until a successful balance reply has set the loaded flag, and a send
        // that costs more than the stored balance shows nothing.
        if (preferences.isBalanceLoaded() && giftOwnCount >= currentPrice) {// 可以继续点击
            // The combo applies only to gifts with getDblClick() == 1 sent one at a time. Any
            // other quantity or gift type gets just the favor animation.
            if (selectGiftInfo.getDblClick() == 1 && mGiftCount != null && mGiftCount == 1) {// 是连击礼物
                repeatTime = MAX_TIME;
                // The runnable is posted only when the button first appears. Later sends just
                // reset repeatTime, so a single 100 ms tick loop is kept running.
                if (rl_continues_send_gift.getVisibility() != View.VISIBLE) {
                    handler.removeCallbacks(repeatRunable);
                    rl_continues_send_gift.setVisibility(View.VISIBLE);
                    ll_send_gift_layout.setVisibility(View.INVISIBLE);
                    handler.post(repeatRunable);
                }
            }
            // The favor animation plays for every affordable send, combo or not.
            l_favor.addFavor();
        }
    }

    /**
     * Each tick shows progress as elapsed time and the remaining tenths of a second, then reposts
     * itself after 100 ms. At 3000 ms it shows 30, and at 1500 ms it shows 15.
     */
    private Runnable repeatRunable = new Runnable() {
        @Override
        public void run() {
            // Once repeatTime drops below 0 (after the tick that showed 0), the normal send bar
            // returns and no further tick is posted.
            if (repeatTime < 0) {
                rl_continues_send_gift.setVisibility(View.GONE);
                ll_send_gift_layout.setVisibility(View.VISIBLE);
            } else {
                view_repeat.setMax(MAX_TIME);
                view_repeat.setProgress(MAX_TIME - repeatTime);
                handler.postDelayed(this, 100L);
                tv_gift_cost.setText("" + repeatTime / 100);
            }
            // Runs after both branches, so the value keeps falling after the button is hidden,
            // until a send resets it to MAX_TIME.
            repeatTime -= 100;
        }
    };

    /**
     * Stops the countdown and restores the send bar, but only when the continuous-send button is
     * showing; otherwise it does nothing.
     */
    public void resetSendButton() {
        if (rl_continues_send_gift.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(repeatRunable);
            rl_continues_send_gift.setVisibility(View.GONE);
            ll_send_gift_layout.setVisibility(View.VISIBLE);
        }
    }

}
