/*
 * Shows a paged, pull-to-refresh list of show entries from room-list queries, and keeps each row's
 * mic state and show type current from bus events. Pulling down or reloading resets pageIndex to 0
 * and sets isRefreshing, while pulling up asks for the current pageIndex. Every request stores a
 * fresh requestUuid, so onQueryUserShowResp acts only on the reply to the latest request. A
 * successful reply either replaces the list, on a refresh, or appends to it, and pageIndex
 * advances for each non-empty page. The fragment registers on the default EventBus in onCreate and
 * unregisters in onDestroy, and all its subscribers run on the main thread.
 */
package com.pelrarex.livetver.ui.firstpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.ReLoadFollowingEvent;
import com.pelrarex.livetver.event.ShowFollowingTabEvent;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.adapter.FollowingListAdapter;
import com.pelrarex.livetver.ui.room.view.DividerItemDecoration;
import com.pelrarex.livetver.ui.sidebar.MyAttentionActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.YayaEmptyView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.LoadMoreFooterView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment for following
 */
public class FollowingFragment extends CallbackFragment implements
		PullRefreshRecyclerView.OnScrollUpListener {
	/**
	 * Shared by every instance because it is static; counts how many failed replies may still be
	 * retried before the empty view is shown.
	 */
	private static int retryCount = 3;
	public String tag = FollowingFragment.class.getSimpleName();
	protected FollowingListAdapter adapter;
	/**
	 * Created once by initDataList and handed to the adapter, so rows are changed in place with
	 * clear, addAll and set, each followed by a notify; the list object is never replaced.
	 */
	protected List<QueryUserShowInfo> showInfoList = null;
	protected AppPreferences appPreferences;
	private PullRefreshRecyclerView recyclerView;
	/**
	 * Next page to request; starts at 0 and grows by one only when a reply brings rows, so it is 1
	 * after the first full page of 30.
	 */
	private int pageIndex = 0;
	private int pageSize = 30;
	/**
	 * Set before a page-0 request; tells the reply handler to clear the list instead of appending
	 * to it.
	 */
	private boolean isRefreshing = false;
	private LinearLayout emptyLayout;
	private boolean isResumed = false;
	/**
	 * Id of the newest request; replies carrying any other id are ignored, so a late reply for an
	 * earlier page cannot land after a refresh.
	 */
	private String requestUuid = "";
	/**
	 * Default query type, overridden by the queryType argument that newInstance sets.
	 */
	private int queryType = 6;
	private long lastLoadTime = 0;
	private boolean hasPendingLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getInt returns 0 when the key is absent, so arguments without queryType give 0
			// rather than the default.
			queryType = getArguments().getInt("queryType");
		}
		// The registration lasts until onDestroy, so it survives the view being recreated.
		registerEventBus();
		appPreferences = new AppPreferences(YayaApplication.getAppContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_following_list,
				container, false);
		recyclerView = (PullRefreshRecyclerView) root
				.findViewById(R.id.rv_following);
		if (!(getActivity() instanceof MyAttentionActivity)) {
			recyclerView.setFooterViewPaddingBottom(R.dimen.wh_48);
		}
		recyclerView.setVerticalScrollBarEnable(false);
		recyclerView.setOnScrollUpListener(this);
		// BOTH enables pull-down refresh and pull-up load more, and the listener below handles
		// both.
		recyclerView.setMode(PullRefreshRecyclerView.Mode.BOTH);
		recyclerView
				.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
					@Override
					public void onPullDownToRefresh(PtrFrameLayout frame) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullRefreshRecyclerView refreshView) {
						// Load more is sent only when connected; otherwise a toast is shown and no
						// request goes out.
						if (NetworkUtil2
								.isNetworkConnected(getActivity())) {
							requestRoomList(pageIndex);
						} else {
							ToastUtil.show(getActivity(),
									Integer.valueOf(R.string.network_error_promt));
						}
					}
				});
		recyclerView.getRecyclerView().setLayoutManager(
				new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.getRecyclerView().setHasFixedSize(true);
		recyclerView.getRecyclerView().addItemDecoration(
				new DividerItemDecoration(getActivity(), getActivity()
						.getResources().getDimensionPixelSize(
								R.dimen.wh_2), getActivity()
						.getResources().getColor(R.color.main_bg)));
		initEmptyView();
		// The list must exist before the adapter is built, because the adapter receives this same
		// list instance.
		initDataList();
		adapter = new FollowingListAdapter(getActivity(), showInfoList);
		recyclerView.getRecyclerView().setAdapter(adapter);
		if (!NetworkUtil2.isNetworkConnected(getActivity())) {
		}
		// Message 0 is sent by updateMicState to redraw rows after a mic-state change.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						adapter.notifyDataSetChanged();
						break;
				}
			}
		};
		// Runs after the adapter and handler are set, because the reply updates both.
		startFirstLoad();
		return root;
	}

	private void initEmptyView() {
		// The no-data layout replaces whatever the list's empty view held; its inner panel starts
		// hidden, and updateEmptyView toggles it after each reply.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.following_tab_no_data, null);
		YayaEmptyView emptyView = recyclerView.getEmptyView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		emptyView.setLayoutParams(params);
		emptyView.removeAllViews();
		emptyView.addView(view);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_view);
		emptyLayout.setVisibility(View.GONE);

		Button tempButton = (Button) view.findViewById(R.id.bt_hot_list);
		tempButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inside MyAttentionActivity the button closes that activity first; in every host
				// it then posts ShowFollowingTabEvent.
				if (getActivity() instanceof MyAttentionActivity) {
					MyAttentionActivity myAttentionActivity = (MyAttentionActivity) getActivity();
					myAttentionActivity.finish();
				}

				EventBus.getDefault().post(
						new ShowFollowingTabEvent());
			}
		});
	}

	private void updateEmptyView() {
		if (showInfoList == null || showInfoList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTouchReleased(PullRefreshRecyclerView recyclerView, int[] ints) {
	}

	/**
	 * Starts a page-0 reload: it ends a running load-more indicator, clears the ended flag so
	 * paging can resume, then sends the request. The request is sent only once onCreateView has
	 * set recyclerView.
	 */
	public void refresh() {
		isRefreshing = true;
		if (recyclerView != null) {
			if (recyclerView.isLoadingMore()) {
				recyclerView.refreshComplete();
			}
			recyclerView.setEnded(false);
			pageIndex = 0;
			requestRoomList(pageIndex = 0);
		}
	}

	/**
	 * Records the load time and, through the pending flag, calls loadIfEmpty once; the flag ends
	 * up false.
	 */
	public void startFirstLoad() {
		lastLoadTime = System.currentTimeMillis();
		hasPendingLoad = true;
		if (hasPendingLoad) {
			hasPendingLoad = false;
			loadIfEmpty();
		}
	}

	public void scrollToTopAndRefresh() {
		if (recyclerView != null) {
			recyclerView.scrollToOffset(0);
		}
		refresh();
	}

	/**
	 * Requests page 0 only when no rows are held, so a call after data has arrived sends nothing.
	 */
	public void loadIfEmpty() {
		if (showInfoList == null || showInfoList.size() == 0) {
			isRefreshing = true;
			pageIndex = 0;
			requestRoomList(pageIndex);
		}
	}

	private void initDataList() {
		if (showInfoList == null) {
			showInfoList = new ArrayList<>();
		}
	}

	/**
	 * Clears hasPendingLoad before loading, so a deferred load runs at most once each time the
	 * flag is set.
	 */
	public void loadIfPending() {
		if (hasPendingLoad) {
			hasPendingLoad = false;
			loadIfEmpty();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Builds a fragment whose onCreate reads queryType back from these arguments.
	 */
	public static FollowingFragment newInstance(int queryType) {
		FollowingFragment fragment = new FollowingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", queryType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 房间列表查询的回应
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryUserShowResp(QueryUserShowResp resp) {
		// Replies are matched by uuid, ignoring case; a reply for an older request is dropped
		// without touching the view.
		if (requestUuid.equalsIgnoreCase(resp.getUuid())) {
			com.github.snowdream.android.util.Log.c(FollowingFragment.this.tag, "QueryUserShowResp: "
					+ resp);
			// Stops the pull indicator before any branch, so it ends even when the reply fails.
			recyclerView.refreshComplete();
			if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
				// The retry budget is static, so all instances share it. It starts at 3 and is
				// restored after a success or once spent, and each retry asks for the same pageIndex again.
				if (retryCount > 0) {
					requestRoomList(pageIndex);
					retryCount = retryCount - 1;
				} else {
					retryCount = 3;
					updateEmptyView();
				}
				return;
			}
			retryCount = 3;
			if (resp == null || resp.getResult() != ErrorCodes.ZERO_CODE) {
				notifyTimeOut("Hot页查询房间列表失败",
						resp.getMsg(),
						343,
						"QueryUserShowResp",
						"msgid=0x0150&moudleid=118");
				updateEmptyView();
				return;
			}
			List<QueryUserShowInfo> userShowInfo = resp.getQueryUserShowInfo();
			// A refresh reply replaces the list: with 30 rows pageIndex goes from 0 to 1; with no
			// rows the list is emptied and pageIndex stays 0.
			if (isRefreshing) {
				isRefreshing = false;
				showInfoList.clear();
				if (userShowInfo != null && !userShowInfo.isEmpty()) {
					pageIndex++;
					showInfoList.addAll(userShowInfo);
				}
				// Clears the ended state and resets the load-more footer, so pull-up works again
				// after a new first page.
				recyclerView.setEnded(false);
				if (recyclerView.getFooterUIView() != null &&
					recyclerView.getFooterUIView() instanceof LoadMoreFooterView) {
					((LoadMoreFooterView) recyclerView.getFooterUIView()).reset();
				}
				adapter.notifyDataSetChanged();
			} else if (userShowInfo != null && !userShowInfo.isEmpty()) {
				pageIndex ++;
				showInfoList.addAll(userShowInfo);
				adapter.notifyDataSetChanged();
			} else {
				// An empty page while appending means there is no more data, so pull-up is closed.
				recyclerView.setLoadMoreEnd();
			}
			// A short page also ends paging: with pageSize 30, a reply of 12 rows is appended and
			// then load more is switched off.
			if (userShowInfo == null || userShowInfo.size() < pageSize) {
				recyclerView.setLoadMoreEnd();
			}
			updateEmptyView();
		}
	}

	// 列表查询
	private void requestRoomList(int index) {
		// A new uuid on each call makes every earlier pending reply stale.
		requestUuid = UuidUtil.generateUuid();
		if (appPreferences == null) {
			appPreferences = new AppPreferences(YayaApplication.getAppContext());
		}
		// The same pageSize sent here is what the reply handler compares against to detect the
		// last page.
		RoomListReq roomListReq = new RoomListReq(queryType,
				(appPreferences == null ? 0L : appPreferences.getFenberixId().longValue()),
				index,
				pageSize, AppInfoUtil.getAppId(), "");
		YayaApplication.getInstance().getHttpClient()
				.postRoomList(roomListReq, requestUuid);
	}

	/**
	 * This runs on the main thread, so updateMicState edits the list on the same thread that
	 * refreshes it, and leaves the adapter refresh to the main-thread handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageNotifyEvent(MessageNotifyEvent event) {
		com.github.snowdream.android.util.Log.e(tag, "onMessageNotifyEvent-event:" + event);
		switch (event.getType()) {
			// Types 26 and 27 set mic state 1 and 0 with no show type; 41 sets 1 and takes the
			// show type from the event object, parsed from its string form.
			case 26:
				updateMicStateSimple(event.getRoomId(), event.getYunvid(), 1);
				break;
			case 27:
				updateMicStateSimple(event.getRoomId(), event.getYunvid(), 0);
				break;
			case 41:
				updateMicState(event.getRoomId(), event.getYunvid(), 1,
						event.getObject() != null ?
								Integer.valueOf(String.valueOf(event.getObject())) : null);
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDirectFinishedMsg(DirectFinishedMsg msg) {
		if (msg != null) {
			// A finished message sets mic state 0 and a null show type on the row with this
			// fenberixId.
			updateMicStateSimple(-1L, msg.getFenberixId(), 0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDirectCreateSuccessMsg(DirectCreateSuccessMsg msg) {
		// Both the message and its direct info must be present; the matching row gets mic state 1
		// and the message's show type.
		if (msg != null && msg.getQueryUserDirectInfo() != null) {
			updateMicState(msg.getQueryUserDirectInfo().getRoomId(),
					msg.getQueryUserDirectInfo().getFenberixId(), 1,
					msg.getQueryUserDirectInfo().getShowType());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBatchFocusUserResp(BatchFocusUserResp resp) {
		// A successful follow change becomes a ReLoadFollowingEvent, which this same fragment also
		// receives.
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			EventBus.getDefault().post(new ReLoadFollowingEvent());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFocusUserRespEvent(FocusUserResp resp) {
		if (resp.getResultCode() == ErrorCodes.ZERO_CODE) {
			EventBus.getDefault().post(new ReLoadFollowingEvent());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReLoadFollowingEvent(ReLoadFollowingEvent event) {
		reloadForQueryType();
	}

	/**
	 * Only queryType 7 reloads, so other query types ignore follow changes. It empties the shown
	 * list at once, then requests page 0.
	 */
	private void reloadForQueryType() {
		if (queryType == 7) {
			if (showInfoList != null) {
				showInfoList.clear();
				adapter.notifyDataSetChanged();
			}
			refresh();
		}
	}

	/**
	 * @param roomId     当前正在开播的房间id
	 * @param yunvId     关注主播的 yunvid
	 * @param micState   0 :休息中   1：在麦上
	 * @param showType   展示类型
     */
	private void updateMicState(Long roomId, Long yunvId, int micState, Integer showType) {
		// With no rows there is nothing to match, so events that come before the first reply are
		// dropped.
		if (showInfoList == null || showInfoList.size() <= 0) {
			return;
		}
		QueryUserShowInfo tempInfo;
		for (int i = 0; i < showInfoList.size(); i++) {
			tempInfo = showInfoList.get(i);
			// A row matches on fenberixId or roomId, and only the first match is updated.
			// onDirectFinishedMsg passes -1 as roomId, so that caller matches on fenberixId.
			if (tempInfo.getFenberixId().longValue() == yunvId.longValue()
					|| tempInfo.getRoomId().longValue() == roomId.longValue()) {
				tempInfo.setMicState(String.valueOf(micState));
				tempInfo.setShowType(showType);
				showInfoList.set(i, tempInfo);
				handler.sendMessage(handler.obtainMessage(0));
				break;
			}
		}
	}

	/**
	 * Same as updateMicState with a null show type.
	 */
	private void updateMicStateSimple(Long roomId, Long yunvId, int micState) {
		updateMicState(roomId, yunvId, micState, null);
	}
}
