/*
 * Shows the comments on one album as a paged, pull-to-refresh list and, when allowed, lets the
 * user post a new comment that can include face icons. onCreate reads the album id, type and
 * belongId extras, then loadComments sends a query through AlbumLogic. Results come back later as
 * QueryAlbumRepliesResp events on the main thread and are merged into the replies list that backs
 * the adapter. Sending a comment goes through AlbumLogic.replyAlbumReq, and its ReplyAlbumResp
 * triggers a list refresh. pageIndex is shared between the refresh listener, which moves it before
 * each query, and the response handler, which reads it to decide whether to replace rows or append
 * them.
 */
package com.pelrarex.livetver.ui.photo;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.AlbumLogic;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumRepliesResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumReply;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.AlbumCommentAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有评论界面
 */ 
public class PhotoAlbumAllComments extends BaseActivity implements View.OnClickListener {
	/**
	 * Points at the live screen from onCreate until onDestroy, and is null otherwise.
	 */
	public static  PhotoAlbumAllComments instance = null;
	
	private EditText commentEdit;//评论内容
	private Button sendButton;//评论按钮
	private PullToRefreshListView listView;
	private AlbumCommentAdapter adapter;
	private String commentContent;//评论框上内容
	/**
	 * Album whose comments are shown; it stays 0 if the ALBUM_ID extra is absent.
	 */
	private Long albumId = 0L;
	
	private InputMethodManager inputMethodManager;//控制软键是否展示
	/**
	 * Zero-based page asked for by the last query: pull-down resets it to 0, pull-up advances it,
	 * and a failed response steps it back.
	 */
	private Integer pageIndex = 0;//当前页号
	/**
	 * Also serves as the threshold for deciding whether another page may exist.
	 */
	private int pageSize = 8;//页行数
	private boolean loaded = false;
	/**
	 * Handed to the adapter by reference, so the response handler changes it in place and then
	 * notifies the adapter.
	 */
	private List<QueryAlbumReply> replies = new ArrayList<QueryAlbumReply>();
	private TextView emptyTextView;
	
	private Button openButton;
	private Button closeButton;
	private FaceRelativeLayout faceLayout;
	private View replyView;
	
	private String type;
	/**
	 * Is -1 when the extra is missing, and is only passed on to canReply.
	 */
	private long belongId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photoalbum_allcomments);
		StatusBarUtil.setStatusBarColor(this, false, this.getResources().getColor(R.color.title_bg));
		instance = this;
		inputMethodManager=(InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		albumId =  getIntent().getLongExtra("ALBUM_ID", 0); //相册ID
		belongId =  getIntent().getLongExtra("belongId", -1);
		type = getIntent().getStringExtra("type");
		// Registered here and dropped in onDestroy, so a reply that arrives while the screen is
		// paused is still delivered.
		EventBus.getDefault().register(this);
		
		initTitleBar();
		initViews();
		//获取所有评论
		loadComments();
	}
	
	
	/**
	 * Asks for page pageIndex of pageSize replies for albumId as the current user; nothing comes
	 * back here, and the result arrives in onQueryAlbumRepliesRespEvent.
	 */
	private void loadComments() {
		AlbumLogic.queryAlbumReplies(userManager.getUser().getFenberixId(), albumId,
				pageIndex, pageSize);
	}


	private void initTitleBar() {
		MyTitlebarView tab_title_view = (MyTitlebarView) findViewById(R.id.tab_title_view);
		tab_title_view.setTitle(R.string.all_comments);
		tab_title_view.setLeftIcon(R.drawable.btn_back_n);
		tab_title_view.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			public void onLeftClick(View v) {
				finish();
			}
		});
		
	}


	private void initViews() {
		replyView = findViewById(R.id.replyView);
		// When canReply refuses, the whole reply bar is hidden, so the text box, the send button
		// and the face panel are out of reach.
		if(!canReply(type, belongId)){
			replyView.setVisibility(View.GONE);
		}
		commentEdit = (EditText) findViewById(R.id.edit_comments);
		sendButton =(Button) findViewById(R.id.btn_send_comments);
		sendButton.setOnClickListener(this);
		
		openButton = (Button) findViewById(R.id.btn_open);
		closeButton = (Button) findViewById(R.id.btn_close);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
		
		emptyTextView = (TextView) findViewById(R.id.emptyView);
		// The list shows this as its empty view until the first response replaces the text.
		emptyTextView.setText(getString(R.string.loading));
		
		listView = (PullToRefreshListView)findViewById(R.id.photoalbum_allcomments_listview);
		((ListView)listView.getRefreshableView()).setCacheColorHint(0);
		((ListView)listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.line_1));
		((ListView)listView.getRefreshableView()).setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
		
		listView.setEmptyView(emptyTextView);
		// BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new AlbumCommentAdapter(PhotoAlbumAllComments.this, replies);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				loadComments();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The index is advanced before the request; if the request fails, the handler
				// steps it back so the same page is asked for again next time.
				pageIndex ++;
				loadComments();
			}
		});
		
		((ListView)listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
			
			// Any touch on the list closes the face panel, restores the open button and hides the
			// keyboard; returning false leaves the touch to the list so scrolling still works.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(replyView.getVisibility() == View.VISIBLE){
						if (faceLayout.getVisibility() == View.VISIBLE) {
							faceLayout.setVisibility(View.GONE);
							openButton.setVisibility(View.VISIBLE);
							closeButton.setVisibility(View.GONE);
						}
					}
					SoftInputUtil.hideSoftInput(commentEdit);
					break;
				default:
					break;
				}
				
				return false;
			}
		});
		
		faceLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

			// Appends the chosen face, as a spannable built by FaceConversionUtil, to the end of
			// the text rather than at the cursor.
			public void onCorpusSelected(ChatEmoji emoji) {
				SpannableString spannable = FaceConversionUtil.getInstace().addFace(
						getApplicationContext(), emoji.getId(),
						emoji.getCharacter());
				commentEdit.append(spannable);
			}

			// Backspace for the face panel: when the last '/' is at most five characters from the
			// end, everything from it onward is removed as one unit, otherwise only the last
			// character goes. For example 'hi/abc' (length 6, '/' at 2, 6-2=4) becomes 'hi', while
			// '/abcdefg' (length 8, 8-0=8) loses only 'g'.
			public void onCorpusDeleted() {
				String text = commentEdit.getText().toString();
				if (text != null && text.length() > 0) {

					int length = text.length();
					int i = text.lastIndexOf("/");
					if (i != -1) {
						if (length - i > 5) {
							commentEdit.getText().delete(length - 1, length);
						} else {
							commentEdit.getText().delete(i, length);
						}

					} else {
						commentEdit.getText().delete(length - 1, length);
					}
				}
			}
		});
		// Tapping the text field swaps the face panel back out, so the keyboard and the panel are
		// not shown together.
		commentEdit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				faceLayout.setVisibility(View.GONE);
				openButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
			}
		});
		
		openButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showFaceInput();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				hideFaceInput();
			}
		});
	}

	/**
	 * Runs on the main thread for every QueryAlbumRepliesResp posted to the bus. On a successful,
	 * non-empty page, page 0 replaces replies and later pages append. When a later page comes back
	 * empty while rows exist, the rows are kept and a no-more-data toast is shown; otherwise the
	 * empty view says there are no comments. Example: pageIndex 2 returning nothing while 16 rows
	 * are shown keeps all 16 rows and shows the toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryAlbumRepliesRespEvent(QueryAlbumRepliesResp arg0) {
		listView.onRefreshComplete();
		Log.a("PhotoAlbumAllComments", "查询全部评论...." + arg0);
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
		// getResultCode is the outer status; getResult is looked at only once getResultCode equals
		// ZERO_CODE.
		if(arg0.getResultCode() != ErrorCodes.ZERO_CODE){
			if(pageIndex > 0){
				pageIndex--;
			}
			emptyTextView.setText(arg0.getResultMsg());
		} else {
			if(arg0.getResult() == ErrorCodes.ZERO_CODE){
				if(arg0.getQueryAlbumReplyList() != null && arg0.getQueryAlbumReplyList().size() > 0){
					if(pageIndex == 0){
						replies.clear();
					}
					replies.addAll(arg0.getQueryAlbumReplyList());
					adapter.notifyDataSetChanged();
				} else {
					if(pageIndex != 0 && replies.size() > 0){
						showToastResId(R.string.data_over);
					} else {
						emptyTextView.setText(getString(R.string.empty_comment));
					}
				}
			} else {
				emptyTextView.setText(R.string.loading_data);
				showToast(arg0.getMsg());
			}
			// Load-more follows TextUtil.isListSizeAtLeast on the returned list and pageSize, so
			// with a page size of 8, a page of 5 rows turns pull-up loading off.
			listView.setCanLoaderMore(TextUtil.isListSizeAtLeast(arg0.getQueryAlbumReplyList(), pageSize));
		}
	}
	
	/**
	 * Handles the answer to a comment sent from this screen: on success the text box is cleared
	 * and the list is put into its refreshing state so the new comment is fetched, and on failure
	 * the server message is shown in a dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReplyAlbumRespEvent(ReplyAlbumResp arg0) {
		Log.a("PhotoAlbumAllComments", "回复评论...." + arg0);
		loadingDialog.dismiss();
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
		if(arg0.getResultCode() != ErrorCodes.ZERO_CODE){
			new MessageDialog2(this, -1, R.string.chat_status_ok, arg0.getResultMsg(), true, null).show();
		} else {
			if(arg0.getResult() == ErrorCodes.ZERO_CODE){
				Log.a("PhotoAlbumAllComments", "query success.....");
				//查询评论
				commentEdit.setText("");
				listView.setRefreshing();
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_comments:
			commentContent = commentEdit.getText().toString();
			// Input that is only whitespace is refused with a toast; accepted text is sent as
			// typed, without trimming.
			if (!commentContent.trim().equals("")) {
				AlbumLogic.replyAlbumReq(userManager.getUser().getFenberixId(), albumId, commentContent, "", 0);
				inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
				faceLayout.setVisibility(View.GONE);
				openButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				// The loading dialog stays up until onReplyAlbumRespEvent closes it.
				loadingDialog.show();
			} else {
				showToast(TextUtil.getAppString(R.string.content_is_null));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YayaApplication.removeActivity(this);
		EventBus.getDefault().unregister(this);
		// Cleared last, so instance is null once the screen is gone.
		instance = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers only when not already registered, because EventBus rejects a second register
		// call for the same subscriber.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Type '1' always allows replying; type '4' allows it only when the roleId extra is present
	 * (not -1) and is not 10; a null type or any other type refuses. Example: type '4' with roleId
	 * 3 returns true, and with roleId 10 it returns false.
	 */
	private boolean canReply(String type, long belongId) {
		if(type != null){
			if(type.equals("1")){
				return true;
			} else if(type.equals("4")){
				int roleId = getIntent().getIntExtra("roleId", -1);
				if(roleId != -1 && roleId != 10){
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Opening the face panel hides the keyboard, so only one input surface is visible.
	 */
	private void showFaceInput() {
		openButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		faceLayout.setVisibility(View.VISIBLE);
		SoftInputUtil.hideSoftInput(commentEdit);
	}

	/**
	 * Only swaps the buttons and hides the panel; the keyboard is not reopened here.
	 */
	private void hideFaceInput() {
		openButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		faceLayout.setVisibility(View.GONE);
	}
	
	
}
