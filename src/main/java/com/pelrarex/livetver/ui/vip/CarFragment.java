/*
 * Shows a three-column grid of cars and lets the user pick a car and one of its duration options,
 * then buys that option from the coin balance. Data arrives through EventBus handlers that run on
 * the main thread: the car list comes in GetCarGiftInfoRespEvent, the balance in
 * QueryUserCurrencyResp and the purchase outcome in UserGiveGiftResp. The selection lives in
 * selectedGift, selectedDayIndex and selectedSubGift. updateSelectedDay derives the option from
 * the car and the index, updatePrice shows its price, and the buy button sends exactly that
 * option. Each non-empty car list is cached in AppPreferences and is the fallback when the
 * fragment is created.
 */
package com.pelrarex.livetver.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.logic.listener.event.GetCarGiftInfoRespEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.AnalyticsHelper;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.view.widget.YayaEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.github.snowdream.android.util.Log;

/**
 * Description: Mall Vip car fragment
 */
public class CarFragment extends CallbackFragment implements View.OnClickListener {

    private String TAG = CarFragment.class.getSimpleName();
    private View rootView;
    private Button buyButton;
    private TextView balanceText;
    private TextView costText;
    private ImageView rechargeIcon;
    private View dayButton;
    private TextView dayText;
    private PullToRefreshGridView giftGridView;
    private YayaEmptyView emptyView;
    private GiftCarAdapter giftAdapter;
    private List<GiftInfo> gifts;
    private GiftInfo selectedGift;
    /**
     * Index into the selected car's child option list. It is kept when another car is picked, and
     * updateSelectedDay resets it to 0 only when the new car has too few options.
     */
    private int selectedDayIndex = 0;
    /**
     * The option the buy button sends and updatePrice shows. It is null when no car is selected or
     * the selected car has no child options.
     */
    private GiftInfo selectedSubGift;
    private AppPreferences userSession6;
    /**
     * Holds the first balance from a currency response. It stays null until one arrives and is
     * read only where it is set.
     */
    private Long balance = null;
    private LoadingDialog2 loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_car_fragment, container, false);
        // Registration comes before the car list request below, so the response handlers are
        // already subscribed when it is issued.
        registerEventBus();
        userSession6 = new AppPreferences(getActivity());
        loadingDialog = new LoadingDialog2(getActivity());
        // A non-empty list from the SDK call makes its first car the selection. Otherwise the last
        // cached list is shown, and selectedGift stays null until a response or a tap picks a car.
        gifts = loadCarGiftInfo();
        if (gifts != null && gifts.size() > 0) {
            selectedGift = gifts.get(0);
        } else {
            // gifts must never be null here, because initViews builds the grid adapter on this
            // same list object.
            gifts = new ArrayList<GiftInfo>();
            if (null != userSession6.getCarInfoList() && userSession6.getCarInfoList().size() > 0) {
                gifts.addAll(userSession6.getCarInfoList());
            }
        }


        Log.b(TAG, String.valueOf(userSession6.getCarInfoList()).trim());

        // Runs after gifts and selectedGift are set, since it creates the adapter over gifts and
        // calls updateSelectedDay.
        initViews();
        return rootView;
    }

    private void registerEventBus() {
        // EventBus throws when an object registers twice, and onCreateView runs again whenever the
        // view is recreated, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent event) {
        Log.b(TAG, "onMessageNotifyEvent");
        // Type 43 refreshes the label from the stored coin count. It writes the bare number, not
        // the formatted text that a balance response sets.
        if (event.getType() == 43) {
            balanceText.setText(String.valueOf(userSession6.getLastCoins()));

        }
    }

    // 查询余额接口
    private void queryBalance() {
        // Only currency type "1" is requested, and no request is sent while the stored user id is
        // 0.
        List<String> types = new ArrayList<String>();
        types.add("1");
        //发查询余额请求
        if (userSession6.getFenberixId() != 0) {
            UserLogic.queryUserCurrency(userSession6.getFenberixId(), types);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyRespEvent(QueryUserCurrencyResp resp) {
        Log.a(TAG, "resp:" + resp);
        // Only the first balance entry is used. It is saved as the last coin count so that
        // initViews and type-43 notifications can show it later. The balanceText check skips the
        // update if the views have not been built yet.
        if (resp.getBalances() != null && resp.getBalances().size() > 0) {
            if (balanceText != null) {
                balance = ((UserBalance) resp.getBalances().get(0)).getBalance() / 1L;
                userSession6.setLastCoins(balance);
                balanceText.setText(getString(R.string.userinfo_douya, String.valueOf(balance)));
            }
        }
        // Runs whether or not the response carried a balance.
        updatePrice();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.b(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.b(TAG, "onDestroyView");
        // Pairs with registerEventBus in onCreateView, so no handler touches views after they are
        // torn down.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.b(TAG, "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGiveGiftResp(UserGiveGiftResp resp) {
        Log.b(TAG, "resp:" + resp);
        // Closes the dialog the buy click opened; every outcome below passes through here.
        loadingDialog.dismiss();
        // A non-zero result code shows resultMsg and returns before the result field is read.
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            MessageDialog2 messageDialog = new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, resp.getResultMsg(), true, null);
            messageDialog.show();
            return;
        }
        // On success it posts MSG_REFRESH_CAR, records the purchase with both trackers and
        // analytics, and queries the balance again because the purchase changed it.
        if (LiveConstants.REQUEST_OK.equals(resp.getResult())) {
            EventBus.getDefault().post(new EventMsg(Integer.valueOf(EventMsg.MSG_REFRESH_CAR)));

            // Total spend is the item count times the unit price. For example, 1 item at 3000
            // gives 3000, which is logged as a currency change of -3000 together with the balance
            // returned in the response.
            int total = resp.getGoodsItems() * resp.getGoodsPrice();
            EventTracker.trackGoodsPurchase(getActivity(), resp.getGoodsId(), resp.getGoodsName(),
                    resp.getGoodsItems(), userSession6.getUserInfo().getWealthLevel(), total);
            EventTracker.trackCurrencyChange(getActivity(), "CAR", 1, -1 * total, resp.getBalance());

            AnalyticsHelper.getInstance(getActivity().getApplicationContext()).logPurchase(resp.getGoodsId(),
                    "car", resp.getGoodsItems(),
                    total);
            Toast.makeText(getActivity(), getString(R.string.car_bought), Toast.LENGTH_SHORT).show();
            queryBalance();
        } else if ((resp.getResult()) == 40004L) {
            String title = String.format(getString(R.string.gift_buy_vip_title), resp.getMsg());
            String content = String.format(getString(R.string.gift_buy_vip_content),
                    resp.getMsg());
            new DoubleButtonDialog(getActivity(), title, content,
                    getString(R.string.not_now),
                    getString(R.string.upgrade_now),
                    new OnViewToggleClickListener() {
                        @Override
                        public void onClick(View v, boolean isRight) {
                            if (isRight) {
                                startActivity(new Intent(getActivity(),
                                        MallActivity.class));
                            }
                        }
                    }).show();
            queryBalance();

        } else if (resp.getResult().equals(9L)) {
            // Result 9 offers the recharge dialog rather than a plain message.
            showRechargeDialog(TextUtil.getAppString(R.string.balance_tip_to_recharge));

        } else {
            // Any other result shows resp.getMsg() in a one-button dialog.
            MessageDialog2 messageDialog = new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, resp.getMsg(), true, null);
            messageDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCarGiftInfoRespEvent(GetCarGiftInfoRespEvent event) {
        Log.a(TAG, "event:" + event);
        // Stops the pull-to-refresh spinner for both outcomes.
        giftGridView.onRefreshComplete();
        if (event.getCarInfos() != null && event.getCarInfos().size() > 0) {
            // The list is refilled in place rather than reassigned, because gifts is the object
            // the grid adapter was built with. The selection resets to the first car, and its
            // option index is kept if that car has enough options.
            gifts.clear();
            gifts.addAll(event.getCarInfos());
            selectedGift = gifts.get(0);
            updateSelectedDay();

            giftAdapter.notifyDataSetChanged();

            //cache the data
            userSession6.saveCarInfoList(gifts);
        } else {
            // An empty or null response keeps the current items and sets empty type 1, the only
            // type on which tapping the empty view retries the load.
            emptyView.setEmptyType(1);
            emptyView.setEmptyContent(R.string.network_error_promt_and_try, R.drawable.icon_no_list_data);
        }
        updatePrice();
    }

    private void initViews() {
        buyButton = (Button) rootView.findViewById(R.id.btn_buy);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        // Shows the stored coin count until the balance query sent from onResume answers.
        balanceText.setText(String.valueOf(userSession6.getLastCoins()));
        costText = (TextView) rootView.findViewById(R.id.tv_cost);
        rechargeIcon = (ImageView) rootView.findViewById(R.id.iv_recharge);
        dayButton = rootView.findViewById(R.id.btn_day);
        dayButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
        dayText = (TextView) rootView.findViewById(R.id.tv_day);
        // Must come after dayText is found, because it writes the chosen duration into it.
        updateSelectedDay();

        emptyView = (YayaEmptyView) rootView.findViewById(R.id.emptyView);
        // Type 5 is set here and again by loadCarGiftInfo before every load;
        // onGetCarGiftInfoRespEvent sets type 1 when a response has no cars.
        emptyView.setEmptyType(5);

        giftGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridView);
        giftGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((GridView) giftGridView.getRefreshableView()).setNumColumns(3);
        ((GridView) giftGridView.getRefreshableView()).setSelector(getResources().getDrawable(R.color.transparent));
        giftGridView.setEmptyView(emptyView);

        // The adapter reads selectedGift while binding each cell, so notifyDataSetChanged after a
        // selection change moves the highlight.
        giftAdapter = new GiftCarAdapter(getActivity(), gifts, R.layout.mall_car_fragment_grid_item);
        giftGridView.setAdapter(giftAdapter);
        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped car keeps the current option index when it can. Index 1 stays 1 on a
                // car with three options but becomes 0 on a car with only one.
                selectedGift = gifts.get(position);
                updateSelectedDay();
                giftAdapter.notifyDataSetChanged();
                updatePrice();
            }
        });
        giftGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The returned list is discarded. The grid changes only when
                // onGetCarGiftInfoRespEvent delivers a list.
                loadCarGiftInfo();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only after a response came back without cars.
                if (emptyView.getEmptyType() == 1) {
                    loadCarGiftInfo();
                }
            }
        });

    }

    private List<GiftInfo> loadCarGiftInfo() {
        // emptyView is still null on the first call from onCreateView, which runs before
        // initViews.
        if (emptyView != null) {
            emptyView.setEmptyType(5);
        }
        return YayaApplication.getInstance().getFenberixLive().getCarGiftInfoList(true, null);

    }

    private void showRechargeDialog(String messageTxt) {
        // The right button opens the mall and logs the recharge-dialog event to both trackers;
        // nothing else is done for the left button.
        new DoubleButtonDialog(getActivity(), messageTxt,
                TextUtil.getAppString(R.string.cancel), TextUtil.getAppString(R.string.chat_status_ok),
                new OnViewToggleClickListener() {
                    @Override
                    public void onClick(View v, boolean isRight) {
                        if (isRight) {
                            IntentHelper.openMall(getActivity());
                            Log.b(TAG, EventTracker2.EVENT_RECHARGE_DIALOG_DESC);

                            EventTracker2.trackEvent(getActivity(), EventTracker2.EVENT_RECHARGE_DIALOG);
                            EventTracker.trackEvent(getActivity(), EventTracker2.EVENT_RECHARGE_DIALOG);
                        }
                    }
                }
        ).show();
    }

    /**
     * Derives selectedSubGift from selectedGift and selectedDayIndex. For example, with index 2
     * and a car of two options, the check 2 >= 3 fails, so the index falls back to 0 and the first
     * option is used. With no car or no options, the option becomes null and the label is cleared,
     * and buy then does nothing. It does not call updatePrice, so each caller does that.
     */
    private void updateSelectedDay() {
        if (null != selectedGift) {
            if (null != selectedGift.getSonGiftInfoList()
                    && selectedGift.getSonGiftInfoList().size() > 0) {
                if (selectedGift.getSonGiftInfoList().size() >= selectedDayIndex + 1) {
                    this.selectedSubGift = selectedGift.getSonGiftInfoList().get(selectedDayIndex);
                    dayText.setText(getString(R.string.mall_vip_day,
                            selectedSubGift.getValidTime()));
                } else {
                    this.selectedDayIndex = 0;
                    this.selectedSubGift = selectedGift.getSonGiftInfoList().get(selectedDayIndex);
                    dayText.setText(getString(R.string.mall_vip_day,
                            selectedSubGift.getValidTime()));
                }
            } else {
                this.selectedSubGift = null;
                dayText.setText("");
            }
        } else {
            this.selectedSubGift = null;
            dayText.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing when no car is selected; showDayPopup also returns when the car has no
            // options.
            case R.id.btn_day:
                if (null != selectedGift) {
                    showDayPopup(selectedGift.getSonGiftInfoList(), v);
                }
                break;
            case R.id.iv_recharge:
                IntentHelper.openMall(getActivity());
                Log.b(TAG, EventTracker2.EVENT_CAR_RECHARGE_DESC);
                EventTracker2.trackEvent(getActivity(), EventTracker2.EVENT_CAR_RECHARGE);
                EventTracker.trackEvent(getActivity(), EventTracker2.EVENT_CAR_RECHARGE);
                break;
            case R.id.btn_buy:
                // A buy click is ignored until an option is resolved.
                if (selectedSubGift == null) {
                    return;
                }
                EventTracker.trackBuyClick(getActivity());

                // Sends one unit of the selected option with the stored user id and nickname. The
                // loading dialog stays up until onUserGiveGiftResp closes it.
                YayaApplication.getInstance().getFenberixLive().
                        userGiveGift(getActivity(), selectedSubGift, 1, null, null, null,
                                null, userSession6.getFenberixId(), userSession6.getNickname());
                loadingDialog.showWithMessage(getString(R.string.posting), false);
                break;
        }
    }

    /**
     * Lists the given options in a popup placed above the anchor. Picking a row sets the index and
     * option directly, because the list passed in is the selected car's own child list.
     */
    private void showDayPopup(final List<GiftInfo> giftChildren, View anchorView) {
        if (giftChildren == null || giftChildren.size() == 0) {
            return;
        }
        View dayListView = LayoutInflater.from(getActivity())
                .inflate(R.layout.mall_car_price_view, null);
        ListView listView = (ListView) dayListView.findViewById(R.id.listView);
        listView.setDivider(getActivity().getResources().getDrawable(R.drawable.line_1));
        listView.setSelector(getActivity().getResources().getDrawable(R.drawable.list_selector_bg2));

        GiftPriceAdapter dayAdapter = new GiftPriceAdapter(getActivity(),
                giftChildren, R.layout.mall_car_price_view_item);
        listView.setAdapter(dayAdapter);

        final PopupWindow pw = new PopupWindow(dayListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, and the popup outside-touchable and focusable, a tap
        // outside it or the back key closes it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pw.dismiss();
                selectedDayIndex = position;
                selectedSubGift = giftChildren.get(selectedDayIndex);
                dayText.setText(getString(R.string.mall_vip_day, selectedSubGift.getValidTime()));
                // Refreshes the cost label for the newly chosen option.
                updatePrice();
            }
        });

        //set show position
        dayListView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup is measured unconstrained first, because its size is needed to place it before
        // it is shown.
        int popupWidth = dayListView.getMeasuredWidth();
        int popupHeight = dayListView.getMeasuredHeight();
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        // Centres the popup horizontally on the anchor and puts its bottom edge at the anchor's
        // top. An anchor at x=100, width 200, with a popup 160 wide, gives x=100+100-80=120. An
        // anchor at y=800 with a popup 300 tall gives y=500.
        pw.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorLoc[0] + anchorView.getWidth() / 2 - popupWidth / 2,
                anchorLoc[1] - popupHeight);
    }

    private void updatePrice() {
        // Shows the raw price of the selected option, or clears the label when there is no option
        // or no price.
        if (selectedSubGift != null && selectedSubGift.getPrice() != null) {
            costText.setText(String.valueOf(selectedSubGift.getPrice()));
        } else {
            costText.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries the balance each time the fragment resumes, so the label catches up after a
        // visit to the mall.
        queryBalance();
    }


    /**
     * Binds one popup row: the option's duration label and its price in the coin-format string.
     */
    private class GiftPriceAdapter extends SimpleListAdapter<GiftInfo> {

        public GiftPriceAdapter(Context context, List<GiftInfo> objects, int layoutId) {
            super(context, objects, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, GiftInfo item) {
            holder.setText(R.id.tv_day, getString(R.string.mall_vip_day, item.getValidTime()));
            // intValue drops any fractional part before the price is formatted.
            int coins = item.getPrice().intValue() / 1;
            holder.setText(R.id.tv_douya, getString(R.string.userinfo_douya, String.valueOf(coins)));
        }
    }

    /**
     * Binds one grid cell: the car's name, its icon, a second image into the wealth view, and
     * whether the cell is highlighted.
     */
    private class GiftCarAdapter extends SimpleListAdapter<GiftInfo> {

        public GiftCarAdapter(Context context, List<GiftInfo> objects, int layoutId) {
            super(context, objects, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, GiftInfo item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            ImageView imageView1 = (ImageView) holder.getView(R.id.iv_wealth);
            holder.setText(R.id.tv_name, item.getName());
            View viewParent = holder.getView(R.id.view_parent);
            // The highlight compares ids, not object identity, so a car reloaded from the cache or
            // a response stays highlighted when its id matches. A selected car with a null id
            // highlights no cell.
            if (selectedGift != null && selectedGift.getId() != null && selectedGift.getId().equals(item.getId())) {
                viewParent.setSelected(true);
            } else {
                viewParent.setSelected(false);
            }
            ImageLoaderUtil.displayCachedImage(imageView, item.getIconNickName(), item.getIconUrl());
            // Loads the wealth image with a transparent placeholder, so a cell with no image shows
            // nothing there.
            ImageLoaderUtil.displayImageWithOptions(item.getExtFourteen(), imageView1, DisplayOptionsFactory.buildOptions(R.color.transparent, 0));
        }
    }
}
