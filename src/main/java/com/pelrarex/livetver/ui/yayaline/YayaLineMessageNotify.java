/*
 * Shows the current user's reply and praise notifications from the local NotifyMessageDao in a
 * pull-to-refresh list, ten per page. onCreate marks every notification read, then starts a
 * LoadMessagesTask that queries one page off the main thread and merges it into the shared
 * messages list. Pull-down and the clear button reset pageIndex to 0 so the next result replaces
 * the list; pull-up appends the next page. Tapping a row with a subject id opens that subject's
 * detail screen.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.CircleReplyOrPraiseMsg;
import com.pelrarex.livetver.provider.table.NotifyMessageDao;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 功能：云圈消息通知列表
 *
 */
public class YayaLineMessageNotify extends BaseActivity {

	private PullToRefreshListView listView;
	private  TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yayaline_message_notify);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		// Notifications are marked read before the first load, and only when the screen is
		// created.
		NotifyMessageDao.markAllRead(this, userManager.getUserId());
		initViews();
		loadMessages();
	}

	private void loadMessages() {
		new LoadMessagesTask().execute();
	}
	
	private void initTitleBar(){
		MyTitlebarView Titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		Titlebar.setTitle(R.string.yayaline_notify_message);
		Titlebar.setRightLabel(R.string.clear);
		Titlebar.setLeftIcon(R.drawable.btn_back_n);
		Titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				finish();
				
			}
		});
		Titlebar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
		
			@Override
			public void onRightClick(View v) {
				// Clearing is skipped when nothing is shown; otherwise the stored notifications
				// are deleted and page 0 is reloaded, which empties the list.
				if (messages.size()>0) {
					NotifyMessageDao.clearAll(getContext2(), userManager.getUserId());
					pageIndex=0;
					loadMessages();
				}
			}
		});
	}


	private void initViews() {
		initTitleBar();
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		// BOTH enables pull-down refresh as well as pull-up paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line_1));
		listView.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
		
		
		listView.setEmptyView(emptyView);
		adapter = new MessageAdapter(getContext2(), messages, R.layout.yayaline_notify_item);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pageIndex = 0;
				loadMessages();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				loadMessages();
			}
		});
		
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one higher than message indices, so position 1 maps to
				// messages.get(0).
				CircleReplyOrPraiseMsg message = messages.get(position - 1);
				// Rows without a subject id do nothing when tapped.
				if (message.getSubId()!=null) {
					Intent intent = new Intent(getContext2(), YayaLineSubjectInfoActivity.class);
					intent.putExtra("subject_id", message.getSubId());
					startActivity(intent);
				}
			}
		});
	

	}
	
	private int pageIndex = 0;

	private MessageAdapter adapter;
	/**
	 * list 每页显示的数量
	 */
	private int pageSize = 10;

	/**
	 * Backing list shared with the adapter; it is changed only in showMessages on the main thread,
	 * followed by notifyDataSetChanged.
	 */
	private List<CircleReplyOrPraiseMsg> messages = new ArrayList<CircleReplyOrPraiseMsg>();
	
	
	private class MessageAdapter extends SimpleListAdapter<CircleReplyOrPraiseMsg> {

		public MessageAdapter(Context context, List<CircleReplyOrPraiseMsg> dataList, int layoutId) {
			super(context, dataList, layoutId);
		}

		@Override
		public void bindView(ViewHolder holder, CircleReplyOrPraiseMsg result) {
			 ImageView headIv = (ImageView) holder.getView(R.id.iv_icon);		
			 ImageView yayaImageIv = (ImageView) holder.getView(R.id.iv_subject_image);
			 TextView replayContent = (TextView) holder.getView(R.id.tv_reply_content);
			 TextView yayaContent = (TextView) holder.getView(R.id.tv_subject_content);
			 
			// Each row is reset first so that a reused row never keeps the previous message's
			// image or text when this message's fields are blank.
			yayaImageIv.setVisibility(View.GONE);
			replayContent.setText("");
			yayaContent.setText("");
			headIv.setImageDrawable(null);
			
			holder.setText(R.id.tv_name, result.getRepNickName() == null ? "" : result.getRepNickName());
			// Reply time is stored in seconds; multiplying by 1000 gives milliseconds, so 60
			// becomes 60000.
			holder.setText(R.id.tv_time, TimeUtil2.formatTime(result.getRepTime().longValue() * 1000L));
			if (TextUtil.isNotBlank(result.getRepContent())) {
				String str = result.getRepContent();
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getContext2(), str);
				// Text is set only when the face converter returns something other than null or
				// the literal "null".
				if (spannableString != null && !spannableString.toString().equals("null")) {
					replayContent.setText(spannableString);
				}
			}
			
			if (TextUtil.isNotBlank(result.getSubContent())) {
				String str = result.getSubContent();
				// Text that starts with '#' is searched from index 1; the text after the second
				// '#' is shown. "#tag#hi" gives "hi". With no leading '#' or no second '#' the
				// index is -1 and the whole text stays.
				int index = str.startsWith("#") ? str.indexOf('#', 1) : -1;
				str = str.substring(index+1);
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getContext2(), str);
				if (spannableString != null && !spannableString.toString().equals("null")) {
					yayaContent.setText(spannableString);
				}
			}
			if (TextUtil.isNotBlank(result.getSubPics())) {
				// Takes the entry chosen by "0" from the pipe-delimited subPics value; the subject
				// image view is shown only when subPics is non-blank.
				String pic  = GuildVoiceUtil.splitPipeValue(result.getSubPics(), "0");
				yayaImageIv.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(pic,yayaImageIv,DisplayOptionsFactory.buildOptions(R.drawable.default_bg_moments, 0));
			}
			if (TextUtil.isNotBlank(result.getRepHeadUrl())) {
				ImageLoaderUtil.displayImage(result.getRepHeadUrl(), headIv, DisplayOptionsFactory.roundedHeadOptions());
			}
		}
	}

	private class LoadMessagesTask extends AsyncTask<Void, Void, List<CircleReplyOrPraiseMsg>> {

		/**
		 * Captured when the task is constructed on the main thread, so it records the page that
		 * was current when the load started.
		 */
		private final int requestPage = pageIndex;

		@Override
		protected List<CircleReplyOrPraiseMsg> doInBackground(Void... param) {
			return queryMessages(param);
		}

		@Override
		protected void onPostExecute(List<CircleReplyOrPraiseMsg> result) {
			showMessages(result);
		}

		protected List<CircleReplyOrPraiseMsg> queryMessages(Void... param) {
			// The page is the one that was current when the task was started.
			return NotifyMessageDao.queryMessages(getContext2(), userManager.getUserId(), requestPage, pageSize, "2");
		}

		protected void showMessages(List<CircleReplyOrPraiseMsg> result) {
			// The refresh indicator is stopped for every result, including results discarded
			// below.
			super.onPostExecute(result);
			listView.onRefreshComplete();
			// Results from an outdated request are dropped. Example: two pull-ups started at
			// pageIndex 1 both request page 1; the first to finish appends and moves pageIndex to
			// 2, so the second is discarded. A pull-down during a pending page 2 load likewise
			// discards that page.
			if (requestPage != pageIndex) {
				return;
			}
			// Page 0 replaces the list. Each applied page advances pageIndex by one, so the next
			// pull-up requests the following page.
			if (pageIndex == 0) {
				messages.clear();
			}
			pageIndex++;
			messages.addAll(result);
			adapter.notifyDataSetChanged();
			listView.onPageLoaded(result, pageSize);
		}

	}
	

}
