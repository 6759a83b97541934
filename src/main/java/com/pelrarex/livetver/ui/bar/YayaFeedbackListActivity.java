/*
 * Lists feedback subjects for a topic in a pull-to-refresh list, loading them in pages of eight. A
 * load request is posted to EventBus and picked up on a background thread by onGetTopicSubjectReq,
 * which passes the HTTP result to the main-thread handler. The handler parses it, replaces or
 * extends the list, and moves the paging cursor lastId. Tapping a subject opens its detail screen
 * and remembers its index. Three static flags, read in onResume, then decide whether to refresh
 * everything, drop that subject or reload just it.
 */
package com.pelrarex.livetver.ui.bar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.live.sdk.lib.utils.StringUtils;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetTopicSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetTopicSubjectResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.SubjectListAdapter;
import com.pelrarex.livetver.ui.sidebar.YayaFeedbackActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YayaFeedbackListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The flags are cleared in onCreate and whenever onResume acts on them; needRefresh takes
	 * precedence over the other two.
	 */
	public static boolean needRefresh = false;
	public static boolean needReloadSubject = false;
	public static boolean needRemoveSelected = false;
	private PullToRefreshListView listView;
	private TextView emptyView;
	private SubjectListAdapter feedbackAdapter;
	private final String tag6 = getClass().getSimpleName();
	private List<QuerySubject> subjects = new ArrayList<QuerySubject>();

	/**
	 * Paging cursor: null means the first page; otherwise it holds the id of the last subject
	 * loaded, sent as maxId for the next page.
	 */
	private Long lastId = null;
	private Long pageSize = 8L;
	/**
	 * Index in subjects of the subject opened last, or -1 when none; onResume and handler case 2
	 * both rely on it.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaya_feedback_activity);
		EventBus.getDefault().register(this);

		needRefresh = false;
		needReloadSubject = false;
		needRemoveSelected = false;
		initViews();
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		loadTopicSubjects();
	}

	/**
	 * The request is posted rather than sent here, so the HTTP call runs on an EventBus background
	 * thread; the empty view shows the loading state meanwhile.
	 */
	private void loadTopicSubjects() {
		GetTopicSubjectReq req = new GetTopicSubjectReq();
		req.setAppId(AppInfoUtil.getAppId());
		req.setFenberixId(userManager.getFenberixId());
		req.setToken("pc");
		req.setTopic(ErrorCodes.getFeedbackKey());
		req.setSinceId(null);
		req.setMaxId(lastId);
		req.setCount(pageSize);

		EventBus.getDefault().post(req);

		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.loading_data_icon, 0, 0);
		emptyView.setText(R.string.loading_data);
	}

	private void loadSingleSubject(long subjectId) {
		final GetSingleSubjectReq req = new GetSingleSubjectReq();
		req.setAppId(AppInfoUtil.getAppId());
		req.setFenberixId(userManager.getFenberixId());
		req.setToken("pc");
		req.setSubjectId(subjectId);
		// Runs on its own thread. A result reaches the handler only when the code is ZERO_CODE and
		// the text is not empty; otherwise it is dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AsyncHttpClient.querySubjectById(getContext2(), req, new UploadResultListener() {

					@Override
					public void notify(int result, String resultStr) {
						Log.a(tag6, "result:" + result + " resultStr:" + resultStr);
						// Copying the handler to a local first keeps it from turning null between
						// the check and the send if onDestroy runs meanwhile.
						Handler h = handler;
						if (h != null && !StringUtils.isEmpty(resultStr)) {
							if (result == ErrorCodes.ZERO_CODE) {
								Message msg = Message.obtain();
								msg.what = 2;
								msg.obj = resultStr;
								h.sendMessage(msg);
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * ASYNC mode runs this off the main thread. The answer goes back through the handler as
	 * message 0 on failure (result 1 or no text), or as message 1 with the JSON text.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onGetTopicSubjectReq(GetTopicSubjectReq getTopicSubjectReq) {
		AsyncHttpClient.queryGeneralSubject(this, getTopicSubjectReq, new UploadResultListener() {

			@Override
			public void notify(int result, String resultStr) {
				Log.a(tag6, "GetTopicSubjectReq result:" + result + ",resultStr:" + resultStr);
				if (handler != null) {
					if (result == 1 || resultStr == null) {
						Message msg = Message.obtain();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = resultStr;
						handler.sendMessage(msg);
					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (feedbackAdapter != null)
			feedbackAdapter.stopVoice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the top. The mode is narrowed to the pull-down end only while setRefreshing
		// is called, then BOTH is restored for later pulls.
		if (needRefresh) {
			needRefresh = false;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setRefreshing();
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			// Removing the opened subject ends here; a needReloadSubject flag set at the same time
			// stays set until a later resume.
			if (needRemoveSelected) {
				needRemoveSelected = false;
				if (selectedIndex != -1) {
					subjects.remove(selectedIndex);
					feedbackAdapter.setSubjects(subjects);
					selectedIndex = -1;
					return;
				}
			}
			if (needReloadSubject) {
				needReloadSubject = false;
				if (selectedIndex != -1) {
					loadSingleSubject(subjects.get(selectedIndex).getId());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Pending messages are dropped and the field is nulled; the callbacks check it before
		// sending, so late HTTP results are discarded.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Failure: show the error state and stop the refresh spinner.
			case 0:
				emptyView.setText(R.string.loading_error);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_list_data, 0, 0);
				showToastResId(R.string.request_data_timeout);
				listView.onRefreshComplete();
				break;
			case 1:
				listView.onRefreshComplete();
				String resultStr = (String) msg.obj;
				Gson gson2 = new Gson();
				GetTopicSubjectResp response = null;
				// Bad JSON leaves response null and is handled like an empty page.
				try {
					response = gson2.fromJson(resultStr, GetTopicSubjectResp.class);
				} catch (JsonSyntaxException e) {
				}
				// After either branch, more can be loaded only when the page held at least
				// pageSize entries. Example: 8 returned allows another pull-up; 5, or a null
				// response, stops it.
				if (response != null && response.getSubjects() != null && response.getSubjects().size() > 0) {
					// First page: replace the old list and re-enable both pull directions.
					if (lastId == null) {
						subjects.clear();
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					subjects.addAll(response.getSubjects());
					feedbackAdapter.setSubjects(subjects);
					// The next page is requested below this last loaded id.
					lastId = subjects.get(subjects.size() - 1).getId();
				} else {
					// An empty first page clears the list; an empty later page keeps the list and
					// shows a no-more-data toast.
					if (lastId == null) {
						subjects.clear();
						feedbackAdapter.setSubjects(subjects);
					}
					emptyView.setText(getString(R.string.nobody_post_feedback));
					emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_data_icon, 0, 0);
					if (lastId != null) {
						showToastResId(R.string.data_over);
					}
				}

				// Determine if there is more to load
				listView.setCanLoaderMore(response != null
						&& TextUtil.isListSizeAtLeastLong(response.getSubjects(), pageSize));
				break;
			case 2:
				String resultStr2 = (String) msg.obj;
				Gson gson = new Gson();
				GetSingleSubjectResp getSingleSubjectResp = null;
				try {
					getSingleSubjectResp = gson.fromJson(resultStr2, GetSingleSubjectResp.class);
				} catch (JsonSyntaxException e) {
				}
				// The reloaded subject replaces the one at selectedIndex, and the index is then
				// cleared; a failed parse leaves both unchanged.
				if (getSingleSubjectResp != null && getSingleSubjectResp.getSubject() != null && selectedIndex != -1) {
					subjects.set(selectedIndex, getSingleSubjectResp.getSubject());
					if (feedbackAdapter != null) {
						feedbackAdapter.setSubjects(subjects);
					}
					selectedIndex = -1;
				}
				break;
			}
		}
	};

	private void initViews() {
		initTitleBar();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.line_1));
		((ListView) listView.getRefreshableView()).setSelector(getResources().getDrawable(R.color.transparent));
		listView.setEmptyView(emptyView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		((ListView) listView.getRefreshableView()).setCacheColorHint(0);
		feedbackAdapter = new SubjectListAdapter(getContext2(), subjects);
		feedbackAdapter.setPicAddListener(new SubjectListAdapter.PicAddListener() {
			@Override
			public void onAddPicture(QuerySubject subject, int position) {
				// The adapter passes the subject's own index here, unlike the list click below.
				selectedIndex = position;
				Intent intent = new Intent(getContext2(), YayaLineSubjectInfoActivity.class);
				intent.putExtra("info", subjects.get(selectedIndex));
				startActivity(intent);
			}
		});
		listView.setAdapter(feedbackAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the cursor so the first page is fetched again; pull-up keeps
				// lastId and fetches the next page.
				lastId = null;
				loadTopicSubjects();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadTopicSubjects();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of subjects indexes: position 1 opens subject 0.
				selectedIndex = position - 1;
				Intent intent = new Intent(getContext2(), YayaLineSubjectInfoActivity.class);
				intent.putExtra("info", subjects.get(selectedIndex));
				startActivity(intent);
			}
		});
	}

	private void initTitleBar() {
		MyTitlebarView tab_title_view = (MyTitlebarView) findViewById(R.id.tab_title_view);
		tab_title_view.setTitle(getString(R.string.point_back));
		tab_title_view.setLeftIcon(R.drawable.btn_back_n);
		tab_title_view.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The new-feedback button opens the compose screen and logs the same event key in both
		// trackers.
		case R.id.btn_put:
			startActivity(new Intent(getContext2(), YayaFeedbackActivity.class));
			EventTracker2.trackEvent(YayaFeedbackListActivity.this,EventTracker2.eventKey115);
			EventTracker.trackEvent(this, EventTracker2.eventKey115);
			break;
		}
	}
}
