/*
 * Bottom sheet that lists gifts in pages of a grid and sends the tapped one to the other party of
 * a private chat. onCreate registers on the EventBus, then asks for gift page 0 and for the user's
 * balance; both replies arrive on the main thread through the two @Subscribe methods. Each
 * non-empty gift reply is appended and the next page is requested, and the first empty reply
 * builds the pages in showGifts. A tap stores the gift in the static selectedGift, sends a
 * give-gift request and closes the sheet, and dismiss unregisters from the bus.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.adapter.ChatGiftInfoAdapter;
import com.pelrarex.livetver.view.widget.PageControlView;
import com.pelrarex.live.sdk.lib.widget.ScrollLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGiftDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static and public, so the chosen gift outlives this dialog; onCreate clears it and each tap
     * sets it before sendGift reads it.
     */
    public static QueryItemInfo selectedGift;

    private Button rechargeButton;
    private TextView balanceView;
    /**
     * Gifts gathered across all reply pages in arrival order; showGifts slices this list into
     * pages of eight.
     */
    private List<QueryItemInfo> gifts;
    private ScrollLayout pager;
    private PageControlView pageIndicator;
    private ScrollView giftScroll;

    private QueryUserInfo userInfo;
    private FenberixLive1 liveSdk;
    private String roomName;
    /**
     * Holds the chat partner's id, which sendGift passes as the gift's receiver.
     */
    private long roomId;
    private ChatGiftInfoAdapter adapter;
    private Window window;
    /**
     * The sheet of a private chat: gifts go to the chat partner (receiverId), paid from the user's
     * balance.
     */
    public ChatGiftDialog(Context context, long receiverId, String receiverName) {
        super(context);
        this.context = context;
        this.roomId = receiverId;
        this.roomName = receiverName;
        userConfig = new AppPreferences(context);
        userInfo = userConfig.getUserInfo();
        gifts = new ArrayList<QueryItemInfo>();
        currencyTypes = new ArrayList<String>();
        // Page size for the gift requests; showGifts also splits the list by a fixed eight, which
        // matches this value.
        pageSize = 8;
    }

    private Context context;
    private AppPreferences userConfig;
    private int windowType;

    private int page;
    private int pageSize;

    /**
     * Set in onCreate and cleared in dismiss; dismiss unregisters through this field, so it must
     * point at this dialog while the sheet is shown.
     */
    public static ChatGiftDialog instance = null;

    private List<String> currencyTypes;


    @Override
    protected void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.chat_gift_dialog);
        instance = this;
        // Registered before the gift and balance requests below, so their replies posted to the
        // bus find a subscriber.
        EventBus.getDefault().register(this);
        adjustWindow();
        initViews();

        requestGifts();

        // Clears any gift left over from an earlier sheet, because the field is static.
        selectedGift = null;
        liveSdk = YayaApplication.getInstance().getFenberixLive();
        requestBalance();


    }

    private void initViews() {
        pager = (ScrollLayout) findViewById(R.id.live_sdk_scrollLayout);
        pageIndicator = (PageControlView) findViewById(R.id.live_sdk_pageControl);
        giftScroll = (ScrollView) findViewById(R.id.live_sdk_sl_gift);
        // While a finger is down or moving on the pager, the outer ScrollView may not intercept,
        // so page swipes are not taken as scrolls; on ACTION_UP it may intercept again. Returning
        // false lets the pager still handle the event.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    giftScroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    //拦截ScrollView的touch
                    giftScroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        pager.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int currentIndex) {

            }
        });

        balanceView = (TextView) findViewById(R.id.tv_gift_balance);
        // Shows the last stored coin count until the balance reply replaces it.
        balanceView.setText(String.valueOf(userConfig.getLastCoins()));
        rechargeButton = (Button) findViewById(R.id.btn_gift_recharge);
        rechargeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters through the static instance that onCreate set to this dialog.
        EventBus.getDefault().unregister(instance);
        instance = null;
    }


    /**
     * 获取礼品列表
     */
    private void requestGifts() {
        // Asks for the first page; page is still 0 here, and each non-empty reply advances it.
        GirlLogic.queryItemsReq("2", null, page, pageSize);

    }

    public void adjustWindow() {

        window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Display display = window.getWindowManager().getDefaultDisplay();
        // With windowType at its default of 0, the TYPE_APPLICATION branch is the one taken.
        if (windowType == 1) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // The width spans the full display, so the sheet fills the bottom edge.
        params.width = display.getWidth();
        window.setAttributes(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryItemsResp(QueryItemsResp resp) {

        // A failing result code shows the server message and stops paging. Only when both result
        // fields are ZERO_CODE are gifts appended and page incremented before the next request.
        // For example, 20 gifts come back as pages 0, 1 and 2 holding 8, 8 and 4; page 3 is empty,
        // so showGifts runs.
        if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
            new MessageDialog2(ChatGiftDialog.this.context, -1, R.string.chat_status_ok, resp.getResultMsg(), true, null).show();
        } else if (resp.getResult() == ErrorCodes.ZERO_CODE) {
            if (resp.getQueryItemInfos() != null && resp.getQueryItemInfos().size() > 0) {
                gifts.addAll(resp.getQueryItemInfos());
                GirlLogic.queryItemsReq("2", null, ++page, pageSize);
            } else {
                com.github.snowdream.android.util.Log.c("ChatGiftDialog", " 当前没有更多礼物");
                // With no gifts at all, nothing is built and the pager stays empty.
                if(gifts.size() > 0){
                    showGifts();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyResp(QueryUserCurrencyResp resp) {
        // A balance of type "1" is saved as the last coin count that the next open shows. The
        // label is rewritten for each entry, so with several entries it shows the last one.
        if (resp != null && resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            if (resp.getBalances() != null) {
                for (UserBalance balance : resp.getBalances()) {
                    if (balance.getType().equals("1")) {
                        userConfig.setLastCoins(balance.getBalance());
                    }
                    //金币数设置
                    balanceView.setText((balance.getBalance() / 1) + "");
                }
            }

        } else {
            new MessageDialog2(ChatGiftDialog.this.context, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
        }
    }


    private void showGifts() {

        // The page count is the gift count divided by eight, rounded up. For example, 17 gifts
        // give ceil(2.125) = 3 pages holding 8, 8 and 1.
        final int totalPage = (int) Math.ceil(gifts.size() * 1.0F / 8.0F);
        for (int i = 0; i < totalPage; i++) {
            // subList is a view backed by gifts, so gifts must not be changed structurally after
            // the pages are built.
            List<QueryItemInfo> datas = gifts.subList(i * 8, Math.min((i + 1) * 8, gifts.size()));
            GridView view = new GridView(context);
            // After the loop, this field holds the last page's adapter, and onItemClick refreshes
            // that one.
            adapter = new ChatGiftInfoAdapter(context, datas);
            view.setAdapter(adapter);
            view.setNumColumns(4);
            view.setCacheColorHint(0);
            view.setSelector(new ColorDrawable(0));
            view.setOnItemClickListener(this);
            view.setGravity(Gravity.CENTER);
            pager.addView(view);
            // One dot is added per page, in the same order as the pages, so dot i matches screen
            // i.
            pageIndicator.addView(createIndicator(context));
        }


        // The current page shows live_sdk_page_indicator and the others
        // live_sdk_page_indicator_focused, so the first dot is switched here.
        if (pageIndicator.getChildCount() > 0) {
            ((ImageView) pageIndicator.getChildAt(0)).setImageResource(R.drawable.live_sdk_page_indicator);
        }

        pager.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
            @Override
            public void onScreenChange(int currentIndex) {

            }

            @Override
            public void onScreenComplete(int currentIndex) {
                // Each time a page settles, all dots are redrawn for that index and that page's
                // grid adapter is refreshed.
                int size = pageIndicator.getChildCount();
                for (int i = 0; i < size; i++) {
                    ((ImageView) pageIndicator.getChildAt(i))
                            .setImageResource(i == currentIndex ? R.drawable.live_sdk_page_indicator
                                    : R.drawable.live_sdk_page_indicator_focused);
                }

                GridView gridView = (GridView) pager
                        .getChildAt(currentIndex);
                if (null != gridView && null != gridView.getAdapter()) {
                    if (gridView.getAdapter() instanceof ChatGiftInfoAdapter) {
                        ((ChatGiftInfoAdapter) gridView
                                .getAdapter()).notifyDataSetChanged();
                    }

                }
            }
        });
        // The reset to screen 0 is skipped while the pager has no width yet.
        if (pager.getWidth() > 0) {
            pager.setmCurScreen(0);
            pager.snapToDestination();
            pager.invalidate();
        }

    }

    private ImageView createIndicator(Context context) {
        ImageView indicator = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not density units.
        layoutParams.setMargins(5, 5, 5, 5);
        indicator.setLayoutParams(layoutParams);
        indicator.setImageResource(R.drawable.live_sdk_page_indicator_focused);
        return indicator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_gift_recharge:
                // Opens the mall and leaves the sheet open.
                IntentHelper.openMall(getContext());
                break;
            default:
                break;
        }

    }

    private void requestBalance() {
        // The list is cleared first, so repeated calls ask for type "1" only once.
        currencyTypes.clear();
        currencyTypes.add("1");
        UserLogic.queryUserCurrency(userConfig.getFenberixId(), currencyTypes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the tapped grid, so position counts within that page, not the whole
        // gift list.
        selectedGift = (QueryItemInfo) parent.getItemAtPosition(position);
        adapter.notifyDataSetChanged();
        sendGift();
    }

    /**
     * Reads selectedGift without a null check, so a gift must be chosen first. It sends one gift
     * to roomId with the gift's fields, device and app info, and the sender's profile. The sheet
     * closes in both branches, and only the offline branch also shows a toast.
     */
    public void sendGift() {
        if (NetworkUtil2.isNetworkConnected(context)) {
            GirlLogic.userGiveGiftReq(userInfo.getFenberixId(), roomId, selectedGift.getId().toString(), selectedGift.getName(),
                    selectedGift.getVersionId().toString(), selectedGift.getType(), selectedGift.getPrice(), 1,
                    selectedGift.getCheckCode(), selectedGift.getDescribe(),
                    AppInfoUtil.getDeviceId(context), null,
                    AppInfoUtil.getAppVersion(), context.getString(R.string.app_name), AppInfoUtil.getChannelId(context),AppInfoUtil.getScreenWidth(context),
                    AppInfoUtil.getScreenWidth(context), AppInfoUtil.getNetworkOperator(context), null, AppInfoUtil.getLanguage(), AppInfoUtil.getCountry(), null,
                    selectedGift.getChatMsg(), selectedGift.getChatPicUrl(), null,
                    selectedGift.getCartoonUrl(), selectedGift.getVoiceUrl(), AppInfoUtil.getSdkVersion(), userInfo.getNickName(), roomName, userInfo.getIconUrl(),
                    userInfo.getSex(), userInfo.getStar(),
                    selectedGift.getIconUrl(), selectedGift.getCurrencyType(),
                    selectedGift.getCurrencyType(), selectedGift.getCharmValue(),
                    selectedGift.getNoticeType(), selectedGift.getWishType(), null, null, null,
                    selectedGift.getCharmValueSwitch(), null, selectedGift.getExt(), null, selectedGift.getBuyRequest(), null);
            dismiss();
        } else {
            dismiss();
            ToastUtil.show(context, R.string.network_error_promt);
        }

    }
}
