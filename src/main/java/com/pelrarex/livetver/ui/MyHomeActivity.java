/*
 * Shows the user's coin balance, a top-up button and a fixed menu of navigation entries. The
 * balance first comes from userManager's cached coin value. It is requested again through
 * UserLogic.queryUserCurrency on resume, on a double tap of bottom tab 4 and after a successful
 * auth response. When a QueryUserCurrencyResp is posted on EventBus, the handler writes the new
 * value to the screen and back into the cache. EventBus registration happens in onCreate and is
 * undone in onDestroy, and the subscribers run on the main thread. Menu rows come from a
 * HomeMenuItem list built before the views, and clicks dispatch on each item's type code, not its
 * position.
 */
package com.pelrarex.livetver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.DoubleClickBottomTabEvent;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.ui.im.BlackListActivity;
import com.pelrarex.livetver.ui.mywallet.MyCarsActivity;
import com.pelrarex.livetver.ui.personal.HelpActivity;
import com.pelrarex.livetver.ui.room.LiveRoomHistoryActivity;
import com.pelrarex.livetver.ui.sidebar.MyAttentionActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.view.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主页
 */
public class MyHomeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Receives focus after each balance query; also guards the tab double-tap refresh until the
     * views exist.
     */
    private View infoView;

    private TextView balanceText;// 余额

    private Button topUpButton;// 充值按钮

    private ScrollListView menuListView;// 菜单列表

    private HomeMenuAdapter menuAdapter;

    private String tag = MyHomeActivity.class.getSimpleName();

    /**
     * Filled once by initMenuItems; its order is the on-screen order, and any position beyond its
     * size belongs to the list footer.
     */
    private List<HomeMenuItem> menuItems = new ArrayList<>();

    /**
     * Last known balance, saved and restored across instance-state recreation; null only until
     * initViews reads the cached value.
     */
    private Long price = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_home_acttivity2);
        registerEventBus();
        // Items must exist before initViews, which hands this list to the adapter.
        initMenuItems();
        initViews();
    }

    /**
     * Saves the balance only when one is known.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (price != null) {
            outState.putLong("price", price);
        }
    }

    /**
     * Runs after onCreate, so balanceText already exists when the restored balance is written into
     * it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        price = savedInstanceState.getLong("price");
        if (price != null && balanceText != null) {
            balanceText.setText(getString(R.string.userinfo_douya, String.valueOf(price)));
        }
    }

    /**
     * The check prevents a second registration of the same subscriber, which EventBus rejects with
     * an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent event) {
        Log.b(tag, "onMessageNotifyEvent");
        // Every event type other than 43 is ignored.
        switch (event.getType()) {
            // Event type 43 shows the cached coin count in the userinfo_douya format used elsewhere.
            case 43:
                balanceText.setText(getString(R.string.userinfo_douya, String.valueOf(userManager.getLastCoins())));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleClickBottomTabEvent(DoubleClickBottomTabEvent event) {
        // Only tab index 4 triggers a refresh, and only once infoView has been looked up.
        switch (event.getTab()) {
            case 4:
                if (infoView != null) {
                    queryBalance();
                    getFocus(infoView);
                }
                break;
        }
    }

    /**
     * Only sends the request; onQueryUserCurrencyRespEvent applies the balance when a
     * QueryUserCurrencyResp is posted.
     */
    private void queryBalance() {
        List<String> currencyIds = new ArrayList<>();
        // Only currency id "1" is requested. No request is sent while the fenberix id is 0.
        currencyIds.add("1");
        if (userManager.getFenberixId() != 0) {
            UserLogic.queryUserCurrency(userManager.getFenberixId(), currencyIds);
        }
    }

    /**
     * Re-queries on every return to this screen, so a balance changed elsewhere, for example after
     * a top-up, is read again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryBalance();
        getFocus(infoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 重新登录后刷新余额
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResp(AuthResp authResp) {
        // A refresh happens only when the result equals ErrorCodes.ZERO_CODE; getResult must be
        // non-null for this comparison.
        if (authResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            queryBalance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyRespEvent(QueryUserCurrencyResp resp) {
        Log.a(tag, "resp:" + resp);
        // Skips missing or empty balance lists and responses that arrive before balanceText
        // exists; only the first entry is read, matching the single currency id requested.
        if (resp.getBalances() != null && resp.getBalances().size() > 0 && balanceText != null) {
            // Stores the value both in the field and in userManager's cache, so event type 43 and
            // a later initViews show the same figure.
            price = ((UserBalance) resp.getBalances().get(0)).getBalance() / 1L;
            userManager.setLastCoins(price);
            balanceText.setText(getString(R.string.userinfo_douya, String.valueOf(price)));
        }
    }

    /**
     * balanceText is filled from the cached coin value at once, so a number shows before the first
     * query is answered.
     */
    private void initViews() {
        infoView = findViewById(R.id.view_info);

        balanceText = (TextView) findViewById(R.id.tv_douya);
        price = userManager.getLastCoins();
        balanceText.setText(getString(R.string.userinfo_douya, String.valueOf(price)));

        topUpButton = (Button) findViewById(R.id.btn_top_up);
        topUpButton.setOnClickListener(this);

        menuListView = (ScrollListView) findViewById(R.id.listView);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The footer row follows the menu items; its list position equals menuItems.size(), and
        // onItemClick returns early for that position.
        View footView = mInflater.inflate(R.layout.layout_foot_view_48,
                null);
        menuListView.addFooterView(footView);
        menuListView.setDividerHeight(0);
        // Removes the list's own dividers and selection highlight; each row shows its own divider
        // views instead.
        menuListView.setDivider(getResources().getDrawable(R.color.transparent));
        menuListView.setCacheColorHint(0);
        menuListView.setSelector(getResources().getDrawable(R.color.transparent));
        menuAdapter = new HomeMenuAdapter(this, menuItems, R.layout.user_other_item);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);
    }

    /**
     * Type codes decide what onItemClick does, and insertion order is display order. Only the
     * setting entry (type 6) has showDivider set, and no item here sets a red point or a VIP date.
     */
    private void initMenuItems() {
        menuItems.add(new HomeMenuItem(1, false,
                getString(R.string.my_attention), R.drawable.my_attention_icon));

        menuItems.add(new HomeMenuItem(11, false,
                getString(R.string.shielding), R.drawable.icon_black_home_item));

        menuItems.add(new HomeMenuItem(3, false,
                getString(R.string.my_car), R.drawable.my_car_icon));

        menuItems.add(new HomeMenuItem(10, false,
                getString(R.string.history), R.drawable.btn_history));

        menuItems.add(new HomeMenuItem(5, false,
                getString(R.string.help), R.drawable.my_help_icon));


        menuItems.add(new HomeMenuItem(9, false,
                getString(R.string.call_chat), R.drawable.my_kefu));

        menuItems.add(new HomeMenuItem(6, true,
                getString(R.string.setting), R.drawable.my_setting_icon));
    }


    /**
     * In initViews only btn_top_up gets this listener; it opens the mall and logs the top-up event
     * with both trackers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_motify:
                IntentHelper.openOwnDataDetails(getContext2());
                break;
            // 跳转到充值页面
            case R.id.btn_top_up:
                IntentHelper.openMall(this);
                EventTracker2.trackEvent(this, EventTracker2.eventTopUp);
                EventTracker.trackEvent(this, EventTracker2.eventTopUp);
                break;
        }
    }

    /**
     * Binds each HomeMenuItem into the user_other_item layout through the shared ViewHolder.
     */
    private class HomeMenuAdapter extends SimpleListAdapter<HomeMenuItem> {

        public HomeMenuAdapter(Context context, List<HomeMenuItem> dataList, int layoutId) {
            super(context, dataList, layoutId);
        }

        @Override
        public void bindView(ViewHolder viewHolder, HomeMenuItem item) {
            View view = viewHolder.getView(R.id.view_divider);
            View view2 = viewHolder.getView(R.id.view_divider2);
            TextView vipDateText = (TextView) viewHolder.getView(R.id.tv_vip_date);
            TextView vipOpenText = (TextView) viewHolder.getView(R.id.tv_open);
            View ivPoint = viewHolder.getView(R.id.iv_point);

            viewHolder.setText(R.id.tv_name, item.getName());
            viewHolder.setImageResource2(R.id.iv_icon, item.getIconRes());
            // Exactly one of the two divider views is visible per row: view_divider when
            // showDivider is true, view_divider2 otherwise.
            if (item.showDivider) {
                view.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
            }
            if (item.hasRedPoint()) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.GONE);
            }
            // VIP texts appear only when vipDate is set. The value "1" shows the open-VIP tag and
            // the dredge text; any other value is formatted as an end date next to the open-now
            // text.
            if (item.getVipDate() != null) {
                vipDateText.setVisibility(View.VISIBLE);
                vipOpenText.setVisibility(View.VISIBLE);
                if (!item.getVipDate().equals("1")) {
                    vipDateText.setText(getString(R.string.vip_end_date, item.getVipDate()));
                    vipOpenText.setText(R.string.open_vip_now);
                } else {
                    vipDateText.setText(R.string.open_vip_tag);
                    vipOpenText.setText(R.string.dredge_vip);
                }
            } else {
                vipDateText.setVisibility(View.GONE);
                vipOpenText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds one menu row's data; type selects the action in onItemClick, and redPoint and vipDate
     * control the badge and the VIP texts.
     */
    private class HomeMenuItem {
        boolean redPoint = false;
        String vipDate;
        int type;
        boolean showDivider;
        String name;
        int iconRes;

        public HomeMenuItem(int type, boolean showDivider, String name, int iconRes) {
            this.type = type;
            this.showDivider = showDivider;
            this.name = name;
            this.iconRes = iconRes;
        }

        public boolean hasRedPoint() {
            return redPoint;
        }

        public String getVipDate() {
            return vipDate;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions past the items, such as the footer; with seven items the footer sits
        // at position 7, and 7 is not below the size of 7, so the method returns.
        if (menuItems == null || menuItems.size() <= position) {
            return;
        }
        // Each branch logs its event name to both EventTracker2 and EventTracker and opens its
        // screen; the history entry also passes a title and a type extra of "1".
        switch (menuItems.get(position).getType()) {
            case 11:
                startActivity(new Intent(this, BlackListActivity.class));
                EventTracker2.trackEvent(this, EventTracker2.eventBlackList);
                EventTracker.trackEvent(this, EventTracker2.eventBlackList);
                break;
            case 10:// 主页历史记录
                Intent intent = new Intent(getContext2(), LiveRoomHistoryActivity.class);
                intent.putExtra("title", getString(R.string.history));
                intent.putExtra("type","1");
                EventTracker2.trackEvent(getContext2(), EventTracker2.eventHistory);
                EventTracker.trackEvent(getContext2(), EventTracker2.eventHistory);
                startActivity(intent);
                break;
            case 1:// 我关注的主播
                intent = new Intent(this, MyAttentionActivity.class);
                EventTracker2.trackEvent(this, EventTracker2.eventMyAttention);
                EventTracker.trackEvent(this, EventTracker2.eventMyAttention);
                startActivity(intent);
                break;
            case 3:// 我的座驾
                intent = new Intent(getContext2(), MyCarsActivity.class);
                EventTracker2.trackEvent(this, EventTracker2.eventMyCar);
                EventTracker.trackEvent(this, EventTracker2.eventMyCar);
                startActivity(intent);
                break;
            case 9:// 联系小秘书
                IntentHelper.openSecretaryChat(this);
                EventTracker2.trackEvent(this, EventTracker2.eventContactService);
                EventTracker.trackEvent(this, EventTracker2.eventContactService);
                break;
            case 5:// 帮助
                intent = new Intent(getContext2(), HelpActivity.class);
                EventTracker2.trackEvent(this, EventTracker2.eventHelp);
                EventTracker.trackEvent(this, EventTracker2.eventHelp);
                startActivity(intent);
                break;
            case 6:// 设置
                intent = new Intent(this, SettingActivity.class);
                EventTracker2.trackEvent(this, EventTracker2.eventSetting);
                EventTracker.trackEvent(this, EventTracker2.eventSetting);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key down event is consumed, and only the up event reaches the default handling,
        // so back acts on release; other keys pass through unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
