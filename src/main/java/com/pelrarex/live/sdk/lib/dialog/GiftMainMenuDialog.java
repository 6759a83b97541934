/*
 * Shows a bottom-anchored gift picker for a live room. Gifts are split into four-column grids of
 * eight, inside a horizontal ScrollLayout with dot indicators. The chosen gift is held in static
 * fields, its cost is priced from the chosen count, and sends go to an OnClickGiftListener.
 * onCreate binds every view that the click and EventBus handlers write to and registers with
 * EventBus, so it must run before them; dismiss unregisters. The balance comes from an
 * asynchronous currency query whose response event updates preferences and the label. After an
 * affordable single send of a gift that allows it, a three-second countdown view replaces the send
 * buttons so further taps join the same continuous order.
 */
package com.pelrarex.live.sdk.lib.dialog;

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
import com.pelrarex.live.sdk.lib.adapter.GiftInfoListAdapter;
import com.pelrarex.live.sdk.lib.adapter.LivePlayerLuckyInfoAdapter;
import com.pelrarex.live.sdk.lib.adapter.PackageAdapter;
import com.pelrarex.live.sdk.lib.gift.GiftCache;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.view.widget.PageControlView;
import com.pelrarex.live.sdk.lib.widget.ScrollLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.packet.girl.PackageUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.stats.GiftPurchaseTracker;
import com.pelrarex.livetver.ui.dialog.SelectGiftCountDialog;
import com.pelrarex.livetver.ui.listener.OnViewIndexClickListener;
import com.pelrarex.livetver.ui.room.view.AnimUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.animation.RepeatGiftView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog is its own click listener for the recharge button, the use button, the tab radio
 * buttons and the repeat button inside view_repeat; onClick dispatches them by view id.
 */
public class GiftMainMenuDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "GiftMainMenuDialog";

    /**
     * Used for resources, toasts, inflation and event tracking.
     */
    private Context context;
    private OnClickGiftListener mGiftListener;
    private FenberixLive1 fenberixLive;
    private AppPreferences preferences;

    private RelativeLayout rl_heart_anim;
    private RepeatGiftView view_repeat;
    private TextView live_sdk_txt_count;
    View gift_btn_menu_ll;
    private RelativeLayout rl_sent_gift;
    private Button live_sdk_btn_give_gift;
    private Button live_sdk_btn_give_lucky;
    private ScrollLayout mScrollLayout;
    private TextView txt_yadou_balance;
    private TextView tv_live_room_cost;
    private ScrollView live_sdk_sl_gift;
    private View view_gift_bg;
    private Button live_sdk_btn_use;
    private TextView tv_gift_info;
    private RadioButton rb_check_gift;
    private RadioButton rb_check_lucky;
    private RadioButton rb_check_special;
    private RadioButton rb_check_knapsack;
    private Button btn_recharge;

    /**
     * Gift list shown in the grid pages. The constructor takes the caller's list as is;
     * addDataList refills it from GiftCache only when it is empty.
     */
    private List<GiftInfo> mList = new ArrayList<GiftInfo>();
    private PageControlView pageControl;

    /**
     * The current selection is kept in static fields, so it outlives the instance and is shared
     * with any other instance. onCreate nulls all of them so a previous dialog's choice does not
     * carry over. sendGift checks them in the order gift, lucky, special.
     */
    public static GiftInfo selectGiftInfo;
    public static GiftInfo selectLuckyInfo;
    public static GiftInfo specialGiftInfo;
    private GiftInfoListAdapter giftInfoAdapter;
    private LivePlayerLuckyInfoAdapter luckyInfoAdapter;
    private LivePlayerGiftCountAdapter mGiftCountAdapter;
    /**
     * Options shown in the count popup: the values of R.array.gift_num by default, replaced by the
     * selected gift's getItemCounts() once a gift is chosen.
     */
    private List<Integer> mSelectGiftCountList = new ArrayList<Integer>();
    /**
     * Count multiplied by the gift price for cost and sent with each gift; it is reset to 1
     * whenever a different gift is picked.
     */
    private Integer mGiftCount = new Integer(1);
    /**
     * Currency type codes sent with queryUserCurrency; onCreate fills them before the first query.
     */
    private List<String> currencyType = new ArrayList<String>();
    private List<PackageUserInfo> packageItems = new ArrayList<PackageUserInfo>();

    private Long roomId = 0L;
    private int type = 0;
    private int roomType = 6;
    private int showWhatFirst = 1;
    private Long receiver = null;
    private boolean isShowSpecial = true;
    private String receiverNackname;
    
    private int page = 0;
    private int count = 8;
    /**
     * Items per grid page; with four columns that gives two rows. Example: 19 gifts give
     * ceil(19/8) = 3 pages holding 8, 8 and 3.
     */
    private static final int PAGE_MAX_SIZE = 8;

    private static final String TYPE_GIFT = "GIFT";
    private static final String TYPE_LUCKY = "LUCKY";
    private static final String TYPE_PAGEAGE = "PAGEAGE";

    private PopupWindow popupWindow;
    private ListView listView;
    private int liveConsoleViewHeight = 0;
    private View popupView;

    /**
     * Order id of the current continuous-send sequence. It is built on the first send while the
     * repeat view is hidden and reused by every send while it is visible; continuousGoodsCount
     * numbers the sends within it.
     */
    private String continuousGoodsId = "";
    private Integer continuousGoodsCount = 1;

    private PackageAdapter packageAdapter;
    /**
     * Milliseconds left in the repeat window. It is set to MAX_TIME on show and on each repeat
     * tap, and the runnable lowers it by 100 per tick.
     */
    private int repeatTime = 0;
    public final static int MAX_TIME = 3000;
    private Handler handler = new Handler();

    /**
     * Countdown driver that posts itself every 100 ms while repeatTime is not negative. Progress
     * is MAX_TIME minus repeatTime: the first tick at 3000 draws 0, and after 30 ticks repeatTime
     * is 0 and progress reaches 3000. On the next tick it is -100, so the view hides, the send
     * buttons return, and the chain stops because nothing reposts.
     */
    private Runnable repeatRunable = new Runnable() {

        @Override
        public void run() {
            if (repeatTime < 0) {
                view_repeat.setVisibility(View.GONE);
                rl_sent_gift.setVisibility(View.VISIBLE);
            } else {
                view_repeat.setMax(MAX_TIME);
                view_repeat.setProgress(MAX_TIME - repeatTime);

                view_repeat.postDelayed(this, 100);
            }
            // The decrement follows the check, so the hiding branch runs on the first tick after
            // the value drops below zero.
            repeatTime -= 100;
        }
    };

    private Window window = null;
    private OnRespTimeOutListener onRespTimeOutListener;

    /**
     * Called when the currency query answers with anything other than the success code.
     */
    public void setOnRespTimeOutListener(OnRespTimeOutListener onRespTimeOutListener) {
        this.onRespTimeOutListener = onRespTimeOutListener;
    }

    /**
     * Stores the arguments and loads the default count options from resources, so the context must
     * be able to resolve R.array.gift_num here. A type of 1 later selects the TYPE_PHONE window
     * type in windowDeploy.
     */
    public GiftMainMenuDialog(Context context, OnClickGiftListener mGiftListener, List<GiftInfo> giftList,
                              AppPreferences preferences,
                              Long roomId, int type, int roomType, int showWhatFirst, Long receiver,
                              String receiverNackname,
                              boolean isShowSpecial) {
        super(context, R.style.GiftMianMenuDialog);

        this.context = context;

        this.receiver = receiver;
        this.receiverNackname = receiverNackname;
        this.mGiftListener = mGiftListener;
        this.preferences = preferences;
        this.roomId = roomId;
        this.type = type;
        this.roomType = roomType;
        this.showWhatFirst = showWhatFirst;
        this.isShowSpecial = isShowSpecial;

        fenberixLive = FenberixLive1.getInstance();
        mList.clear();
        mList = giftList;
        setGiftCountListData();
    }

    /**
     * 将可选的礼品数设置为默认的礼品数列表
     */
    private void setGiftCountListData() {
        // Refills the list in place from the resource array, dropping any per-gift counts set
        // earlier.
        mSelectGiftCountList.clear();

        int[] defaultGiftCounts = context.getResources().getIntArray(R.array.gift_num);
        for (int i = 0; i < defaultGiftCounts.length; i++) {
            mSelectGiftCountList.add(defaultGiftCounts[i]);
        }

        // A count of 0 would price every send at 0, so it is raised back to 1.
        if (mGiftCount == 0) {
            mGiftCount = 1;
        }
    }

    /**
     * Runs on the main thread because it writes a TextView. Only events of type 43 refresh the
     * label, and they do so from the coins cached in preferences rather than from a new query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent event) {
        Log.b(TAG, "onMessageNotifyEvent");
        // 刷新余额显示
        if (event.getType() == 43) {
            txt_yadou_balance.setText(String.valueOf(preferences.getLastCoins()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views exist only after setContentView, the EventBus registration
        // must pair with the unregister in dismiss, and the static selections are cleared before
        // any grid click can set them.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.live_sdk_gift_main_menu_dialog);
        mLauncher = this;
        registerEvenbus();
        selectGiftInfo = null;
        selectLuckyInfo = null;
        selectPackageInfo = null;
        specialGiftInfo = null;

        // Window attributes are set once here, after the content view exists.
        windowDeploy();

        rl_heart_anim = (RelativeLayout) findViewById(R.id.rl_heart_anim);
        view_repeat = (RepeatGiftView) findViewById(R.id.view_repeat);
        view_repeat.setViewRepeatClickListenre(this);
        view_repeat.setTextColor(context.getResources().getColor(R.color.white));
        view_repeat.setUnfinishedColor(context.getResources().getColor(R.color.color_main_88));

        live_sdk_txt_count = (TextView) findViewById(R.id.live_sdk_txt_count);
        gift_btn_menu_ll = (View) findViewById(R.id.gift_btn_menu_ll);
        rl_sent_gift = (RelativeLayout) findViewById(R.id.rl_sent_gift);
        live_sdk_btn_give_gift = (Button) findViewById(R.id.live_sdk_btn_give_gift);
        live_sdk_btn_give_lucky = (Button) findViewById(R.id.live_sdk_btn_give_lucky);
        mScrollLayout = (ScrollLayout) findViewById(R.id.live_sdk_scrollLayout);
        txt_yadou_balance = (TextView) findViewById(R.id.txt_yadou_balance);

        // 亚豆 = 个人金币
        txt_yadou_balance.setText(String.valueOf(preferences.getLastCoins()));
        tv_live_room_cost = (TextView) findViewById(R.id.tv_live_room_cost);
        live_sdk_sl_gift = (ScrollView) findViewById(R.id.live_sdk_sl_gift);
        view_gift_bg = findViewById(R.id.view_gift_bg);
        live_sdk_btn_use = (Button) findViewById(R.id.live_sdk_btn_use);
        live_sdk_btn_use.setOnClickListener(this);
        tv_gift_info = (TextView) findViewById(R.id.tv_gift_info);
        tv_gift_info.setText(context.getString(R.string.how_many_gift));

        rb_check_gift = (RadioButton) findViewById(R.id.rb_check_gift);
        rb_check_gift.setOnClickListener(this);

        rb_check_lucky = (RadioButton) findViewById(R.id.rb_check_lucky);
        rb_check_lucky.setOnClickListener(this);

        rb_check_special = (RadioButton) findViewById(R.id.rb_check_special);
        rb_check_special.setOnClickListener(this);

        // When special gifts are hidden, their tab is removed from the layout entirely rather than
        // disabled.
        if (isShowSpecial == false) {
            rb_check_special.setVisibility(View.GONE);
        }

        rb_check_knapsack = (RadioButton) findViewById(R.id.rb_check_knapsack);
        rb_check_knapsack.setOnClickListener(this);

        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        // While a finger is down or moving on the horizontal pager, the outer vertical ScrollView
        // is blocked from stealing the gesture; ACTION_UP releases it. Returning false lets
        // ScrollLayout still handle every event itself.
        mScrollLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    live_sdk_sl_gift.requestDisallowInterceptTouchEvent(false);
                }else{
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

        // Opens the count popup above the count label and records the tap in both trackers.
        live_sdk_txt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(live_sdk_txt_count);
                //埋点
                EventTracker2.trackEvent(getContext(), EventTracker2.eventKey39);//礼物连数按钮
                EventTracker.trackEvent(context,
                        EventTracker2.eventKey39);
            }
        });

        // Both send buttons run the same sendGift; which gift is sent depends only on the static
        // selection fields.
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
        // Requests the full gift list. addDataList fills from GiftCache at once if the list is
        // empty, and UpdateGiftInfoEvent calls it again when fresh data arrives.
        fenberixLive.getAllGiftList(true);
        addDataList();
        initGiftPage(TYPE_GIFT);
        //查询用户金币
        currencyType.clear();
        currencyType.add("1");
        currencyType.add("2");
        currencyType.add("31");

        // The balance-known flag stays false until a successful currency response.
        // showContinueSendButton refuses to start repeat mode or the heart animation until then.
        preferences.setGetBalanceOk(false);// 加载数据时设置余额还没获得
        queryUserCurrency();

        // Forces the count back to 1 after setup, whatever earlier steps left in it.
        mGiftCount = 1;
        live_sdk_txt_count.setText("" + mGiftCount);
    }

    private void registerEvenbus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when preferences hold no user id. The answer arrives later through
     * onQueryUserCurrencyRespEvent.
     */
    private void queryUserCurrency() {
        if (preferences.getFenberixId() != null) {
            UserLogic.queryUserCurrency(preferences.getFenberixId(), currencyType);
        }
    }

    /**
     * Proceeds only when YayaApplication.checkLoginState() returns false and the network is
     * connected; otherwise it shows a network toast or does nothing.
     */
    private void sendGift() {
        if (YayaApplication.checkLoginState() == false) {
            if (!NetworkUtil2.isNetworkConnected(context)) {
                ToastUtil.showToast(context, context.getString(R.string.network_error_promt));
            } else {
                // A hidden repeat view starts a new sequence: a fresh order id from the user id
                // and gift id, count 1, and the tracker told it is an initial purchase. A visible
                // one continues the sequence. Example: three taps within the window send counts 1,
                // 2 and 3 with the same id.
                if (view_repeat.getVisibility() != View.VISIBLE) {
                    GiftInfo giftInfo = null;

                    if (selectGiftInfo != null) {
                        giftInfo = selectGiftInfo;
                    } else if (selectLuckyInfo != null) {
                        giftInfo = selectLuckyInfo;
                    } else if (specialGiftInfo != null) {
                        giftInfo = specialGiftInfo;
                    }

                    // With nothing selected, the previous order id is left in place and the toast
                    // branch below runs.
                    if (giftInfo != null) {
                        continuousGoodsId = GiftHelper.buildOrderId(preferences.getFenberixId(),giftInfo.getId());
                    }

                    continuousGoodsCount = 1;
                    GiftPurchaseTracker.getInstance().addInitPurchase(false);

                } else {
                    continuousGoodsCount++;
                    GiftPurchaseTracker.getInstance().addInitPurchase(true);
                }

                Log.c(TAG, continuousGoodsId);
                // Gift selection takes priority over lucky and special. Each send also calls
                // showContinueSendButton, which may open or extend the repeat window.
                if (selectGiftInfo != null) {
                    if (mGiftListener != null) {
                        mGiftListener.onClickGift(selectGiftInfo, mGiftCount, receiver, receiverNackname,
                                continuousGoodsId, continuousGoodsCount);
                        showContinueSendButton(selectGiftInfo);
                         //赠送礼物
                    }
                } else if (selectLuckyInfo != null) {
                    if (mGiftListener != null) {
                        mGiftListener.onClickGift(selectLuckyInfo, mGiftCount, receiver, receiverNackname,
                                continuousGoodsId, continuousGoodsCount);
                        showContinueSendButton(selectLuckyInfo);
                    }
                } else if (specialGiftInfo != null) {
                    if (mGiftListener != null) {
                        mGiftListener.onClickGift(specialGiftInfo, mGiftCount, receiver, receiverNackname,
                                continuousGoodsId, continuousGoodsCount);
                        showContinueSendButton(specialGiftInfo);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.please_select_gift), Toast.LENGTH_SHORT).show();
                }

                // Balance is re-queried after every attempt so the label and the affordability
                // check follow the deduction.
                queryUserCurrency();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:

                // Recharge is handled only when checkLoginState() returns false. The dialog is
                // dismissed after opening the mall.
                if (YayaApplication.checkLoginState() == false) {
                    //点击充值
                    EventTracker2.trackEvent(this.getContext(), EventTracker2.eventKey127);
                    EventTracker.trackEvent(this.getContext(),
                            EventTracker2.eventKey127);
                    //打开商城
                    IntentHelper.openMall(context);
                    dismiss();
                }
                break;
            // btn_repeat lives inside view_repeat, wired through setViewRepeatClickListenre in
            // onCreate. The countdown is reset to full before sending, and sendGift sees the view
            // as visible, so the send continues the current sequence.
            case R.id.btn_repeat:
                //连送
                if (view_repeat.getVisibility() == View.VISIBLE) {
                    repeatTime = MAX_TIME;
                    sendGift();
                    return;
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        mLauncher = null;

    }

    /**
     * Anchors the window to the bottom centre and makes it as wide as the default display. type 1
     * selects the TYPE_PHONE window type; any other value keeps an application window.
     */
    public void windowDeploy() {
        // 得到Window
        window = getWindow();
        // 获得WindowManager.LayoutParams 对象, 设置相关属性
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        Display d = window.getWindowManager().getDefaultDisplay();

        if (type == 1) {
            wl.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wl.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        // 宽度铺满屏幕
        wl.width = d.getWidth();

        window.setAttributes(wl);
    }

    /**
     * 设置礼物分页
     */
    private void initGiftPage(String type) {
        // Clears all pages and indicators, returns to screen 0, then builds one GridView and one
        // indicator per eight gifts; every grid shares the same item listener. giftInfoAdapter
        // ends up referring to the last page's adapter. Exceptions are caught and printed, so
        // pages built before a failure stay in place.
        try {
            mScrollLayout.removeAllViews();
            pageControl.removeAllViews();
            mScrollLayout.quickToScreen(0);
            mScrollLayout.setmCurScreen(0);
            mScrollLayout.setCurrentScreenIndex(0);
            // Example: 0 gifts give 0 pages and no indicators; 8 gifts give exactly 1 page.
            int vSize = (int) Math.ceil(mList.size() * 1.0f / PAGE_MAX_SIZE);

            for (int i = 0; i < vSize; i++) {
                //每一页的内容
                List<GiftInfo> list = new ArrayList<GiftInfo>();
                // A copy of one page's slice. For page index 2 of 19 gifts, that is items 16 up to
                // 19.
                list.addAll(mList.subList(i * PAGE_MAX_SIZE, Math.min((i + 1) * PAGE_MAX_SIZE, mList.size())));
                GridView gridView = new GridView(context);

                //设置礼物适配器
                giftInfoAdapter = new GiftInfoListAdapter(context, list);
                gridView.setAdapter(giftInfoAdapter);
                gridView.setNumColumns(4);
                gridView.setCacheColorHint(0);
                gridView.setSelector(new ColorDrawable(0));
                gridView.setOnItemClickListener(listener);
                gridView.setGravity(Gravity.CENTER);
                 mScrollLayout.addView(gridView);
                pageControl.addView(initPageIndicator(context));
            }

            // The first indicator gets the drawable that onScreenComplete gives the current page;
            // all others keep the one set in initPageIndicator.
            if (pageControl.getChildCount() > 0) {
                ImageView imageView = ((ImageView) pageControl.getChildAt(0));
                imageView.setImageResource(R.drawable.live_sdk_page_indicator);
            }

            mScrollLayout.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
                @Override
                public void onScreenChange(int currentIndex) {
                }

                @Override
                public void onScreenComplete(int currentIndex) {
                    selectLuckyInfo = null;
                    selectGiftInfo = null;
                    specialGiftInfo = null;

                    int childCount = pageControl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView imageView = (ImageView) pageControl.getChildAt(i);
                        imageView.setImageResource((i == currentIndex) ? R.drawable.live_sdk_page_indicator : R.drawable.live_sdk_page_indicator_focused);
                    }
                    //获取currentIndex对应的Grid并刷新其选中状态
                    GridView data = (GridView) mScrollLayout.getChildAt(currentIndex);
                    if (data != null && data.getAdapter() != null) {
                        if (data.getAdapter() instanceof GiftInfoListAdapter) {
                            ((GiftInfoListAdapter) data.getAdapter()).notifyDataSetChanged();
                        }
                        if (data.getAdapter() instanceof LivePlayerLuckyInfoAdapter) {
                            ((LivePlayerLuckyInfoAdapter) data.getAdapter()).notifyDataSetChanged();
                        }
                    }
                    resetSendButton();
                }

            });
            // Snapping is done only once the layout has a width; before the first layout pass the
            // width is 0 and this is skipped.
            if (mScrollLayout.getWidth() > 0) {
                mScrollLayout.setmCurScreen(0);
                mScrollLayout.snapToDestination();
                mScrollLayout.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one wrap-content dot with 5-pixel margins, starting in the non-current state.
     */
    private ImageView initPageIndicator(Context activity) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(mLayoutParams);
        imageView.setImageResource(R.drawable.live_sdk_page_indicator_focused);
        return imageView;
    }

    /**
     * Shared by every page grid; the clicked item comes from the grid's own adapter.
     */
    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GiftInfo info = (GiftInfo) parent.getItemAtPosition(position);

            // 如果是选中新的礼物则将其相关属性置位
            boolean originGift = false;// 选中旧的礼物

            // 判定点击的礼物是不是上一次选中的礼物
            if ((selectGiftInfo != null && !selectGiftInfo.equals(info))
                    || (selectLuckyInfo != null && !selectLuckyInfo.equals(info))) {// 含有不相等标志，则表示为不是上一次选中的礼物
                resetSendButton();// 重置连送按钮
                originGift = false;
            }
            if ((selectGiftInfo != null && selectGiftInfo == info)
                    || (selectLuckyInfo != null && selectLuckyInfo == info)) {// 是上一次选中的礼物
                originGift = true;
            }

            // A newly picked gift resets the count to 1, shows it and persists it. Clicking the
            // same object again keeps the chosen count.
            if (!originGift) {// 初始化
                mGiftCount = 1;
                live_sdk_txt_count.setText("" + String.valueOf(mGiftCount));// 更新选中礼品数量
                preferences.setSelectGiftCount(mGiftCount);// 本地持久化选中的礼品数量
            }

            Log.a(TAG, info.toString());

            if (!NetworkUtil2.isNetworkConnected(context)) {
                ToastUtil.showToast(context, context.getString(R.string.network_error_promt));
            } else if (info != null) {
                if (parent.getAdapter() instanceof LivePlayerLuckyInfoAdapter) {
                    specialGiftInfo = info;
                    selectLuckyInfo = null;
                    specialGiftInfo = null;
                    ((LivePlayerLuckyInfoAdapter) parent.getAdapter()).notifyDataSetChanged();
                } else if (parent.getAdapter() instanceof GiftInfoListAdapter) {
                    selectGiftInfo = info;
                    selectLuckyInfo = null;
                    specialGiftInfo = null;
                    ((GiftInfoListAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
                // Reprices for the new selection, which also checks the count against that gift's
                // allowed counts.
                setSendGiftCost();// 设置被选礼品的花销

            } else {

                setSendGiftCost();// 设置被选礼品的花销
            }
        }
    };

    /**
     * 设置被选礼品的花销；触发：在点击某一礼品或者点击礼品数量时.
     */
    private void setSendGiftCost() {

        if (selectGiftInfo != null) {

            mSelectGiftCountList = selectGiftInfo.getItemCounts();
            resetIsNotThisGiftCount();// 判定当前选中的礼品数量是否在选中礼品可以选择的范围内.
            tv_live_room_cost.setText("" + mGiftCount
                    * selectGiftInfo.getPrice().intValue()); // 设置花费 =
            // 选中的礼品数量 * 礼品本身的花销

        } else if (selectLuckyInfo != null) {
            mSelectGiftCountList = selectLuckyInfo.getItemCounts();
            resetIsNotThisGiftCount();// 判定当前选中的礼品数量是否在选中礼品可以选择的范围内.
            tv_live_room_cost.setText("" + mGiftCount
                    * selectLuckyInfo.getPrice().intValue()); // 设置花费
        } else { // 设置可以选择的数量集合
            setGiftCountListData();
            tv_live_room_cost.setText("0"); // 未选中物品不扣费
        }
    }

    /**
     * 选择PopWindow 中的某一项把其设置为被选中的
     *
     * @param postion 弹窗中被点击的位置
     */
    private void setSelectGiftCount(int postion) {

        if (selectGiftInfo != null) {
            mSelectGiftCountList = selectGiftInfo.getItemCounts();
        } else if (selectLuckyInfo != null) {
            mSelectGiftCountList = selectLuckyInfo.getItemCounts();
        }

        if (mSelectGiftCountList != null && mSelectGiftCountList.size() > 0) {
            mGiftCount = mSelectGiftCountList.get(postion);
        }

        live_sdk_txt_count.setText("" + mGiftCount);// 将选中的礼品数量的文字说明改变
        preferences.setSelectGiftCount(mGiftCount); // 将选中的数量进行持久化储存；

    }

    /**
     * 判定当前选中的礼品数量是否在选中礼品可以选择的范围内.
     */
    private void resetIsNotThisGiftCount() {
        // Example: options [1, 10, 66] with current count 5 give 1, the first option; an empty
        // list gives 1. equals compares Integer values, not identity.
        boolean isNotThisGiftCount = true;
        for (Integer tempCount : mSelectGiftCountList) {// 循环选中的礼品可选的数量
            // 如果这个可选的数量的个数和当前选中的礼品数量一样，则标记为false；
            if (tempCount != null && tempCount.equals(mGiftCount)) {
                isNotThisGiftCount = false;
                break;
            }

        }

        // 如果当前选中的礼品数量不在可选范围内，且可选的礼品数量至少有一个并且第一个元素不是空，则默认选择可选用礼品数量的第一个元素，
        // 否则将当前的礼品数量设置为1
        if (isNotThisGiftCount) {
            if (mSelectGiftCountList.size() > 0 && mSelectGiftCountList.get(0) != null) {
                mGiftCount = mSelectGiftCountList.get(0);
            } else {
                mGiftCount = new Integer(1);
            }

            // 将变化后的值设置到初始的选择
            live_sdk_txt_count.setText("" + mGiftCount);
            preferences.setSelectGiftCount(mGiftCount); // 将选中的数量进行持久化储存；
        }

    }

    /**
     * Inflates the count list and sizes it to its content: each row is measured and added up, plus
     * 16 pixels and the divider heights. Example: 5 rows of 40 px with 1 px dividers give 200 + 16
     * + 4 = 220.
     */
    private void showWindow(View parent) {
        popupView = LayoutInflater.from(context).inflate(R.layout.live_sdk_gift_count_select_window, null);
        listView = (ListView) popupView.findViewById(R.id.live_sdk_listView);
        mGiftCountAdapter = new LivePlayerGiftCountAdapter(context, mSelectGiftCountList);
        listView.setAdapter(mGiftCountAdapter);

        int totalHeight = 0;

        for (int i = 0; i < mGiftCountAdapter.getCount(); i++) {
            // mListView中有多少个item，就循环计算多少次，计算的规则就是将所有的item的高度相加，
            // 这样就能知道ListView中究竟有多高了
            View mView = mGiftCountAdapter.getView(i, null, listView);
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height = totalHeight + 16 + (listView.getDividerHeight() * (mGiftCountAdapter.getCount()-1));

        listView.setLayoutParams(params);

        Log.a(TAG, "popHeight:" + listView.getLayoutParams().height);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.getContentView().measure(0, 0);
        int pW = popupWindow.getContentView().getMeasuredWidth();
        int pH = popupWindow.getContentView().getMeasuredHeight();
        Log.a(TAG, "pW:" + pW + "--pH:" + pH);
        // showAsDropDown places the popup below the anchor, so a y offset of minus the anchor
        // height minus the popup height puts it just above; the x offset centres it on the anchor.
        int posX = parent.getWidth() / 2 - pW / 2;
        int posY = -parent.getHeight() - pH;

        popupWindow.showAsDropDown(parent, posX, posY);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An entry of 0 opens the custom-number dialog instead. Its callback accepts only
                // values above 0, reprices if a gift is selected, and dismisses the popup.
                Integer count = (Integer) parent.getItemAtPosition(position);
                if (count == 0) {
                    // 自定义数量
                    SelectGiftCountDialog selectGiftCountDialog = new SelectGiftCountDialog(context, type, new OnViewIndexClickListener() {
                        @Override
                        public void onClick(View indexView, int index) {
                            if (index > 0) {
                                live_sdk_txt_count.setText("" + index);
                                mGiftCount = index;
                                if (selectGiftInfo != null || selectLuckyInfo != null) {
                                    tv_live_room_cost.setText("" + mGiftCount * (selectGiftInfo != null ? selectGiftInfo : selectLuckyInfo).getPrice().intValue());
                                }
                            }
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    });
                    selectGiftCountDialog.show();

                } else {
                    setSelectGiftCount(position);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
                // On the custom path this runs right after the dialog opens, before the user
                // enters a number. The custom value is then applied only by the callback's own
                // cost update.
                setSendGiftCost();

                // Any count other than 1 ends repeat mode, since showContinueSendButton opens it
                // only at count 1.
                if (mSelectGiftCountList.size() > position
                        && mSelectGiftCountList.get(position) != 1) {
                    resetSendButton();
                }

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyRespEvent(QueryUserCurrencyResp queryUserCurrencyResp) {
        if (queryUserCurrencyResp != null && queryUserCurrencyResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            List<UserBalance> balances = queryUserCurrencyResp.getBalances();

            if (queryUserCurrencyResp.getBalances() != null) {
                for (UserBalance balance : balances) {
                    if ("1".equals(balance.getType())) {
                        // 表示获取余额列表成功
                        preferences.setGetBalanceOk(true);

                        preferences.setLastCoins(balance.getBalance().longValue());
                        txt_yadou_balance.setText(balance.getBalance().longValue() / 1 + "");

                    } else if ("2".equals(balance.getType())) {

                    } else if ("31".equals(balance.getType())) {

                    }
                }
            }
        } else {
            if (onRespTimeOutListener != null) {
                onRespTimeOutListener.onRespTimeOutListener(queryUserCurrencyResp.getMsg(), "直播间礼物对话框查询金币超时",
                        "QueryUserCurrencyResp", 1016, "roomid:" + roomId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGiftInfoEvent(UpdateGiftInfoEvent updateGiftInfoEvent) {
        addDataList();
    }

    /**
     * An existing non-empty list is never replaced here. An empty one is refilled from
     * GiftCache.allGiftList and the pages are rebuilt.
     */
    private void addDataList() {
        if (mList == null || mList.size() == 0) {
            mList.clear();
            mList.addAll(GiftCache.allGiftList);
            initGiftPage(TYPE_GIFT);
            if (giftInfoAdapter != null) {
                giftInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLiveConsoleViewHeight(int liveConsoleViewHeight) {
        this.liveConsoleViewHeight = liveConsoleViewHeight;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            int screenHeight = DensityUtil.getScreenHeight(context);
            int statusBarHeightNum = DensityUtil.getStatusBarHeight(context);
            int scrollHeightNum = live_sdk_sl_gift.getHeight();
            int giftBgHeight = 1;
            giftBgHeight = screenHeight - statusBarHeightNum - scrollHeightNum - liveConsoleViewHeight;

            if (giftBgHeight < 0) {
                giftBgHeight = 1;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(live_sdk_sl_gift.getWidth(), giftBgHeight);
            view_gift_bg.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示连送按钮
     *
     */
    public void showContinueSendButton(GiftInfo giftInfo) {

        long lastCoins = preferences.getLastCoins();
        long cost = mGiftCount * giftInfo.getPrice().intValue();

        if (preferences.isGetBalanceOk() && lastCoins >= cost) {
            if (giftInfo != null && giftInfo.getDblClick() == 1) {
                if (mGiftCount != null && mGiftCount == 1) {
                    repeatTime = MAX_TIME;
                    if (view_repeat.getVisibility() != View.VISIBLE) {
                        // Pending ticks are removed before posting so only one countdown chain
                        // runs.
                        view_repeat.removeCallbacks(repeatRunable);
                        view_repeat.setVisibility(View.VISIBLE);
                        rl_sent_gift.setVisibility(View.INVISIBLE);
                        view_repeat.post(repeatRunable);
                    }
                }
            }
            AnimUtil.startSendGiftHeartAnimation(context, rl_heart_anim);
        }
    }


    /**
     * Stops the countdown and restores the send buttons; it does nothing when repeat mode is not
     * showing.
     */
    public void resetSendButton() {
        if (view_repeat.getVisibility() == View.VISIBLE) {
            view_repeat.removeCallbacks(repeatRunable);
            view_repeat.setVisibility(View.GONE);
            rl_sent_gift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static reference to the open dialog: set in onCreate and cleared in dismiss.
     */
    public static GiftMainMenuDialog mLauncher = null;

    /**
     * Selection for package items; onCreate clears it along with the other selections.
     */
    public static PackageUserInfo selectPackageInfo;
}
