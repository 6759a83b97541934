/*
 * Shows a live room's chat as a RecyclerView list and fills it from EventBus events: room text,
 * gifts, seat changes, entrances, games, mutes and rank pushes each become a ChatBean passed to
 * addChatMessage. addChatMessage either appends straight to ChatListAdapter or, while the gift
 * menu dialog is open and fewer than 20 rows are waiting, parks beans in pendingBeans and lets
 * refreshHandler flush them a second later. Other events, such as history replies and wealth
 * upgrades, add no rows and only refresh the adapter's per-user cache through cacheBean. The
 * fragment expects to be built with newInstance, so that onCreate finds roomId and roomType in its
 * arguments. It registers with EventBus in onCreate and unregisters in onDestroy, where it also
 * drops any queued handler work.
 */
package com.pelrarex.livetver.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.GetGiftInfoEvent;
import com.pelrarex.live.sdk.event.UpgradeWealthLevelNotifyMsg;
import com.pelrarex.live.sdk.lib.dialog.GiftMainMenuDialog;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.model.ComeCarBaseNotify;
import com.pelrarex.live.sdk.lib.model.LittleGamePushMsg;
import com.pelrarex.live.sdk.lib.model.LoginRoomUserNotify;
import com.pelrarex.live.sdk.lib.model.LuckyGiftMoreNotifyMsg;
import com.pelrarex.live.sdk.lib.model.LuckyGiftNotifyMsg;
import com.pelrarex.live.sdk.lib.model.RoomMessageNotify;
import com.pelrarex.live.sdk.lib.model.RoomUserDayRankMsg;
import com.pelrarex.live.sdk.lib.model.SpecialGiftNotifyMsg;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.live.sdk.logic.listener.event.UserCarNotifyEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiftNotifyToListEvent;
import com.pelrarex.live.sdk.logic.listener.event.UserGiveGiftNotifyEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.SnapChatEvent;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.request.RoomHistoryMessageReq;
import com.pelrarex.livetver.network.http.response.HistoryChatMsg;
import com.pelrarex.livetver.network.http.response.RoomHistoryMessageResponse;
import com.pelrarex.livetver.network.http.response.UserInfoResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.protocol.push.seat.OccupiedRoomSeatMsg;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.stats.GiftPurchaseTracker;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.adapter.ChatListAdapter;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.view.ChatDecoration;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.ChatBeanFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.ScrollSpeedLinearLayoutManger;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagNotify;
import com.pelrarex.network.protocol.packet.chatroom.RoomUserLoginNotify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedList;
import java.util.List;

/**
 * timeOutListener, used below to report failed gift replies, comes from CallbackFragment and is
 * set by newInstance.
 */
public class ChatRoomFragment extends CallbackFragment {
	private static final String TAG = ChatRoomFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	private ChatListAdapter chatAdapter;
	private QueryUserInfo currentUser;
	private QueryUserHonourInfo honourInfo;
	private AppPreferences userSession;
	/**
	 * The defaults of 0 and 4 last only until onCreate reads the arguments; a type-146 TypedItem
	 * can later replace roomId.
	 */
	private Long roomId = 0L;
	private Byte roomType = 4;
	/**
	 * The same list is handed to the ChatListAdapter constructor, so onSnapChatEvent indexes it by
	 * adapter position, and a room switch clears it before calling notifyDataSetChanged.
	 */
	private LinkedList<ChatBean> chatBeans = new LinkedList<>();
	private ScrollSpeedLinearLayoutManger layoutManager;
	/**
	 * Written by the scroll listener each time scrolling stops.
	 */
	private boolean atBottom = true;
	/**
	 * Holds messages back while the gift menu is open; once it reaches 20 entries the size check
	 * fails, so the next message flushes the whole batch and is then added directly.
	 */
	LinkedList<ChatBean> pendingBeans = new LinkedList<>();
	private final int msgRefreshList = 90;
	private final int refreshIntervalMs = 1000;
	/**
	 * Keeps at most one delayed refresh message queued; addChatMessage sets it, and only the
	 * handler's flush branch clears it.
	 */
	private boolean refreshScheduled = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * delayed flushes and posted runnables run on that thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msgRefreshList:
				// Uses the same test as addChatMessage: while the dialog stays open with fewer
				// than 20 waiting, it checks again every second, and the batch is flushed at the
				// first check after the dialog closes.
				if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing() &&
						pendingBeans.size() < 20) {
					// Still in gift panel, defer chat refresh — reschedule
					refreshHandler.sendEmptyMessageDelayed(msgRefreshList, refreshIntervalMs);
				} else {
					Log.c(TAG, "MSG_REFRESH_LIST:" + msgRefreshList);
					// The adapter gets a copy, because pendingBeans is cleared on the next line
					// and filled again afterwards.
					chatAdapter.addMessages((LinkedList<ChatBean>) pendingBeans.clone());
					pendingBeans.clear();
					refreshScheduled = false;
				}
				break;
			}
		}
	};
	/**
	 * Delay applied to special-gift rows before they are added.
	 */
	private final int postDelayMs = 200;
	/**
	 * Makes sure onRoomMessageNotify requests history only once.
	 */
	private boolean historyLoaded = false;

	public static final ChatRoomFragment newInstance(Long roomId, byte roomType,
			OnRespTimeOutListener listener) {
		ChatRoomFragment fragment = new ChatRoomFragment();
		Bundle bundle = new Bundle();
		// putLong unboxes roomId, so a null roomId throws here.
		bundle.putLong("roomId", roomId);
		bundle.putByte("roomType", roomType);
		fragment.setArguments(bundle);
		fragment.setTimeOutListener(listener);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.a(TAG, "onCreate");
		registerEventBus();
		userSession = new AppPreferences(getActivity());
		currentUser = userSession.getUserInfo();
		honourInfo = userSession.getUserHonourInfo();
		Bundle bundle = getArguments();
		// This needs the bundle written by newInstance; a fragment created any other way has null
		// arguments at this point.
		roomId = bundle.getLong("roomId");
		roomType = bundle.getByte("roomType");
	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.room_chat_fragment, container, false);
		initRecyclerView(view);
		// Runs after initRecyclerView because the history reply handler uses chatAdapter.
		initData();
		return view;
	}

	private void initData() {
		requestHistoryMessages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clear any pending refresh messages so they don't fire after destroy
		refreshHandler.removeCallbacksAndMessages(null);
	}

	private void initRecyclerView(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		chatAdapter = new ChatListAdapter(getActivity(), chatBeans, recyclerView);
		layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		layoutManager.setFastScrollSpeed();
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(
				new ChatDecoration(getActivity(), layoutManager.getOrientation()));
		recyclerView.setAdapter(chatAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Marks the list as at the bottom when the last item is fully visible. For
					// example, with 50 items a last fully visible position of 49 sets true and 48
					// sets false; an empty list gives -1 == -1, which is true.
					if (layoutManager.findLastCompletelyVisibleItemPosition() ==
							layoutManager.getItemCount() - 1) {
						// 底部
						atBottom = true;
					} else {
						atBottom = false;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Null beans are dropped, so factory results can be passed in without a check.
	 */
	private void addChatMessage(ChatBean msg) {
		if (msg == null) {
			return;
		}
		if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()
				&& pendingBeans.size() < 20) {
			Log.c(TAG, "addChatAdapter2:" + msgRefreshList);
			pendingBeans.add(msg);
			if (!refreshScheduled) {
				refreshScheduled = true;
				refreshHandler.sendEmptyMessageDelayed(msgRefreshList, refreshIntervalMs);
			}
		} else {
			Log.c(TAG, "addChatAdapter1:" + msgRefreshList);
			// Held-back messages are flushed first so they stay ahead of the new one.
			// refreshScheduled stays true, so the queued refresh still fires later and flushes
			// whatever is pending by then.
			if (pendingBeans.size() > 0) {
				chatAdapter.addMessages((LinkedList<ChatBean>) pendingBeans.clone());
				pendingBeans.clear();
			}
			chatAdapter.addMessage(msg);
		}
	}

	/**
	 * The bean goes into the adapter cache before the row at position is replaced with it.
	 */
	private void updateChatMessage(ChatBean msg, int position) {
		chatAdapter.cacheBean(msg);
		chatAdapter.replaceMessage(msg, position);
	}

	private void sendTextMessage(String srcMessage) {
		// Both currentUser and honourInfo are dereferenced for logging, so neither may be null
		// when text is sent.
		Log.a(TAG, "userInfo:" + currentUser.toString());
		Log.a(TAG, "honourInfo:" + honourInfo.toString());
		String str = srcMessage;
		Log.a(TAG, "message:" + str);
		// The message is sent to this room and also added to the list locally from user data
		// already held.
		FenberixLive1.getInstance().sendText(roomId, str, (byte) 0, null);
		// The local copy goes through addChatMessage, so it can also be held back while the gift
		// menu is open.
		addChatMessage(ChatBeanFactory.fromTextMessage(str, currentUser, honourInfo));
		// Scrolls to getItemCount(), which is one past the last index.
		recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomMessageNotify(RoomMessageNotify msg) {
		Log.a(TAG, msg.toString());
		// fromRoomMessage may return null, and such a message adds no row.
		ChatBean chatBean = ChatBeanFactory.fromRoomMessage(msg);
		if (chatBean != null) {
			addChatMessage(chatBean);
		}
		// Load history once, on the first room message
		if (!historyLoaded) {
			historyLoaded = true;
			// This is in addition to the request made by initData when the view is created.
			requestHistoryMessages();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryUserInfoResp(QueryUserInfoResp resp) {
		// The cached user is replaced only when the response is about that same fenberixId. A null
		// current user or a null payload is ignored.
		if (resp.getQueryUserInfo() != null && currentUser != null &&
				resp.getQueryUserInfo().getFenberixId().equals(currentUser.getFenberixId())) {
			currentUser = resp.getQueryUserInfo();
			honourInfo = currentUser.getHonourInfo();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAuthResp(AuthResp resp) {
		// On a ZERO_CODE result the user and honour data are read again from AppPreferences
		// instead of being taken from the response.
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			currentUser = userSession.getUserInfo();
			honourInfo = userSession.getUserHonourInfo();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserGiveGiftResp(UserGiveGiftResp resp) {
		// 送礼
		Log.b(TAG, resp.toString());
		// A non-zero resultCode is reported with code 448 and ends handling, so the getResult
		// checks below run only once resultCode is ZERO_CODE.
		if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
			if (null != timeOutListener)
				timeOutListener.onRespTimeOutListener(resp.getMsg(), "房间送礼请求异常",
						"UserGiveGiftResp", 448, "");
			return;
		}
		if (resp != null) {
			// An exception from any step below, such as tracking, dialogs or event posting, is
			// printed and skips the remaining steps.
			try {
				if (LiveConstants.REQUEST_OK.equals(resp.getResult())) {
					GiftPurchaseTracker.getInstance().addTrackPurchased(resp);
				} else {
					// Result 40004 offers a dialog that opens MallActivity, 9 offers the recharge
					// dialog, and any other failure shows the server message and reports it with
					// the goods id.
					if (resp.getResult().longValue() == 40004L) {
						String content = getString(R.string.gift_buy_vip);
						new DoubleButtonDialog(getActivity(), content, getString(R.string.cancel),
								getString(R.string.mall_vip), new OnViewToggleClickListener() {
							@Override
							public void onClick(View v, boolean isYes) {
								if (isYes) {
									startActivity(new Intent(getActivity(), MallActivity.class));
								}
							}
						}).show();
					} else if (resp.getResult().equals(9L)) {
						// 余额不足
						showConfirmDialog(TextUtil.getAppString(R.string.balance_tip_to_recharge));
					} else {
						Toast.makeText(getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();
						if (null != timeOutListener)
							timeOutListener.onRespTimeOutListener(resp.getMsg(), "房间送礼异常",
									"UserGiveGiftResp", 448,
									"goodsid=" + resp.getGoodsId());
					}
				}
				// The gift info refresh runs for a non-empty goodsId when the result is the same
				// object as REQUEST_OK (== compares references) or has the value 19.
				if (StringUtil2.isNotEmpty(resp.getGoodsId()) &&
						(LiveConstants.REQUEST_OK == resp.getResult() ||
								19L == resp.getResult().longValue())) {
					// 19支付异常也要请求礼物列表
					EventBus.getDefault().post(
							new GetGiftInfoEvent(resp.getGoodsId()));
					// Goods type "4" reloads the mat info list and type "6" reloads user props;
					// both calls pass true.
					if ("4".equals(resp.getGoodsType())) {
						if (FenberixLive1.getInstance() != null) {
							FenberixLive1.getInstance().getMatInfoList(true);
						}
					}
					if ("6".equals(resp.getGoodsType())) {
						if (FenberixLive1.getInstance() != null) {
							FenberixLive1.getInstance().queryUserPropReq(true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirming opens the mall and records the recharge confirmation in both EventTracker and
	 * EventTracker2.
	 */
	private void showConfirmDialog(String msg) {
		new DoubleButtonDialog(getActivity(), msg, TextUtil.getAppString(R.string.cancel),
				TextUtil.getAppString(R.string.chat_status_ok), new OnViewToggleClickListener() {
			@Override
			public void onClick(View v, boolean isYes) {
				if (isYes == true) {
					IntentHelper.openMall(getActivity());
					Log.b(TAG, EventTracker2.rechargeConfirmLabel);
					EventTracker2.trackEvent(getActivity(), EventTracker2.rechargeConfirmEvent);
					EventTracker.trackEvent(getActivity(), EventTracker2.rechargeConfirmEvent);
				}
			}
		}).show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserGiveGiftNotifyEvent(UserGiveGiftNotifyEvent notifyEvent) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSnapChatEvent(SnapChatEvent event) {
		int position = event.getPosition();
		// The position indexes chatBeans directly, so a position outside the list throws
		// IndexOutOfBoundsException.
		ChatBean chatBean = chatBeans.get(position);
		chatBean.setSnapChatFlag(event.getFlag());
		updateChatMessage(chatBean, position);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomUserLoginNotify(RoomUserLoginNotify notify) {
		Log.a(TAG, notify.toString());
		if (notify.getFenberixId().equals(userSession.getFenberixId())) {
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLiveRoomEventDispense(TypedItem typedItem) {
		// Type 145 carries text to send. Type 146 carries a new roomId and empties the list.
		switch (typedItem.getType()) {
		case 145:
			sendTextMessage((String) typedItem.getValue());
			break;
		case 146:
			roomId = (Long) typedItem.getValue();
			// pendingBeans is cleared as well, so messages held back from the old room are not
			// flushed into the new room's list.
			pendingBeans.clear();
			chatBeans.clear();
			chatAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOccupiedRoomSeatMsg(OccupiedRoomSeatMsg event) {
		Log.a(TAG, event.toString());
		final ChatBean chatBean = new ChatBean();

		// The seat notice takes its fenberixId from the first user. Type "1" formats one nickname
		// with seat_1; any other type formats two with seat_2 and needs at least two entries.
		if (event.getUserBaseInfos() != null) {
			chatBean.setMsgType(6);
			String msg = "";
			if (event.getType().equals("1")) {
				chatBean.setFenberixId(event.getUserBaseInfos().get(0).getFenberixId());
				msg = String.format(getString(R.string.seat_1),
						event.getUserBaseInfos().get(0).getNickName());
			} else {
				chatBean.setFenberixId(event.getUserBaseInfos().get(0).getFenberixId());
				msg = String.format(getString(R.string.seat_2),
						event.getUserBaseInfos().get(0).getNickName(),
						event.getUserBaseInfos().get(1).getNickName());
			}
			chatBean.setMessage(msg);
			addChatMessage(chatBean);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLuckyGiftNotifyMsg(LuckyGiftNotifyMsg event) {
		ChatBean chatBean = new ChatBean();
		chatBean.setMsgType(6);
		chatBean.setFenberixId(event.getFenberixId());
		chatBean.setMessage(String.format(
				getString(R.string.lucy_gift_info),
				event.getNickname(),
				event.getGoodsName(),
				event.getMultiple(),
				event.getRewardPrice()));
		addChatMessage(chatBean);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSpecialGiftNotifyMsg(SpecialGiftNotifyMsg event) {
		// Long.equals compares values, so a notice for another room, or one with no room, is
		// dropped.
		if (event.getRoomId() != null && event.getRoomId().equals(roomId)) {
			final ChatBean chatBean = new ChatBean();
			chatBean.setFenberixId(event.getFenberixId());
			chatBean.setMsgType(6);
			chatBean.setMessage(event.getContent());
			// The row is added 200 ms later through refreshHandler; onDestroy removes it if the
			// fragment goes away first.
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					addChatMessage(chatBean);
				}
			}, postDelayMs);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpgradeWealthLevelNotifyMsg(UpgradeWealthLevelNotifyMsg event) {
		Log.c(TAG, event.toString());
		if (event != null) {
			// 有人升级，更新列表缓存
			ChatBean chatBean = new ChatBean();
			chatBean.setFenberixId(event.getFenberixId());
			chatBean.setNickname(TextUtil.abbreviateDefault(event.getNickname()));
			chatBean.setWealthLevel(event.getWealthLevel());
			chatAdapter.cacheBean(chatBean);
			chatAdapter.notifyDataSetChanged();
			// 如果是自己，更新本地用户数据
			if (userSession.getFenberixId().equals(event.getFenberixId())) {
				userSession.setNickname(event.getNickname());
				userSession.setWealthLevel(event.getWealthLevel());
			}

		}
	}

	/**
	 * Uses roomId as it stands at call time and passes no callback; onHistoryChatMsgAsyncHttp is
	 * the subscriber for RoomHistoryMessageResponse.
	 */
	private void requestHistoryMessages() {
		RoomHistoryMessageReq req = new RoomHistoryMessageReq();
		req.roomId = roomId;
		YayaApplication.getInstance().getHttpClient().getRoomHistoryMessage(req);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHistoryChatMsgAsyncHttp(RoomHistoryMessageResponse response) {
		// History adds no rows and only caches each sender's nickname and level, with the wealth
		// level used for both medal and wealth. An exception stops the loop, but the rebind still
		// happens; a null message list skips both steps.
		List<HistoryChatMsg> values = response.messages;
		if (values != null) {
			try {
				for (HistoryChatMsg msg : values) {
					ChatBean bean = new ChatBean();
					bean.setFenberixId(msg.getFenberixId());
					bean.setNickname(TextUtil.abbreviateDefault(msg.getNickname()));
					bean.setMedalLvel(msg.getWealthLevel());
					bean.setWealthLevel(msg.getWealthLevel());
					chatAdapter.cacheBean(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			chatAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLuckyGiftMoreNotifyMsg(LuckyGiftMoreNotifyMsg event) {
		if (event.getRoomId() != null && event.getRoomId().equals(roomId)) {
			ChatBean chatBean = new ChatBean();
			chatBean.setFenberixId(event.getFenberixId());
			chatBean.setMsgType(6);
			chatBean.setMessage(String.format(
					getString(R.string.lucy_gift_info),
					event.getNickname(),
					event.getGoodsName(),
					event.getMultiple(),
					event.getRewardPrice()));
			addChatMessage(chatBean);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLittleGamePushMsg(LittleGamePushMsg event) {
		Log.a(TAG, event.toString());
		final ChatBean chatBean = new ChatBean();
		// A gameType of 1 gives message type 7, and any other value gives 8.
		chatBean.setMsgType(event.getGameType() == 1 ? 7
				: 8);
		chatBean.setDice(event.getGameValue());
		chatBean.setFenberixId(event.getFenberixId());
		chatBean.setNickname(event.getNickname());
		chatBean.setHeadIcon(event.getIconUrl());
		// 增加时装
		if (event.getRoleId() != -1) {
			// A roleId of -1 means no outfit URL is set; other values are narrowed to byte, so 300
			// becomes 44.
			chatBean.setVestUrl(
					YayaApplication.getInstance().getFenberixLive().getRoleUrl(
							(byte) event.getRoleId(), event.getSex()));
		}

		chatBean.setMedalIconUrl(event.getWealthUrl());
		chatBean.setMedalLvel(event.getWealthLevel());
		chatBean.setCharmIconUrl(event.getCharmUrl());
		chatBean.setCharmLevel(event.getCharmLevel());
		chatBean.setVipIconUrl(event.getVipUrl());
		chatBean.setWealthLevel(event.getWealthLevel());
		addChatMessage(chatBean);
		// Scrolls to getItemCount(), as sendTextMessage does, once the game row is added.
		recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
	}

	/**
	 * 房间排行榜
	 *
	 * @param msg
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomUserDayRankMsg(RoomUserDayRankMsg msg) {
		if (msg.getPushType() != 40) {
			// 弹在聊天室，非40类型才弹出
			ChatBean chatBean = new ChatBean();
			chatBean.setMsgType(6);
			chatBean.setFenberixId(msg.getFenberixId());
			chatBean.setMessage(msg.getContent());
			addChatMessage(chatBean);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginRoomUserNotify(final LoginRoomUserNotify notify) {
		Log.c(TAG, "LoginRoomUserNotify:" + TAG + notify.toString());
		if (FenberixLive1.currentRoomId == null || !FenberixLive1.currentRoomId.equals(roomId)) {
			// 不在当前房间就退出
			return;
		}
		// A non-blank goodsId marks a car entrance. Otherwise an entry row is added only for users
		// other than ykFenberixId.
		if (TextUtil.isNotBlank(notify.getGoodsId())) {
			// The notice is queued in the SDK first, and the post defers building the car row
			// until the current event dispatch returns.
			FenberixLive1.getInstance().pushCarNotifyToRevGifQueue(notify);

			refreshHandler.post(new Runnable() {
				@Override
				public void run() {
					ChatBean chatBean = ChatBeanFactory.fromCarNotify((ComeCarBaseNotify) notify);
					addChatMessage(chatBean);
				}
			});
		} else {
			if (notify != null && notify.getFenberixId() != null &&
					!notify.getFenberixId().equals(FenberixLive1.ykFenberixId)) {
				refreshHandler.post(new Runnable() {
					@Override
					public void run() {
						// A new entry row is built only for users other than ykFenberixId.
						ChatBean chatBean = ChatBeanFactory.fromLoginRoomUser(notify);
						addChatMessage(chatBean);
					}
				});
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserCarNotifyEvent(final UserCarNotifyEvent msg) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLabaMessageNotify(final LabaMessageNotify notify) {
		ChatBean chatBean = ChatBeanFactory.fromLabaMessage(notify);
		addChatMessage(chatBean);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserGiftNotifyToListEvent(UserGiftNotifyToListEvent event) {
		Log.a(TAG, event.toString());
		// Gifts of type "free" are skipped; a null goods type is not.
		if (event.getNotify().getGoodsType() == null ||
				!event.getNotify().getGoodsType().equals("free")) {
			// The share and follow gift ids come from string resources; each gets its own row
			// builder and is tracked in both trackers.
			if (event.getNotify().getGoodsId().equals(TextUtil.getAppString(R.string.share_gift_id))) {// 分享礼物id
				addChatMessage(ChatBeanFactory.fromShareGift(event.getNotify()));
				EventTracker.trackEvent(getActivity(), EventTracker2.shareGiftEvent);
				EventTracker2.trackEvent(getActivity(), EventTracker2.shareGiftEvent);
			} else if (event.getNotify().getGoodsId().equals(TextUtil
					.getAppString(R.string.follow_gift_id))) {// 关注礼物id
				addChatMessage(ChatBeanFactory.fromFollowGift(event.getNotify()));
				EventTracker.trackEvent(getActivity(), EventTracker2.followGiftEvent);
				EventTracker2.trackEvent(getActivity(), EventTracker2.followGiftEvent);
			} else if (event != null && event.getNotify() != null) {
				// Any other non-free gift is shown as a goods gift row.
				addChatMessage(ChatBeanFactory.fromGoodsGift(event.getNotify()));
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomGagNotify(RoomGagNotify notify) {
		addGagNotice(notify.getFenberixId(), false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomGagCancelNotify(RoomGagCancelNotify notify) {
		addGagNotice(notify.getFenberixId(), true);
	}

	/**
	 * Looks up the user over HTTP before building the notice. String.valueOf turns a null id into
	 * the text "null". Only a reply of type 0 is parsed; isCancel then chooses an unmute or a mute
	 * row, and other reply types add nothing.
	 */
	public void addGagNotice(Long yunyvaId, final boolean isCancel) {
		AsyncHttpClient.queryUserBaseInfo(getContext(), String.valueOf(yunyvaId),
				new UploadResultListener() {
			@Override
			public void notify(int type, String result) {
				if (type == 0) {
					UserInfoResp resp = YayaApplication.getInstance()
							.getGson().fromJson(result, UserInfoResp.class);
					if (resp != null) {
						if (isCancel) {
							ChatBean chatBean = ChatBeanFactory.fromUnmuteNotice(resp);
							addChatMessage(chatBean);
						} else {
							ChatBean chatBean = ChatBeanFactory.fromMuteNotice(resp);
							addChatMessage(chatBean);
						}
					}
				}
			}
		});
	}
}
