/*
 * Shows the signed-in account's conversation list from the message-list content provider and lets
 * the user open, delete or replay gifts from its rows. A CursorLoader with id 0 queries the rows,
 * and MessageCursorViewBinder fills each list item according to the row's type. Auth results,
 * type-38 event messages and every resume restart that loader. A tap on a row opens a screen
 * chosen by the row's type, and the swipe menu deletes by type. A gift replay click sets
 * selectedGiftId and posts message 10 to giftHandler, which downloads any missing files and then
 * posts message 17 to play either a zip animation or a preset animation. secretaryHandler fills a
 * pinned secretary entry, shown either as the list header or as a standalone block.
 */
package com.pelrarex.livetver.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.lib.gift.RevGifQueue;
import com.pelrarex.live.sdk.lib.http.download.FileDownloadThread;
import com.pelrarex.live.sdk.lib.listener.OnDownloadListener;
import com.pelrarex.live.sdk.lib.utils.FileUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.event.CancelNotificationEvent;
import com.pelrarex.livetver.event.SecretaryEvent;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.im.SystemMessageActivity;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DeviceUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.GiftAnimWeight;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuBuilder;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuCreator;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuItem;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuListView;
import com.pelrarex.livetver.view.widget.anipng.AnimationListener;
import com.pelrarex.livetver.view.widget.anipng.BigGiftView;
import com.pelrarex.livetver.view.widget.anipng.zip.ResourceExtractor;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that serves as its own loader callback and its own item click and long-click listener,
 * so all list wiring leads back to the methods in this class.
 */
public class MessageActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private AppPreferences accountManager;
	private static final String TAG = MessageActivity.class.getSimpleName();
	private SwipeMenuListView listView;
	private SimpleCursorAdapter adapter;
	private TextView emptyView;
	private LoadingDialog2 loadingDialog2;
	private RelativeLayout giftLayout;
	/**
	 * Incremented just before each download thread starts and decremented in that thread's finish
	 * callback. A new zip download is only started while this is at most 3.
	 */
	private int pendingDownloads = 0;// 正在下载的礼物数
	/**
	 * Set first thing in onDestroy so that giftHandler ignores messages posted later by download
	 * callbacks and no longer touches views or the dialog.
	 */
	private boolean activityDestroyed = false;
	private GiftAnimWeight giftAnimView;
	private BigGiftView bigGiftView;

	/**
	 * Holds the gift count, not a gift id. GiftPlayClickListener sets it and playGiftAnimation
	 * compares it against giftNumbers entries 4 to 7.
	 */
	private int selectedGiftId = 0;// 当前播放的礼物数量
	/**
	 * Both this flag and isGiftAnimEnabled must be true before a gift's cartoon URL is kept. This
	 * flag alone also decides whether the preset animation runs.
	 */
	private boolean isLiveGiftEnabled = false;// 设备是否允许礼物开关
	private boolean isGiftAnimEnabled = false;// 机型是否允许礼物动画
	/**
	 * Read from a resource array. Index 4 maps to animation model 11 in playGiftAnimation, 5 to
	 * 12, 6 to 13 and 7 to 14, so the array needs at least eight entries.
	 */
	private int[] giftNumbers;// 礼物数量配置，下标4~7为带特效的数量

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		loadCursor(loader, (Cursor) data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of steps matters. giftNumbers is loaded before the adapter can bind rows.
		// initHeaderViews must run before addHeaderView, because headerView is null until then.
		// The header is added before initListView calls setAdapter, which older ListView versions
		// require.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_fragment);
		EventBus.getDefault().register(this);// 注册
		accountManager = new AppPreferences(this);
		giftNumbers = getResources().getIntArray(R.array.gift_num);
		initTitleBar();

		loadingDialog2 = new LoadingDialog2(this);
		isLiveGiftEnabled = DeviceUtil.isHighEndDevice(MessageActivity.this);// 设备动画特效是否可用
		isGiftAnimEnabled = DeviceUtil.isModelAllowed();// 机型是否允许动画特效


		listView = (SwipeMenuListView) findViewById(R.id.swipelist);
		emptyView = (TextView) findViewById(R.id.empty);
		initHeaderViews();
		// The header takes list position 0. For that reason onItemClick treats position 0 as the
		// secretary conversation, and the menu handler adds the header count back when it reads a
		// row.
		listView.addHeaderView(headerView);
		listView.setEmptyView(emptyView);
		listView.setMenuCreator(new MessageMenuCreator());
		initListView();
		initGiftViews();
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		// Opening this screen posts an event asking listeners to cancel the message notification.
		EventBus.getDefault().post(new CancelNotificationEvent());
	}

	private void initTitleBar() {
		MyTitlebarView mTabTitleView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		mTabTitleView.setTitle(getString(R.string.message_title));
		mTabTitleView.setLeftIcon(R.drawable.btn_back_n);
		mTabTitleView
				.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
					@Override
					public void onLeftClick(View v) {
						// The back icon only finishes the activity.
						finish();
					}
				});
	}

	private void initListView() {
		// Each cursor column is paired with the view id at the same index, for example
		// "unread_count" with R.id.tv_msg_count. MessageCursorViewBinder decides the actual
		// content of every one of these views.
		adapter = new SimpleCursorAdapter(this,
				R.layout.message_list_item_1,
				null,
				new String[] { "iconurl", "userid", "nickname", "type",
						"lasttime", "lastmsg", "unread_count", "greet" },
				new int[] { R.id.icon, R.id.userid, R.id.nickname,
						R.id.msg_type, R.id.mtime, R.id.message,
						R.id.tv_msg_count, R.id.show_anima }, 0);// 创建SimpleCursorAdapter适配器，并通过ViewBinder将查询获得的cursor的数据一一对应到列表项目中

		adapter.setViewBinder(new MessageCursorViewBinder());
		listView.setAdapter(adapter);// 为Listview添加列表项目适配器
		listView.setDivider(this.getResources().getDrawable (R.drawable.chat_list_divide));
		listView.setDividerHeight(2);
		listView.setOnMenuItemClickListener(new MessageMenuItemClickHandler());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Loader id 0 is the one that onAuthResp, onEventMsg and onResume restart, and
		// onCreateLoader ignores the id.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAuthResp(AuthResp resp) {
		// Acts only on the success code. It stores the new account id first, because
		// onCreateLoader reads it for the "yunvaid" selection argument, and then restarts the
		// loader so the list is requeried for that account.
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			accountManager.setFenberixId(resp.getFenberixId());
			getSupportLoaderManager().restartLoader(0, null, this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsg(EventMsg eventMsg) {
		if (eventMsg.getType().equals(38)) {
			// An EventMsg of type 38 only triggers a requery of the conversation list. Every other
			// type is ignored.
			getSupportLoaderManager().restartLoader(0, null, this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already registers, so this registers only when the activity is not currently
		// registered with the EventBus.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);//注册
		}
		lastResumeTime = System.currentTimeMillis();
		// Requeries on every resume so that unread counts and last messages changed on other
		// screens show up when the user returns.
		getSupportLoaderManager().restartLoader(0, null, this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The flag is set and both handlers' queued messages are removed before super.onDestroy,
		// so that no handler message touches views of the destroyed activity.
		activityDestroyed = true;
		giftHandler.removeCallbacksAndMessages(null);
		secretaryHandler.removeCallbacksAndMessages(null);
		loadingDialog2.dismiss();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private QueryItemInfo findGiftById(int giftid) {
		// Does a linear scan of the gift list held in ProtocolFactory and returns the first entry
		// whose id matches. It returns null when the list is null, empty or has no match.
		if (ProtocolFactory.queryItems != null&& ProtocolFactory.queryItems.size() > 0) {
			for (QueryItemInfo queryItemInfo : ProtocolFactory.queryItems) {
				if (queryItemInfo.getId().equals(giftid)) {
					return queryItemInfo;
				}
			}
		}
		return null;
	}
	private LinearLayout headerLayout;
	private TextView headerMessageView;
	private TextView headerTimeView;
	private TextView headerCountView;
	private View headerView;
	private SecretaryEvent secretaryEvent;
	private ImageView headerIcon;
	private TextView headerNickname;
	private LinearLayout secretaryLayout;
	private ImageView secretaryIcon ;
	private TextView secretaryNickname ;
	private TextView secretaryMessage ;
	private TextView secretaryTime ;
	private TextView secretaryCount ;
	/**
	 * Stored on every resume and not read anywhere in this class.
	 */
	private long lastResumeTime=0;
	private void initHeaderViews() {
		// The header is inflated without a parent, so its views are reached only through
		// headerView.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.message_list_header, null);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.id_front);
		headerLayout.setVisibility(View.GONE);
		headerIcon = (ImageView) headerView.findViewById(R.id.icon);
		headerNickname = (TextView) headerView
				.findViewById(R.id.nickname);
		headerMessageView = (TextView) headerView.findViewById(R.id.message);
		headerTimeView = (TextView) headerView.findViewById(R.id.mtime);
		headerCountView = (TextView) headerView.findViewById(R.id.tv_msg_count);

		// These lookups search the activity's own layout. They run before the header is added and
		// before the adapter has rows, so the shared ids (icon, nickname, message and so on) can
		// only resolve to the standalone secretary block in message_fragment.
		secretaryLayout = (LinearLayout)findViewById(R.id.id_front);
		secretaryLayout.setVisibility(View.GONE);
		secretaryIcon = (ImageView) findViewById(R.id.icon);
		secretaryNickname = (TextView) findViewById(R.id.nickname);
		 secretaryMessage = (TextView) findViewById(R.id.message);
		 secretaryTime = (TextView) findViewById(R.id.mtime);
		 secretaryCount = (TextView) findViewById(R.id.tv_msg_count);
		secretaryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// secretaryEvent is only set by secretaryHandler. Until that handler has received
				// an event, a click here does nothing.
				if(secretaryEvent != null){
					Intent intent = new Intent(MessageActivity.this, UserChatActivity.class);
					intent.putExtra("USER_ID", secretaryEvent.getFenberixId());
					intent.putExtra("NICKNAME", secretaryEvent.getNickname());
					intent.putExtra("ICONURL", secretaryEvent.getIconUrl());
					startActivity(intent);
				}
			}
		});

	}

	private void initGiftViews() {
		// giftAnimView is created in code and added to giftLayout. Both animation listeners show
		// giftLayout and set the global running flag on start, then clear the flag and hide
		// giftLayout on end.
		giftLayout = (RelativeLayout) findViewById(R.id.live_sdk_layout_parent);
		giftAnimView = new GiftAnimWeight(this);
		giftAnimView.setListener(new GiftAnimWeight.GiftAnimListener() {

			@Override
			public void GiftAnimStart() {
				giftLayout.setVisibility(View.VISIBLE);
				LiveConstants.IS_GIFT_ANIM_ISRUNNING = true;
			}

			@Override
			public void GiftAnimEnd() {
				LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
				giftLayout.setVisibility(View.INVISIBLE);
			}
		});

		giftLayout.addView(giftAnimView);
		bigGiftView = (BigGiftView) findViewById(R.id.bigGiftView);
		bigGiftView.setListener(new AnimationListener() {

			@Override
			public void onStart() {
				giftLayout.setVisibility(View.VISIBLE);
				LiveConstants.IS_GIFT_ANIM_ISRUNNING = true;
			}

			@Override
			public void onEnd() {
				LiveConstants.IS_GIFT_ANIM_ISRUNNING = false;
				giftLayout.setVisibility(View.INVISIBLE);
			}
		});

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		final int baseWidth = 480;
		final int baseHeight = 480;
		float scale =0;
		if (width >= height) {
			// The scale takes the longer screen side, halves it with integer division and divides
			// by 480. For example, a 1080x1920 portrait screen gives 1920/2 = 960, and 960/480f =
			// 2.0, so bigGiftView becomes a 960x960 px square.
			scale = width / 2 / 480f;
		} else {
			scale = height / 2/ 480f;
		}

		bigGiftView.getLayoutParams().width = (int) (baseWidth
				* scale);
		bigGiftView.getLayoutParams().height = (int) (baseHeight
				* scale);
		bigGiftView.invalidate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header. The main query excludes userid 10000, so this separate query
		// for userid 10000 on the current account is the only way to open that conversation from
		// the list.
		if (position == 0) {
			Cursor singleCursor = null;
			try {
				singleCursor = getContentResolver().query(
						MessageListUri.CONTENT_URI,
						new String[] { "yunvaid", "userid", "nickname",
								"iconurl", "subjectid" },
						"yunvaid=? and userid=?",
						new String[] {
								String.valueOf(accountManager.getFenberixId()),
								String.valueOf(10000) },
						null);
				// When no such row exists, nothing happens. Any exception is printed, and the
				// finally block always closes the cursor.
				if (singleCursor.moveToFirst()) {
					Intent intent = new Intent(this,
							UserChatActivity.class);
					intent.putExtra("USER_ID", singleCursor
							.getLong(singleCursor.getColumnIndex("userid")));// USERID 要与查询的数据库中的userid的名字一致，通过cursor获取
					intent.putExtra("NICKNAME", singleCursor
							.getString(singleCursor.getColumnIndex("nickname")));
					intent.putExtra("ICONURL", singleCursor
							.getString(singleCursor.getColumnIndex("iconurl")));
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (singleCursor != null) {
					singleCursor.close();
				}
			}
		} else {
			// With a header present, getItemAtPosition goes through the header-wrapping adapter,
			// so the raw position returns the cursor already moved to the tapped row.
			Cursor cursor = (Cursor) listView.getItemAtPosition(position);
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			long userid = cursor.getLong(cursor.getColumnIndex("userid"));
			String nickname = cursor.getString(cursor
					.getColumnIndex("nickname"));
			String iconurl = cursor
					.getString(cursor.getColumnIndex("iconurl"));
			long subjectid = cursor.getLong(cursor.getColumnIndex("subjectid"));
			Log.a(TAG, "type:" + type);
			// Types 9 and 13 open a chat. Types 11, 23, 24, 25, 31 and 32 open the user's profile
			// and then mark that type as read for the user. Type 15 opens system messages and 17
			// opens rich messages. Types 21 and 22 open the subject screen with the row's
			// subjectid. Unknown types do nothing.
			switch (type) {
			case 9:
				Intent intent1 = new Intent(MessageActivity.this, UserChatActivity.class);
				intent1.putExtra("USER_ID", userid);
				intent1.putExtra("NICKNAME", nickname);
				intent1.putExtra("ICONURL", iconurl);
				startActivity(intent1);
				Log.b("url----2", "="+iconurl);
				break;
			case 11:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 11);
				break;
			case 13:
				Intent intent = new Intent(this,
						UserChatActivity.class);
				intent.putExtra("USER_ID", userid);
				intent.putExtra("NICKNAME", nickname);
				intent.putExtra("ICONURL", iconurl);
				startActivity(intent);

				break;
			case 15:
				startActivity(new Intent(this, SystemMessageActivity.class));
				break;
			case 17:
				Intent intent4 = new Intent(this, RichMsgActivity.class);
				intent4.putExtra("USER_ID", userid);
				intent4.putExtra("NAME", nickname);
				startActivity(intent4);
				break;
			case 19:// 互动消息 只有一条
				Intent intent2 = new Intent(MessageActivity.this,
						MutualMsgActivity.class);
				startActivity(intent2);
				// Unlike the other cases, this marks the fixed id 9998 as read rather than the
				// row's userid.
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), 9998L,
						19);
				break;
			case 21:
				Intent intent3 = new Intent(MessageActivity.this,
						YayaLineSubjectInfoActivity.class);
				intent3.putExtra("subject_id", subjectid);
				startActivity(intent3);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 21);
				break;
			case 22:
				Log.a(TAG, "album_id=" + userid);
				Intent intent5 = new Intent(MessageActivity.this,
						YayaLineSubjectInfoActivity.class);
				intent5.putExtra("subject_id", subjectid);
				startActivity(intent5);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 22);
				break;
			case 23:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 23);
				break;
			case 24:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 24);
				break;
			case 25:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 25);
				break;
			case 31:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 31);
				break;
			case 32:
				IntentHelper.openUserInfo(this, Long.valueOf(userid), nickname, iconurl, null, null);
				ChatMessageProvider.markAsRead(
						accountManager.getFenberixId(), userid, 32);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Opens the swipe menu at the raw list position. Returning true consumes the long press,
		// so onItemClick does not also fire.
		listView.openMenu(position);
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		try {
			// Selects the current account's rows, excluding types 31, 25, 11, 23, 21, 24, 22 and
			// 17 and the userid 10000 row, newest "lasttime" first. The selection arguments must
			// stay in the same order as the placeholders: account id, then the eight types, then
			// the userid.
			cursorLoader = new CursorLoader(
					this,
					MessageListUri.CONTENT_URI,
					new String[] { "_id", "yunvaid", "userid", "iconurl",
							"nickname", "sex", "lasttime", "greet", "type",
							"lastmsg", "unread_count", "subjectid" },
					"yunvaid =? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=? and userid!=?",
					new String[] {
							String
									.valueOf(accountManager
											.getFenberixId()),
							String.valueOf(31),
							String.valueOf(25),
							String.valueOf(11),
							String.valueOf(23),
							String.valueOf(21),
							String.valueOf(24),
							String.valueOf(22),
							String.valueOf(17),
							String.valueOf(10000) },
					"lasttime desc");
		} catch (Exception e) {
			// When building the loader throws, the method returns null.
			e.printStackTrace();
		}
		return cursorLoader;

	}

	public void loadCursor(Loader<Cursor> loader, Cursor cursor) {

		// swapCursor does not close the old cursor. That cursor stays owned by the loader, which
		// closes it.
		adapter.swapCursor(cursor);

	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Releases the adapter's cursor so the adapter does not use a cursor the loader is about
		// to close.
		adapter.swapCursor(null);

	}

	/**
	 * Returning true tells SimpleCursorAdapter that the view is already bound. Returning false,
	 * for an unlisted view id or after a caught exception, makes the adapter fall back to its
	 * default text or image binding.
	 */
	private class MessageCursorViewBinder implements
			SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			// The row type is read once per bound view and selects the icon, name colour, message
			// source and whether the gift link appears.
			int type = cursor.getInt(cursor
					.getColumnIndex("type"));
			try {
				int id = view.getId();
				switch (id) {
				case R.id.icon: {
					ImageView iv = (ImageView) view;
					String url = cursor.getString(cursor
							.getColumnIndex("iconurl"));
					// System rows (15) and interaction rows (19) use fixed images. Every other
					// type loads its icon URL with the avatar options.
					if (type == 15) {
						iv.setImageResource(R.drawable.system_msg_icon);
					} else if (type == 19) {
						iv.setImageResource(R.mipmap.ic_launcher);
					} else {
						ImageLoaderUtil.displayImageWithOptions(url, iv,
								DisplayOptionsFactory.avatarOptions());
					}
					return true;
				}
				case R.id.nickname: {
					TextView tv = (TextView) view;
					String nickname;
					nickname = cursor.getString(cursor
							.getColumnIndex("nickname"));
					if (type == 15) {
						tv.setText(getResources().getString(R.string.system_msg));
						tv.setTextColor(Color.parseColor("#ff6b6b"));
					} else if (type == 19) {
						tv.setTextColor(Color.parseColor("#ff8a00"));
						tv.setText(nickname + " ");
					} else {
						tv.setTextColor(Color.parseColor("#000000"));
						tv.setText(nickname + " ");
					}
					return true;
				}
				case R.id.userid:
					TextView tv2 = (TextView) view;
					// Shows the numeric user id with an "ID:" prefix, for example "ID:12345".
					tv2.setText("ID:" + cursor.getLong(cursor.getColumnIndex("userid")));
					return true;
				case R.id.id_front:
					LinearLayout linearLayout2 = ((LinearLayout) view);
					linearLayout2
							.setBackgroundResource(R.drawable.list_selector_bg2);
					return true;
				case R.id.msg_type:
					ImageView iv2 = (ImageView) view;
					// Only type 7 shows the group tag. All other types clear the image, which also
					// clears any image left over from a recycled row view.
					switch (type) {
					case 7:
						iv2.setImageResource(R.drawable.group_tag);
						break;
					default:
						iv2.setImageDrawable(null);
					}
					return true;
				case R.id.mtime:
					TextView tv3 = (TextView) view;
					long mtime = cursor.getLong(cursor
							.getColumnIndex("lasttime"));

					tv3.setText((TimeUtil2.formatMessageTime(mtime)));
					return true;
				case R.id.message:
					TextView tv4 = (TextView) view;
					String data = "";
					// For types 15 and 19, the text shown is fetched from the provider each time
					// the row is bound, instead of taken from the row's "lastmsg" column.
					if (type == 15) {
						data = ChatMessageProvider
								.getLastSystemMessage(accountManager.getFenberixId());
					} else if (type == 19) {
						data = ChatMessageProvider
								.getLastMutualMessage(accountManager.getFenberixId());
					} else {
						data = cursor.getString(cursor
								.getColumnIndex("lastmsg"));
					}

					// Non-empty text is converted to a span with emoticon images. Empty or missing
					// text becomes a single space.
					if (StringUtil2.isNotEmpty(data)) {
						SpannableString spannableString = FaceConversionUtil
								.getInstace().getExpressionString(data);
						tv4.setText(spannableString);
					} else {
						tv4.setText(" ");
					}

					return true;
				case R.id.show_anima:
					String giftData = cursor
							.getString(cursor.getColumnIndex("greet"));
					Log.a(TAG, "giftData:" + giftData);
					final TextView showAmimaView = (TextView) view;

					// Hidden first because list item views are reused, so a link shown for an
					// earlier row must not stay visible on this one.
					showAmimaView.setVisibility(View.GONE);
					if (type == 32) {
						try {

							// For type 32, "greet" is expected to hold "giftId|count", with the
							// pipe escaped because split takes a regex. For example, "12|10" gives
							// gift 12 and count 10. Any other number of parts hides the link.
							String[] strings = giftData.split("\\|");
							if (strings.length == 2) {
								int giftId = Integer.valueOf(strings[0]);
								QueryItemInfo item = findGiftById(giftId);
								int giftNum = Integer.valueOf(strings[1]);

								// Clearing the cartoon URL changes the shared QueryItemInfo from
								// ProtocolFactory, so later lookups of this gift also have no
								// cartoon. A null item or null "greet" lands in the
								// NullPointerException branch below and hides the link.
								if (!isLiveGiftEnabled || !isGiftAnimEnabled) {// 阻止礼物动画特效
									item.setCartoonUrl("");
								}

								// The link appears when the gift is known and either has a cartoon
								// or its count matches one of the preset counts at indexes 4 to 7.
								if (item != null&& (TextUtil.isNotBlank(item.getCartoonUrl()) || giftNum == giftNumbers[4] || giftNum == giftNumbers[5]|| giftNum == giftNumbers[6]|| giftNum == giftNumbers[7])) {
									showAmimaView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
									showAmimaView.setText(getResources().getString(R.string.play_back));

									showAmimaView.setVisibility(View.VISIBLE);
									final QueryItemInfo giftInfo = item;
									final int position = giftNum;
									// The listener keeps the count and the gift, so that a later
									// click replays exactly this row's gift.
									showAmimaView.setOnClickListener(new GiftPlayClickListener(position, giftInfo));
								} else {
									showAmimaView.setVisibility(View.GONE);
								}
							}else{
								showAmimaView.setVisibility(View.GONE);
							}

						} catch (NumberFormatException e) {
							showAmimaView.setVisibility(View.GONE);
						}catch (NullPointerException e) {
							showAmimaView.setVisibility(View.GONE);
						}
					}else{
						showAmimaView.setVisibility(View.GONE);
					}
					return true;
				case R.id.tv_msg_count:

					TextView tv1 = (TextView) view;
					int count = cursor.getInt(cursor
							.getColumnIndex("unread_count"));
					//消息未读个数
					if (count > 0 && count < 100) {
						tv1.setVisibility(View.VISIBLE);
						tv1.setText(String.valueOf(count));
					} else if (count >= 100) {
						tv1.setVisibility(View.VISIBLE);
						tv1.setText(String.valueOf("99+"));
					} else {
						tv1.setVisibility(View.GONE);
					}

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	private class GiftPlayClickListener implements View.OnClickListener {
		/**
		 * numberId is the gift count from the row, stored as position and later copied into
		 * selectedGiftId.
		 */
		public GiftPlayClickListener(int numberId, QueryItemInfo info) {
			this.position = numberId;
			this.info = info;
			if (info != null) {
				Log.a(TAG, "info:" + info);
			} else {
				Log.a(TAG, "info:" + null);
			}
		}

		private int position;
		private QueryItemInfo info;
		@Override
		public void onClick(View v) {
			// Does nothing unless RevGifQueue reports its queue open. Otherwise it stores the
			// count for playGiftAnimation and starts the message 10 flow.
			if (RevGifQueue.getIsOpenQueue()) {
				selectedGiftId = position;
				final Message message = Message.obtain();
				message.what = 10;
				message.obj = info;
				giftHandler.sendMessage(message);
			}
		}
	}
	/**
	 * Created without a Looper argument during activity construction, so it handles messages on
	 * the main thread. Download callbacks post here, which moves their results back to the main
	 * thread. Message 10 makes sure files are present, and message 17 plays.
	 */
	private Handler giftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (activityDestroyed) {
				return;
			}
			switch (msg.what) {
			case 10: {
				final QueryItemInfo info = (QueryItemInfo) msg.obj;
				// No gift was found for the row, so the user gets a load-failure toast and nothing
				// plays.
				if (info == null) {
					ToastUtil.show(MessageActivity.this,MessageActivity.this.getString(R.string.tip_load_gift_fail));
					return;
				}

				if (!isLiveGiftEnabled || !isGiftAnimEnabled) {// 阻止礼物动画特效
					info.setCartoonUrl("");
				}

				String chatPicUrl = info.getChatPicUrl();
				String cartoonUrl = info.getCartoonUrl();

				Log.a(TAG, "chatPic:" + chatPicUrl + "---- cartoon:"+ cartoonUrl);
				Bitmap iconBitmap = null;

				// 动画不为空时先下载动画包
				final String downloadPath2 = ServerConfigManager.getInstance().getStorageDir()+ "/live/gift1" + File.separator+ FileUtil.getNewFileNameByUrl(cartoonUrl)+ ".zip";
				// The zip is downloaded only when a cartoon URL exists, at most 3 downloads are
				// pending and the zip has not been extracted yet. Otherwise the flow goes on to
				// the static icon path.
				if ((cartoonUrl != null) && (cartoonUrl.length() > 0)&& pendingDownloads <= 3
						&& ResourceExtractor.needsExtract(downloadPath2)) {
					pendingDownloads++;
					loadingDialog2.showWithMessage(getString(R.string.tip_load_gift), true);
					final FileDownloadThread thread = new FileDownloadThread(
							"2", cartoonUrl,
							downloadPath2, new OnDownloadListener() {
								@Override
								public void onDownloadProgress(String url,
										int total, int current, int percent) {

								}

								@Override
								public void onDownloadFinished(int state,
										String url, String path, int tag) {
									// Both outcomes decrement the counter and re-post message 10.
									// After success, the zip no longer needs extracting, so the
									// re-post goes to the icon path. After failure, the cartoon
									// URL is cleared and the file deleted, so the re-post also
									// goes to the icon path and does not retry the download.
									if (state == 1) {// 成功（返回1）
										ResourceExtractor
												.extractZip(path);
										pendingDownloads--;

										Log.a(TAG, "礼物icon下载成功："
												+ path);
									} else {
										pendingDownloads--;

										info.setCartoonUrl("");
										Log.a(TAG, "礼物icon下载失败：" + path);
										FileUtil.deleteDownloadFile(path);
									}

									Message message = giftHandler.obtainMessage();
									message.what = 10;
									message.obj = info;
									giftHandler.sendMessage(message);
								}
							}, 0);
					thread.start();

				}else {
					// The icon file uses the same directory as the zip but the bare derived name,
					// without an extension.
					String downloadPath1 = ServerConfigManager.getInstance().getStorageDir()+ "/live/gift1" + File.separator
									+ FileUtil.getNewFileNameByUrl(chatPicUrl);
					try {
						loadingDialog2.showWithMessage(getString(R.string.tip_load_gift), true);
						iconBitmap = BitmapFactory.decodeFile(downloadPath1);
					} catch (Exception e) {
						Log.b(TAG, "iconBitmap"+ e.getStackTrace().toString());
					}
					// When the icon file cannot be decoded and a URL exists, the icon is
					// downloaded. Message 17 is posted when the download finishes, whatever its
					// state, so case 17 may decode a null bitmap.
					if (iconBitmap == null && chatPicUrl != null&& chatPicUrl.length() > 0) {
						pendingDownloads++;
						final FileDownloadThread thread = new FileDownloadThread("1", chatPicUrl,downloadPath1, new OnDownloadListener() {

									@Override
									public void onDownloadProgress(String url,
											int total, int current,	int percent) {

									}

									@Override
									public void onDownloadFinished(int state,
											String url, String path, int tag) {
										pendingDownloads--;

										Message message = giftHandler.obtainMessage();
										message.what = 17;
										message.obj = info;
										giftHandler.sendMessage(message);

									}
								}, 0);
						thread.start();
					}else if(iconBitmap != null ){
						//图片本身就存在
						Message message = giftHandler.obtainMessage();
						message.what = 17;
						message.obj = info;
						giftHandler.sendMessage(message);
					} else {
						// There is neither a local icon nor an icon URL, so the loading dialog is
						// just closed.
						loadingDialog2.dismiss();
					}
				}
				break;
			}
			case 17: {
				QueryItemInfo giftInfo = (QueryItemInfo) msg.obj;
				// Always closes the loading dialog that message 10 opened, before choosing an
				// animation.
				loadingDialog2.dismiss();
				Log.a(TAG, "giftInfo:" + giftInfo);
				Bitmap iconBitmap = null;

				String cartoonUrl1 = giftInfo.getCartoonUrl();
				String chatPicUrl1 = giftInfo.getChatPicUrl();
				String downloadPath3 = ServerConfigManager.getInstance()
						.getStorageDir()
						+ "/live/gift1"
						+ File.separator
						+ FileUtil.getNewFileNameByUrl(chatPicUrl1);
				try {
					iconBitmap = BitmapFactory.decodeFile(downloadPath3);
				} catch (Exception e) {
					Log.b(TAG, "iconBitmap" + e.getStackTrace().toString());
				}


				// A remaining cartoon URL plays the extracted zip. Without one, a preset animation
				// plays only on a device that passes isLiveGiftEnabled.
				if ((cartoonUrl1 != null) && (cartoonUrl1.length() > 0)) {

					String downloadPath4 = ServerConfigManager.getInstance().getStorageDir() + "/live/gift1" + File.separator+ FileUtil.getNewFileNameByUrl(cartoonUrl1) + ".zip";
					bigGiftView.playAnimation(downloadPath4);
				} else {
					if (isLiveGiftEnabled) {
						Log.a(TAG, "1");
						playGiftAnimation(giftInfo, iconBitmap);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Handles only message 4, whose object is a SecretaryEvent. Other message codes are ignored.
	 */
	private Handler secretaryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				secretaryEvent = (SecretaryEvent) msg.obj;
				if (secretaryEvent != null) {
					// adapter.getCount counts cursor rows without the header. With 2 or more rows
					// the entry is shown in the list header. With 0 or 1 row, the standalone block
					// is shown instead.
					if (adapter != null && adapter.getCount() != 1
							&& adapter.getCount() != 0) {
						// 列表有数据时在列表头部显示
						secretaryLayout.setVisibility(View.GONE);
						headerLayout.setVisibility(View.VISIBLE);
						ImageLoaderUtil.displayImage(secretaryEvent.getIconUrl(), headerIcon,
								DisplayOptionsFactory.headerAvatarOptions());
						headerNickname.setText(secretaryEvent.getNickname());
						String lastMsg = secretaryEvent.getLastMsg();
						if (StringUtil2.isNotEmpty(lastMsg)) {
							SpannableString spannableString = FaceConversionUtil
									.getInstace().getExpressionString(lastMsg);
							headerMessageView.setText(spannableString);
						} else {
							headerMessageView.setText(" ");
						}
						headerTimeView.setText(TimeUtil2.formatMessageTime(secretaryEvent.getMtime().longValue()));
						Long count = secretaryEvent.getCount();
						// Any positive count is shown in full. This badge has no "99+" cap, unlike
						// the list rows.
						if (count > 0L) {
							headerCountView.setText(String.valueOf(count));
							headerCountView.setVisibility(View.VISIBLE);
						} else {
							headerCountView.setVisibility(View.GONE);
						}
						// With the header in use, the empty view gets the no-message icon and
						// text. The standalone branch blanks them so they do not show alongside
						// the secretary block.
						Drawable drawable = getResources().getDrawable(R.drawable.no_msg_icon);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						emptyView.setCompoundDrawables(null, drawable, null, null);
						emptyView.setText(getString(R.string.no_message_data));
					} else {
						headerLayout.setVisibility(View.GONE);
						secretaryLayout.setVisibility(View.VISIBLE);
						emptyView.setCompoundDrawables(null, null, null, null);
						emptyView.setText(" ");
						ImageLoaderUtil.displayImage(secretaryEvent.getIconUrl(), secretaryIcon,
								DisplayOptionsFactory.headerAvatarOptions());
						secretaryNickname.setText(secretaryEvent.getNickname());
						String lastMsg = secretaryEvent.getLastMsg();
						if (StringUtil2.isNotEmpty(lastMsg)) {
							SpannableString spannableString = FaceConversionUtil
									.getInstace().getExpressionString(lastMsg);
							secretaryMessage.setText(spannableString);
						} else {
							secretaryMessage.setText(" ");
						}
						secretaryTime.setText(TimeUtil2.formatMessageTime(secretaryEvent.getMtime().longValue()));
						Long count = secretaryEvent.getCount();
						if (count > 0L) {
							secretaryCount.setText(String.valueOf(count));
							secretaryCount.setVisibility(View.VISIBLE);
						} else {
							secretaryCount.setVisibility(View.GONE);
						}
					}
				} else {
					// A null event hides both the header entry and the standalone block.
					headerLayout.setVisibility(View.GONE);
					secretaryLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 播放预设礼物特效
	 *
	 * @return 数量不在特效礼物范围内时返回true，否则返回false
	 */
	public boolean playGiftAnimation(QueryItemInfo info, Bitmap iconBitmap) {
		Log.a(TAG, "2");
		// Reads the count stored by the last GiftPlayClickListener click, not a value from info.
		int currentNumber = selectedGiftId;
		if ((currentNumber != giftNumbers[4]) && (currentNumber != giftNumbers[5])&& (currentNumber != giftNumbers[6])&& (currentNumber != giftNumbers[7])) {
			Log.a(TAG, "3");
			return true;
		}

		int type = -1;
		// Keeps the last index from 4 upward whose value equals the count. For example, when the
		// count equals giftNumbers[5], type is 5, which plays model 12 with delay 20. A match only
		// at an index above 7 falls to default, so nothing plays but the method still returns
		// false.
		for (int i =4; i<giftNumbers.length; i++) {
			if (currentNumber == giftNumbers[i]) {
				type = i;
			}

		}

		// All four cases use a 500 duration. They differ only in animation model (11 to 14) and
		// delay (5, 20, 40, 30).
		switch (type) {
			case 4:
				giftAnimView.selectAnimModel(11);
				giftAnimView.setGiftBitmap(iconBitmap);
				giftAnimView.setAnimDuration(500);
				giftAnimView.setAnimDelayed(5);
				giftAnimView.startAnim();
				Log.a(TAG, "3333");
				break;
			case 5:
				giftAnimView.selectAnimModel(12);
				giftAnimView.setGiftBitmap(iconBitmap);
				giftAnimView.setAnimDuration(500);
				giftAnimView.setAnimDelayed(20);
				giftAnimView.startAnim();
				break;
			case 6:
				giftAnimView
						.selectAnimModel(13);
				giftAnimView.setGiftBitmap(iconBitmap);
				giftAnimView.setAnimDuration(500);
				giftAnimView.setAnimDelayed(40);
				giftAnimView.startAnim();
				break;
			case 7:
				giftAnimView.selectAnimModel(14);
				giftAnimView.setGiftBitmap(iconBitmap);
				giftAnimView.setAnimDuration(500);
				giftAnimView.setAnimDelayed(30);
				giftAnimView.startAnim();
				break;
			default:
				break;
		}
		Log.a(TAG, "4");
		return false;
	}

	private class MessageMenuCreator implements SwipeMenuCreator {

		@Override
		public void create(SwipeMenuBuilder menu) {
			// Adds one red delete item, 90 dp wide, to every row's swipe menu.
			SwipeMenuItem openItem = new SwipeMenuItem(
					getApplicationContext());
			openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			openItem.setWidth(DensityUtil.dpToPx(
					MessageActivity.this, 90));
			openItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(openItem);

		}
	}

	private class MessageMenuItemClickHandler implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenuBuilder menu,
				int index) {
			// Adds the header count to the menu position before reading the cursor, so the
			// position passed here is treated as counting data rows only.
			Cursor cursor = (Cursor) listView.getItemAtPosition(position + listView.getHeaderViewsCount());
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			Long userid = cursor.getLong(cursor.getColumnIndex("userid"));
			// Removes the message content that belongs to the row's type. Type 19 also removes the
			// account's list entries of types 25, 11, 23, 21, 24, 22 and 31, because those are
			// grouped under the interaction entry.
			switch (type) {
				case 7:
					ChatMessageProvider.deleteGroupMessages(accountManager.getFenberixId(), userid.longValue());
					break;
				case 9:
					ChatMessageProvider.deleteChatMessages(accountManager.getFenberixId(), userid.longValue(), 0);
					break;
				case 15:
					ChatMessageProvider.deleteSystemMessages(accountManager.getFenberixId());
					break;
				case 17:
					ChatMessageProvider.deleteRichMessages(accountManager.getFenberixId(), userid.longValue());
					break;
				case 19:
					getContentResolver()
							.delete(MessageListUri.CONTENT_URI,
									"yunvaid =? and (type=? or type=? or type=? or type=? or type=? or type=? or type=?)",
									new String[] {
											String.valueOf(accountManager.getFenberixId()),
											String.valueOf(25),
											String.valueOf(11),
											String.valueOf(23),
											String.valueOf(21),
											String.valueOf(24),
											String.valueOf(22),
											String.valueOf(31) });// 当删除互动项时，需要删除互动项下面的其他类型目录项
					break;
				case 20:
					ChatMessageProvider.deleteChatMessages(accountManager.getFenberixId(), userid.longValue(), 1);
					break;
				default:
					break;
			}

			// Runs after the switch for every type, including unknown ones, so the conversation
			// row is always removed.
			ChatMessageProvider.deleteConversation(accountManager.getFenberixId(), userid.longValue(), type);
			return false;
		}
	}
}
