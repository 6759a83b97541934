/*
 * Shows a fixed four-row menu whose rows open YayaLineMomentsActivity, MessageActivity,
 * QuestCenterActivity and MallActivity, and keeps a red-dot badge on each row current. Rows are
 * addressed two ways: clicks switch on each item's id, while badge updates use its list index.
 * Because of this, the order built by initItems is part of the contract. Badge state comes from
 * intent extras at creation and from a content observer on the message list that shares the
 * handler. It also comes from EventBus events delivered on the main thread. Every update mutates
 * an item in items and then calls notifyDataSetChanged to redraw.
 */
package com.pelrarex.livetver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.DiscoverItem;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicMsg;
import com.pelrarex.livetver.network.tlv2.protocol.user.VerifyActionStateResp;
import com.pelrarex.livetver.observer.UnreadCountObserver;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.ui.adapter2.ViewHolder;
import com.pelrarex.livetver.ui.adapter2.ViewHolderAdapter;
import com.pelrarex.livetver.ui.task.QuestCenterActivity;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineMomentsActivity;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 发现页面
 */
public class DiscoverActivity extends BaseActivity implements
		View.OnClickListener,  AdapterView.OnItemClickListener,MyTitlebarView.OnLeftClickListener{
	/**
	 * Order fixed by initItems: index 0 has id 0, index 1 id 5, index 2 id 1 and index 3 id 4; the
	 * handler and event methods below rely on these indices.
	 */
	private List<DiscoverItem> items =new ArrayList<DiscoverItem>();
	private ListView listView;
	private DiscoverAdapter adapter;
	private final String tag2="DiscoverActivity";
	private UnreadCountObserver contentObserver;
	/**
	 * Seeded from the intent extra, then overwritten by unread counts from the handler and by the
	 * type-38 event.
	 */
	private boolean hasUnreadMsg = false;
	private String notifyIcon = null;
	private String notifyNickName = null;
	//接收未读消息数，修改红点显示。
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2://未读消息
                // msg.obj must be an Integer; zero or a negative count clears the badge, while a
                // count such as 3 turns it on.
                Integer temp= (Integer)msg.obj;
                // Index 1 is the message box row, the one with id 5.
                DiscoverItem item  = items.get(1);
                if(temp<=0){
                	hasUnreadMsg = false;
                }else {
                	hasUnreadMsg = true;
				}
		        item.setShowCricle(hasUnreadMsg);
		        items.set(1, item);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_page);
		
		// Extras are read before initItems so the first build of the rows already reflects them.
		hasUnreadMsg=getIntent().getBooleanExtra("isHadUnreadMsgToNotify", false);
		
		notifyIcon = getIntent().getStringExtra("notifyIcon");
		notifyNickName = getIntent().getStringExtra("notifyNickName");
		contentObserver = new UnreadCountObserver(DiscoverActivity.this,handler);
		// Passing true also reports changes on URIs below CONTENT_URI; the observer is
		// unregistered in onDestroy.
		getContentResolver().registerContentObserver(MessageListUri.CONTENT_URI, true, contentObserver);
		EventBus.getDefault().register(this);
		initTitleBar();
		// initItems must run before initListView, because the adapter is built over items and
		// onResume indexes into it.
		initItems();
		initListView();
	}
	@Override
	public void onLeftClick(View view) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so none reach handleMessage after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	/**
	 * 请求认证状态
	 */
	private void requestVerifyState(){
		UserLogic.verifyActionStateReq(userManager.getFenberixId(), "01");
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.mListView);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = layoutInflater.inflate(
				R.layout.layout_foot_view_48, null);
		// The footer is added before setAdapter, which older platform versions require; its row
		// takes position items.size(), which onItemClick filters out.
		listView.addFooterView(footerView);
		adapter = new DiscoverAdapter(this,items, R.layout.discover_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initTitleBar(){
        MyTitlebarView titleBarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titleBarView.setTitle(getString(R.string.tab3));
        titleBarView.hideLeftButton();
	}

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Index 2 is the tasks row with id 1; its badge mirrors the static
    	// MainTabActivity.isActionVerified flag, which onVerifyActionStateResp may change.
    	DiscoverItem item3  = items.get(2);
        item3.setShowCricle(MainTabActivity.isActionVerified);
        items.set(2, item3);
        adapter.notifyDataSetChanged();
        // A getFenberixId() of 0 skips both the verify request and the unread recount.
        if(userManager.getFenberixId()!=0){
        	requestVerifyState();
        	// Calls the observer's onChange directly so it runs now, without waiting for a change
        	// on the message list URI.
        	contentObserver.onChange(true);
        }
    }
    @Override
    protected void onPause() {
    	super.onPause();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The bounds check filters out the footer, whose position equals items.size(), e.g. 4 with
		// four rows.
		if (items != null && items.size() > position) {
			// Switches on the item id, not the position, so moving a row keeps its click target
			// but shifts the index-based badge updates.
			switch (items.get(position).getId()) {
			case 0:
				// Navigation and tracking happen only when checkLoginState() returns false.
				if(!YayaApplication.checkLoginState()){
					Intent yayaLineIntent = new Intent(this,YayaLineMomentsActivity.class);
					startActivity(yayaLineIntent);
					EventTracker2.trackEvent(this, EventTracker2.eventKey67);
					// Each click is logged to both trackers under the same key.
					EventTracker.trackEvent(this, EventTracker2.eventKey67);
					// Posting a CircleDynamicMsg with all fields null makes onCircleDynamicMsg
					// clear the notifier icon and nickname on row 0, since its Fenberix id is
					// null.
					EventBus.getDefault().post(new CircleDynamicMsg(null, null, null));
				}
				break;
			case 1:
				if(!YayaApplication.checkLoginState()){
					Intent yayaLineIntent = new Intent(this,QuestCenterActivity.class);
					startActivity(yayaLineIntent);
					EventTracker2.trackEvent(this, EventTracker2.eventKey81);
					EventTracker.trackEvent(this, EventTracker2.eventKey81);
				}
				break;
			case 4:
				if(!YayaApplication.checkLoginState()){
					Intent inteViewPicIntent = new Intent(this,MallActivity.class);
					startActivity(inteViewPicIntent);
					EventTracker2.trackEvent(this, EventTracker2.eventKey201); 
					EventTracker.trackEvent(this, EventTracker2.eventKey201);
				}
				break;
			case 5:
				if(!YayaApplication.checkLoginState()){
					Intent meMsgIntent = new Intent(this,MessageActivity.class);
					startActivity(meMsgIntent);
					EventTracker2.trackEvent(this, EventTracker2.eventKey93); 
					EventTracker.trackEvent(this, EventTracker2.eventKey93);
				}
				break;
			}
		}
	}
	
    /**
     * List position and id differ (the second row has id 5), so a new row needs both a place in
     * this order and a matching case in onItemClick.
     */
    private void initItems() {
    	DiscoverItem item = null;
		item = new DiscoverItem();
		item.setId(0);
		item.setTitle(getString(R.string.yaya_activity));
		item.setIcon(R.drawable.yaya_activity);
		// The blank and divider flags drive the view_blank and divider_line visibility in
		// bindView.
		item.setShowBlank(true);
		item.setShowDivide(true);
		// Null extras leave the notifier fields unset, so bindView hides the notifier icon for
		// this row.
		if(notifyIcon!=null){
			item.setNotifyIcon(notifyIcon);
		}
		if(notifyNickName!=null){
			item.setNotifyNickName(notifyNickName);
		}
		items.add(item);
		
		// 消息盒子
		item = new DiscoverItem();
		item.setTitle(getString(R.string.message_page));
		item.setIcon(R.drawable.my_message);
		item.setShowBlank(false);
		item.setShowDivide(false);
		item.setShowCricle(hasUnreadMsg);
		item.setId(5);
		items.add(item);
		
		// 积分任务
		item = new DiscoverItem();
		item.setTitle(getString(R.string.get_integral));
		item.setSummary(getString(R.string.get_integral_tip));
		item.setIcon(R.drawable.points);
		item.setShowCricle(MainTabActivity.isActionVerified);
		item.setShowBlank(true);
		item.setShowDivide(true);
		item.setId(1);
		items.add(item);

        // 兑换积分
		item = new DiscoverItem();
		item.setTitle(getString(R.string.integral_mall));
		item.setIcon(R.drawable.novice_icon);
		item.setShowCricle(false);
		item.setShowBlank(false);
		item.setShowDivide(false);//结尾不显示分割线
		item.setId(4);
		items.add(item);

	}
    
	/**
	 * Binds one DiscoverItem per row and sets every optional view on each call, so a row view that
	 * is bound again shows no state left from an earlier item.
	 */
	private class DiscoverAdapter extends ViewHolderAdapter<DiscoverItem>{

		public DiscoverAdapter(Context context, List<DiscoverItem> data,
				int layoutId) {
			super(context, data, layoutId);
		}

		@Override
		public void bindView(ViewHolder vh, DiscoverItem item, int position) {
			TextView textView = (TextView)vh.findView(R.id.tv_title);
			textView.setText(item.getTitle());
			TextView summaryTextView = (TextView)vh.findView(R.id.tv_subtitle);
			ImageView cricleImageView=(ImageView)vh.findView(R.id.iv_red_cricle);
			// The summary is cleared and hidden first, so a reused row does not keep another row's
			// text.
			summaryTextView.setVisibility(View.GONE);
			summaryTextView.setText("");
			ImageView imageView = (ImageView)vh.findView(R.id.iv_icon);
			imageView.setImageResource(item.getIcon());
			ImageView notifyIconImageView = (ImageView)vh.findView(R.id.iv_notify_icon);
			notifyIconImageView.setImageResource(R.drawable.default_group_icon);
			// The summary shows only together with the red dot and only when non-blank, e.g. the
			// tasks row shows its tip while the verified flag is true.
			if(item.getShowCricle()){
				cricleImageView.setVisibility(View.VISIBLE);
				if (TextUtil.isNotBlank(item.getSummary())) {
					summaryTextView.setText(item.getSummary());
					summaryTextView.setVisibility(View.VISIBLE);
				}
			}else {
				cricleImageView.setVisibility(View.GONE);
			}
            View view=vh.findView(R.id.divider_line);
            if(item.isShowDivide()){
            	view.setVisibility(View.VISIBLE);
            }else{
            	view.setVisibility(View.GONE);
            }
            View viewBlank=vh.findView(R.id.view_blank);
            if(item.isShowBlank()){
            	viewBlank.setVisibility(View.VISIBLE);
            }else{
            	viewBlank.setVisibility(View.GONE);
            }
                    
		    // A notifier icon forces the red dot on even when getShowCricle() is false, so row 0
		    // shows a dot while a notifier is set.
		    if (TextUtil.isNotBlank(item.getNotifyIcon())) {
		    	cricleImageView.setVisibility(View.VISIBLE);
				notifyIconImageView.setVisibility(View.VISIBLE);
				if(item.getNotifyIcon().contains("drawable://")){
					ImageLoader.getInstance()
					                     .displayImage(item.getNotifyIcon(),notifyIconImageView,
							             DisplayOptionsFactory.headOptions());
				} else {
					ImageLoaderUtil.displayImageWithOptions(item.getNotifyIcon(), notifyIconImageView, DisplayOptionsFactory.headOptions());
				}
				
			}else{
				notifyIconImageView.setVisibility(View.GONE);
			}
		}
    }
    
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onVerifyActionStateResp(VerifyActionStateResp resp) {
		Log.a("Discover", "resp:"+resp);
		// Only a successful result with a non-empty state list updates the flag; a first entry of
		// "1" sets it, and any other string clears it.
		if (GuildVoiceUtil.isResultOk(resp.getResult())) {
			if(resp.getActionState() != null && resp.getActionState().size() > 0){
				try {
					String isQualified = resp.getActionState().get(0);
					DiscoverItem item  = items.get(2);
					// Writes the shared static flag, so the next onResume here and later item
					// builds read the same value.
					MainTabActivity.isActionVerified = isQualified.equals("1");
					item.setShowCricle(MainTabActivity.isActionVerified);
					items.set(2, item);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				
			}
		}
	}
	
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onCircleDynamicMsg(CircleDynamicMsg msg) {
       if (msg!=null){
            // Row 0 carries the notifier; a message with a Fenberix id sets its icon and nickname,
            // and one without clears both.
            DiscoverItem item = items.get(0);
            if(msg.getFenberixId()!=null){
            	if(TextUtil.isNotBlank(msg.getIconUrl())){
					item.setNotifyIcon(msg.getIconUrl());
				}else{
					// A blank icon URL falls back to a fixed drawable URI, which bindView then
					// sends to ImageLoader.
					item.setNotifyIcon("drawable://2130837919");
				}
                item.setNotifyNickName(msg.getNickname());
            }else{
				item.setNotifyIcon(null);
				item.setNotifyNickName(null);
			}
            items.set(0, item);
            adapter.notifyDataSetChanged();
		}
	}

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        // Type 38 resets the badges: it clears row 0's notifier and row 1's unread dot, and
        // re-derives row 2 from MainTabActivity.isActionVerified.
        if(msg.getType() == 38){
			DiscoverItem item = items.get(0);
			item.setNotifyIcon(null);
			item.setNotifyNickName(null);
			items.set(0, item);
			DiscoverItem item2 = items.get(1);
			hasUnreadMsg=false;
			item2.setShowCricle(hasUnreadMsg);
			items.set(1, item2);
			DiscoverItem item3  = items.get(2);
			item3.setShowCricle(MainTabActivity.isActionVerified);
			items.set(2, item3);
        	adapter.notifyDataSetChanged();
        }
    }
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events other than ACTION_UP are consumed, and only ACTION_UP reaches super, so
		// the default back handling runs once, on release.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_UP){
				return  super.dispatchKeyEvent(event);
			}else{
				return true;
			}
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
