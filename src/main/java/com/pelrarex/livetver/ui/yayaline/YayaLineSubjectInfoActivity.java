/*
 * Shows one post above a pull-to-refresh list of its replies and lets the user reply, copy or
 * delete replies, and delete or report the post. Every network call goes through AsyncHttpClient,
 * and each callback posts a numbered message to the single handler, which updates the shared state
 * (subject, replies, maxId) on the main thread. When only a post id arrives, the post is fetched
 * first and its replies are loaded afterwards; otherwise replies load at once. Replies are paged
 * with maxId as a cursor, null meaning the first page. Results reach the calling screen through
 * setResult codes and static flags on YayaFeedbackListActivity.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.DelReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.DelSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSingleSubjectResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSubjectReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.GetSubjectReplyResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReplyReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReplyResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.QueryReply;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.ReportSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.ReportSubjectResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ReplyAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.InputDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.dialog.UserMenuDialog;
import com.pelrarex.livetver.ui.bar.YayaFeedbackListActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a post's details and its replies.
 */
public class YayaLineSubjectInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backed by the replies list itself, so every change to replies must be followed by
	 * notifyDataSetChanged.
	 */
	private ReplyAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Rebuilt and re-added by initViews, which is why onNewIntent removes the old one first.
	 */
	private YayaLineSubjectInfoView headerView;  //HeaderView
	private EditText messageInput;// input box
	private Button openButton;// Opens the input panel
	private Button closeButton;// Closes the input panel
	private Button sendButton;// Send button
	private FaceRelativeLayout faceLayout;//face layout
	private View footerLayout;

	private final String logTag = YayaLineSubjectInfoActivity.class.getSimpleName();
	private UserMenuDialog actionMenu;//Reply action menu
	private AlertDialog popupDialog;
	private View commentLayout; //Tapping it opens the comment input
	private List<QueryReply> replies = new ArrayList<QueryReply>();
	/**
	 * Paging cursor: null requests the first page; after each non-empty page it holds the id of
	 * that page's last reply, so the next request continues from there.
	 */
	private Long maxId = null;
	/**
	 * Replies per request; also passed to onPageLoaded so the list can tell a full page from the
	 * last one.
	 */
	private Long pageSize = 8L;
	
	/**
	 * The post being shown; null until loaded when the screen was opened with only an id.
	 */
	private QuerySubject subject;
	/**
	 * Set to -1 when the intent carries no subject_id, and every use tests against -1.
	 */
	private Long subjectId;
	/**
	 * True only while the first fetch of a post opened by id is pending; handler cases 7 and 8
	 * read it to choose between the initial-load path and a plain refresh.
	 */
	private boolean loadingSubject = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yayaline_subject_info);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		initArgs();
		initViews();
		loadData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaced before initArgs so the new post's extras are read rather than the old ones.
		this.setIntent(intent);
		initArgs();
		((ListView)listView.getRefreshableView()).removeHeaderView(headerView);
		initViews();
		
		loadData();
	}
	
	private void initArgs(){
		subject = (QuerySubject) getIntent().getSerializableExtra("info");
		// -1 is the default when the extra is missing.
		subjectId = getIntent().getLongExtra("subject_id", -1);
		// A new intent must start paging from the first page again.
		maxId = null;
	}
	

	private void initViews() {
		initTitleBar();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			headerView = new YayaLineSubjectInfoView(this, this, subject);
			listView = (PullToRefreshListView) findViewById(R.id.listView);
			listView.setMode(Mode.BOTH);
			adapter = new ReplyAdapter(this, replies, R.layout.yayaline_subject_recomment_item);
			((ListView)listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
			((ListView)listView.getRefreshableView()).setDivider(getResources().getDrawable(R.color.transparent));
			((ListView)listView.getRefreshableView()) .addHeaderView(headerView, null, false);
			listView.setAdapter(adapter);
			((ListView)listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Turns the list row into an index in replies, taking two rows as sitting
					// ahead of the first reply: row 2 maps to replies.get(0).
					showReplyMenu(position - 2);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Resetting the cursor makes loadReplies fetch the first page, which case 2
					// uses to replace the list.
					maxId = null;
					loadReplies();
					
					//reload the latest subject data too
					if (subject != null) {
						loadSubjectDetail(subject.getId());
					} else if (subjectId != -1){
						loadSubjectDetail(subjectId);
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					loadReplies();
				}
			});
			// Runs after the header exists and before commentLayout is looked up inside it.
			initChatInput();
			commentLayout = headerView.findViewById(R.id.layout_comment);
			commentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the keyboard on the input and hides the emoji panel, so the two never
					// show together.
					SoftInputUtil.showSoftInput2(messageInput, getWindow());//方便、稳定显示输入框
					hideInput();
				}
			});
			
	}
	
	private void loadData(){
		// With no post object but a valid id, the post is fetched first; case 7 then binds the
		// header and loads replies, and the loading dialog stays up until the reply page reaches
		// case 2.
		if (subject == null && -1 != subjectId) {
			loadingDialog.show();
			loadSubjectDetail(subjectId);
			// Set after the request is sent; the handler runs on the main thread, so the flag is
			// in place before the result is handled.
			loadingSubject = true;
		} else {
			loadReplies();
		}
			
	}

	/**
	 * Initializes the title bar
	 */
	private void initTitleBar() {
		MyTitlebarView myTitlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		myTitlebarView.setTitle(getString(R.string.details));
		myTitlebarView.setLeftIcon(R.drawable.btn_back_n);
		// The author sees a delete icon and everyone else a report icon; both open the same menu,
		// which picks its buttons by the same test.
		if (subject != null && subject.getFenberixId() != null
				&& subject.getFenberixId().equals(userManager.getFenberixId())) {
			myTitlebarView.setRightIcon(R.drawable.icon_moments_details_delete);
		} else {
			myTitlebarView.setRightIcon(R.drawable.icon_subject_report_normal);
		}

		myTitlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});

		myTitlebarView.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			@Override
			public void onRightClick(View v) {
				showSubjectMenu();
			}
		});
	}

	/**
	 * Shows the reply menu
	 */
	private void showReplyMenu(int position) {
		if (actionMenu == null) {
			// Created once and reused; its item listener is replaced on each call so it captures
			// the reply that was pressed.
			actionMenu = new UserMenuDialog(getContext2());
		}

		List<ActionItem> actionItems = new ArrayList<ActionItem>();
		actionItems.clear();
		// Action ids are matched in the switch below: 2 is copy, 1 is delete.
		actionItems.add(new ActionItem(getString(R.string.copy), 2));
		final QueryReply reply = replies.get(position);
		// Delete is offered to the reply's author and to the post's author.
		if (reply.getFenberixId().equals(userManager.getFenberixId())
				|| subject.getFenberixId().equals(userManager.getFenberixId())) {
			actionItems.add(new ActionItem(getString(R.string.delete), 1));
		}
		actionMenu.setActions(actionItems);
		actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				switch (((ActionItem) parent.getItemAtPosition(i)).getId()) {
				case 1: //delete
					// The position is carried through the request so case 4 can remove the same
					// row once the server confirms.
					deleteReply(reply.getFenberixId(), reply.getId(), position);
					actionMenu.dismiss();
					loadingDialog.show();
					break;
				case 2: //copy
					GiftHelper.copyToClipboard(getContext2(), reply.getContent());
					actionMenu.dismiss();
					break;
				default:
					break;
				}
			}
		});
		actionMenu.show();

	}

	private void initChatInput() {
        // Replies are text only here.
        findViewById(R.id.btn_voice).setVisibility(View.GONE);
		messageInput = (EditText) findViewById(R.id.edit_message);
		openButton = (Button) findViewById(R.id.btn_open);
		closeButton = (Button) findViewById(R.id.btn_close);
		sendButton = (Button) findViewById(R.id.btn_send_message);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
		footerLayout = findViewById(R.id.layout_chat_room_footer_bottom);
		openButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInput();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInput();
			}
		});
		faceLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

			@Override
			public void onCorpusSelected(ChatEmoji emoji) {
				SpannableString sps = FaceConversionUtil.getInstace()
						.addFace(getApplicationContext(), emoji.getId(), emoji.getCharacter());
				messageInput.append(sps);
			}

			@Override
			public void onCorpusDeleted() {

				String contentString = messageInput.getText().toString();
				// Removes the last emoji token or the last character: with "hi/abc" the last "/"
				// is at 2 and 6-2=4 is within 5, so "/abc" goes; with "hi/abcdef", 9-2=7 exceeds
				// 5, so only "f" goes.
				if (contentString != null && contentString.length() > 0) {
					int length = contentString.length();
					// Local variable that shadows the paging field maxId; the field is untouched
					// here.
					int maxId = contentString.lastIndexOf("/");
					 if (maxId != -1) {
						 if (length - maxId > 5) {
							 messageInput.getText().delete(length - 1, length);
						} else {
							messageInput.getText().delete(maxId,length);
						}
					} else {
						messageInput.getText().delete(length - 1, length);
					}
				}
			}
		});
		
		messageInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input closes the emoji panel so the keyboard can take its place.
				hideInput();
			}
		});
	}

	/**
	 * Sends the reply
	 */
	private void sendReply() {
		String content = messageInput.getText().toString();
		// Blank content (empty or whitespace only) is refused before any request.
		if (!TextUtil.isNotBlank(content)) {
			showToast(getString(R.string.content_is_null));
			return;
		}
		// Content over 140 characters is rejected, so a reply holds at most 140 characters.
		if(content.length()>140){
			showToast(getString(R.string.comment_limit_length_140));
			return;
		}
		
		QueryUserInfo userInfo = userManager.getUserInfo();
		if (userInfo != null) {
			// Dismissed by handler case 1 on success or case -1 on failure.
			loadingDialog.show();
			PublishSubjectReplyReq replyReq = new PublishSubjectReplyReq();
			replyReq.setFenberixId(userInfo.getFenberixId());
			replyReq.setAppId(AppInfoUtil.getAppId());
			replyReq.setIcon(userInfo.getIconUrl());
			replyReq.setNickName(userInfo.getNickName());
			replyReq.setStar(userInfo.getStar());
			replyReq.setSex(userInfo.getSex() + "");
			replyReq.setToken("pc");
			// Requires subject to be loaded.
			replyReq.setSubjectId(subject.getId());
			replyReq.setContent(content);

			AsyncHttpClient.upLoadPublishSubjectReplyReq(getContext2(),
					replyReq, new UploadResultListener() {

						@Override
						public void notify(int result, String resultStr) {
							Log.d(logTag, "upLoadPublishSubjectReplyReq:"
									+ result + ":" + resultStr);
							if (handler != null) {
								// A success code only means the call went through; case 1 still
								// checks the result inside the response body.
								if (result == ErrorCodes.ZERO_CODE) {
									Message message = Message.obtain();
									message.obj = resultStr;
									message.what = 1;
									handler.sendMessage(message);
								} else {
									handler.sendEmptyMessage(-1);
								}
							}

						}
					});
		} else {
			new MessageDialog2(this, getString(R.string.login_try_again), true, null).show();
		}

	}

	/**
	 * Loads the next page of replies
	 */
	private void loadReplies() {
		GetSubjectReplyReq subjectReplyReq = new GetSubjectReplyReq();
		subjectReplyReq.setAppId(AppInfoUtil.getAppId());
		subjectReplyReq.setCount(pageSize);
		subjectReplyReq.setFenberixId(userManager.getFenberixId());
		subjectReplyReq.setMaxId(maxId);
		// Only the cursor moves paging; no lower bound is sent.
		subjectReplyReq.setSinceId(null);
		// The loaded post's id takes precedence over the id from the intent.
		if (null != subject) {
			subjectReplyReq.setSubjectId(subject.getId());
		} else if (subjectId != -1){
			subjectReplyReq.setSubjectId(subjectId);
		}
		subjectReplyReq.setToken("pc");
		AsyncHttpClient.upLoadGetSubjectReplyReq(getContext2(), subjectReplyReq, new UploadResultListener() {
			@Override
			public void notify(int result, String resultStr) {
				// handler is nulled in onDestroy, so replies that arrive after the screen is gone
				// are dropped.
				if (handler != null) {
					if (result == ErrorCodes.ZERO_CODE) {
						Message message = Message.obtain();
						message.what = 2;
						message.obj = resultStr;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}
		});
	}

	/**
	 * Single dispatch point for all network results: -1 request failure, 1 reply published, 2
	 * reply page, 3 post deleted, 4 reply deleted (obj holds its position), 6 report result, 7
	 * post fetched, 8 post fetch failed.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// Network abnormality
				loadingDialog.dismiss();
				new MessageDialog2(
						YayaLineSubjectInfoActivity.this,
						getString(R.string.request_data_timeout), true, null).show();
				break;
			case 1:// After sending a comment
				loadingDialog.dismiss();
				try {
					String resultStr = (String) msg.obj;
					if (resultStr != null) {
						Gson gson = new Gson();
						PublishSubjectReplyResp publishSubjectReplyResp = gson
								.fromJson(resultStr, PublishSubjectReplyResp.class);
						if (publishSubjectReplyResp != null) {
							// A body that parses but carries a non-zero result shows the server's
							// message in a dialog.
							if (publishSubjectReplyResp.getResult().equals(
									ErrorCodes.ZERO_CODE)) {
								messageInput.setText("");
								// setRefreshing pulls in the current mode, so the mode is narrowed
								// to start-only to force a top refresh, then restored to allow
								// both directions.
								listView.setMode(Mode.PULL_FROM_START);
								listView.setRefreshing();
								listView.setMode(Mode.BOTH);
								
								subject.setPraised("1");
								// Updated locally so the header count changes without waiting for
								// the post to be fetched again.
								subject.setReplyCount(subject.getReplyCount() + 1);
								headerView.setSubject(subject);
								// Tells the list screen to reload, and result code 24 reports the
								// change to the caller.
								YayaFeedbackListActivity.needReloadSubject = true;
								setResult(24);
								
							} else {
								new MessageDialog2(
										YayaLineSubjectInfoActivity.this, -1,
										R.string.chat_status_ok, publishSubjectReplyResp.getMsg(), true, null).show();
							}

						} else {
							new MessageDialog2(
									YayaLineSubjectInfoActivity.this,
									getString(R.string.data_error_try_again_later), true, null).show();
						}
					} else {
						new MessageDialog2(
								YayaLineSubjectInfoActivity.this,
								getString(R.string.data_error_try_again_later), true, null).show();
					}

				} catch (JsonSyntaxException e) {
					new MessageDialog2(
							YayaLineSubjectInfoActivity.this,
							getString(R.string.data_error_try_again_later), true, null).show();
				}
				break;
			case 2:// Get the reply, populate the data list
				loadingDialog.dismiss();
				listView.onRefreshComplete();
				try {
					String resultStr = (String) msg.obj;
					if (resultStr != null) {
						Gson gson = new Gson();
						GetSubjectReplyResp replyResp = gson.fromJson(resultStr,
								GetSubjectReplyResp.class);
						if (replyResp != null) {
							// A first page replaces the old list even when it comes back empty.
							if (maxId == null) {
								replies.clear();
								adapter.notifyDataSetChanged();
							}
							if (replyResp.getReplies() != null
									&& replyResp.getReplies().size() > 0) {
								if (maxId == null) {
									replies.clear();
								}
								replies.addAll(replyResp.getReplies());
								// The last reply on the page becomes the cursor, so the next
								// pull-up asks for replies after it.
								maxId = replyResp.getReplies()
										.get(replyResp.getReplies().size() - 1)
										.getId();
								adapter.notifyDataSetChanged();
							} else if (maxId != null && replies.size() > 0){
								new MessageDialog2(YayaLineSubjectInfoActivity.this,
										getString(R.string.data_over),
										true, null).show();
							}
							// Lets the list judge whether more pages remain by comparing the page
							// size with how many replies came back.
							listView.onPageLoaded(replyResp.getReplies(), Integer.parseInt(String.valueOf(pageSize)));
						} else {
							new MessageDialog2(
									YayaLineSubjectInfoActivity.this,
									getString(R.string.data_error_try_again_later), true, null).show();
						}
					} else {
						new MessageDialog2(
								YayaLineSubjectInfoActivity.this,
								getString(R.string.data_error_try_again_later), true, null).show();
					}

				} catch (JsonSyntaxException e) {
					new MessageDialog2(
							YayaLineSubjectInfoActivity.this,
										getString(R.string.data_error_try_again_later), true, null).show();
				}
				break;

			case 3:// Post deleted
				loadingDialog.dismiss();
				YayaFeedbackListActivity.needRemoveSelected = true;
				// Flag plus result code 28 tell the list screen to drop this post before the
				// screen closes.
				setResult(28);
				finish();
				break;
			case 4:// Delete Reply
				loadingDialog.dismiss();
				int position = (Integer) msg.obj;
				// Uses the index captured when delete was chosen, so the list must not have been
				// reordered between the request and this reply.
				replies.remove(position);
				adapter.notifyDataSetChanged();
				subject.setReplyCount(subject.getReplyCount() - 1);
				headerView.setSubject(subject);
				break;
			case 6://举报返回
				loadingDialog.dismiss();
				ReportSubjectResp resp;
				try {
					resp = new Gson().fromJson(msg.obj.toString(),
							ReportSubjectResp.class);
					// Success is decided by passing the result code to
					// GuildVoiceUtil.isDefaultUserId.
					if (GuildVoiceUtil.isDefaultUserId(resp.getResult())) {
						showToast(TextUtil.getAppString(R.string.report_success));
					} else {
						new MessageDialog2(YayaLineSubjectInfoActivity.this, resp.getMsg(), true, null).show();
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
					new MessageDialog2(YayaLineSubjectInfoActivity.this, getString(R.string.data_error_try_again_later), true, null).show();
				}
				break;
				
			case 7: // 拉取记录回调
				String resultStr = (String) msg.obj;
				GetSingleSubjectResp getSingleSubjectResp;
				try {
					getSingleSubjectResp = new Gson().fromJson(resultStr,GetSingleSubjectResp.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					getSingleSubjectResp = null;
				}

				// A body that is missing or fails to parse is treated like a failed fetch: the
				// refresh spinner is stopped and nothing else changes.
				if (getSingleSubjectResp != null && getSingleSubjectResp.getSubject() != null) {
					subject = getSingleSubjectResp.getSubject();
					headerView.setSubject(subject);
					
					// Only the initial load binds the header and starts the first reply page; on a
					// pull-down refresh replies are already being loaded in parallel.
					if (loadingSubject) {
						headerView.bindSubject();
						loadingSubject = false;
						loadReplies();
					} 
				} else {
					if (listView!= null) {
						listView.onRefreshComplete();
					}
				}
				break;
			case 8:
				loadingDialog.dismiss();
				if (listView != null) {
					listView.onRefreshComplete();
				}
				// The error dialog appears only when the initial load failed; a failed refresh
				// just stops the spinner.
				if (loadingSubject) {
					new MessageDialog2(YayaLineSubjectInfoActivity.this, getString(R.string.data_error_try_again_later), true, null).show();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// btn_voice is the popup's report button, relabelled in showSubjectMenu.
		case R.id.btn_voice:
			popupDialog.dismiss();
			EventTracker2.trackEvent(getContext2(),EventTracker2.eventKey79);
			EventTracker.trackEvent(getContext2(), EventTracker2.eventKey79);
			new InputDialog(getContext2(), getString(R.string.report), getString(R.string.please_input_the_report_reason), "", new InputDialog.ConfirmListener() {
				@Override
				public void onConfirm(View v, String inputStr, Dialog dialog) {
					// Blank reasons are refused and the dialog stays open.
					if (TextUtil.isNotBlank(inputStr)) {
						// reportSubject
						ReportSubjectReq req = new ReportSubjectReq();
						req.setAppId(AppInfoUtil.getAppId());
						req.setFenberixId(userManager.getFenberixId());
						req.setToken("pc");
						req.setSubjectId(subject.getId());
						req.setRemark(inputStr);
						AsyncHttpClient.reportSubjectReq(getContext2(),req,new UploadResultListener() {
							@Override
							public void notify(int result, String resultStr) {
								if (handler != null) {
									if (result == ErrorCodes.ZERO_CODE) {
										Message message = Message.obtain();
										message.what = 6;
										message.obj = resultStr;
										handler.sendMessage(message);
									} else {
										handler.sendEmptyMessage(-1);
									}
								}
							}
						});
						
						// Closed right after sending; the result arrives later as case 6 or -1.
						dialog.dismiss();
					} else {
						showToast(getString(R.string.content_is_null));
					}
				}
			},50).show();
			break;
		// btn_text is the popup's delete-post button, shown only to the author.
		case R.id.btn_text:
			popupDialog.dismiss();
			ConfirmDialog d1 = new ConfirmDialog(getContext2());
			d1.setContent(TextUtil.getAppString(R.string.confirm_delete_post));
			d1.setTitle(TextUtil.getAppString(R.string.delete_post));
			d1.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

				@Override
				public void onClick(View v, Dialog dialog) {
					deleteSubject();
					dialog.dismiss();
					// Dismissed by case 3 on success or case -1 on failure.
					loadingDialog.show();
				}
			});
			d1.show();
			break;
		// view_all covers the whole popup, so a tap outside the buttons closes it.
		case R.id.view_all:
		case R.id.btn_dismiss: // 隐藏
			popupDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Runs only while an input, the open button or the send button has focus, since
			// isOutsideInput is false for any other view; the keyboard closes when the touch lands
			// outside it.
			if (isOutsideInput(v, ev)) {
				IBinder token = v.getWindowToken();
				hideKeyboard(token);
                //If you click on the button, do not trigger hideInput ()
                if (!isOutsideInput(openButton, ev)) {
                    // The send button gets no click listener in initChatInput, so this touch path
                    // is what hides the panel and sends the reply.
                    showInput();
                } else if (!isOutsideInput(sendButton, ev)) {
                    hideInput();//输入框
                    sendReply();//发送
                }
            }
        }
        // The event is always passed on, so the other views still get it.
        return super.dispatchTouchEvent(ev);
	}

	private boolean isOutsideInput(View v, MotionEvent ev) {
		// Null views and views other than an EditText, openButton or sendButton count as inside,
		// so callers take no action for them.
		boolean isOutsideView = false;
		if (v != null) {
			if (v instanceof EditText || v == openButton || v == sendButton) {
				int location[] = { 0, 0 };
				v.getLocationInWindow(location);
				int left = location[0], top = location[1], bottom = top
						+ v.getHeight(), right = left + v.getWidth();
				// Strict comparisons put a touch on the exact edge outside the view.
				isOutsideView = !(ev.getX() > left && ev.getX() < right
						&& ev.getY() > top && ev.getY() < bottom);
			}
		}
		return isOutsideView;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly in place.
			manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showInput() {
		openButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		faceLayout.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
		// The keyboard is hidden while the emoji panel is shown so the two do not overlap.
		SoftInputUtil.hideSoftInput(messageInput);
	}

	/**
	 * Leaves the keyboard as it is; callers hide it separately when needed.
	 */
	private void hideInput() {
		openButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		faceLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Deletes the post
	 */
	private void deleteSubject() {
		DelSubjectReq delSubjectReq = new DelSubjectReq();
		delSubjectReq.setAppId(AppInfoUtil.getAppId());
		delSubjectReq.setFenberixId(userManager.getFenberixId());
		delSubjectReq.setSubjectId(subject.getId());
		// The post's author id is sent with the current user's id.
		delSubjectReq.setOwnerFenberixId(subject.getFenberixId());
		delSubjectReq.setToken("pc");
		Log.d(logTag, "getDelSubjectReq:" + delSubjectReq);
		AsyncHttpClient.upLoadDelSubjectReq(getContext2(), delSubjectReq,
				new UploadResultListener() {
					@Override
					public void notify(int result, String resultStr) {
						if (handler != null) {
							if (result == ErrorCodes.ZERO_CODE) {
								Message message = Message.obtain();

								message.what = 3;
								message.obj = resultStr;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(-1);
							}
						}
					}
				});
	}
	
	/**
	 * Shows the post's pop-up menu
	 */

	private void showSubjectMenu() {
		// Nothing to show until the post has loaded.
		if (subject == null) {
			return;
		}
		// A new dialog is built each time; onClick dismisses whichever one was built last.
		popupDialog = new AlertDialog.Builder(getContext2()).create();
		popupDialog.show();
		popupDialog.getWindow().setContentView(
				R.layout.put_subject_popupwindow);
		Button btn_dismiss = (Button) popupDialog.getWindow().findViewById(
				R.id.btn_dismiss);// hide
		Button btn_subject = (Button) popupDialog.getWindow().findViewById(
				R.id.btn_text);// Delete the post
		View llAll = (View) popupDialog.getWindow().findViewById(
				R.id.view_all);// All the click
		Button btn_reportSubject = (Button) popupDialog.getWindow().findViewById(R.id.btn_voice);
		// The layout's voice button is reused as the report button.
		btn_reportSubject.setText(getString(R.string.report));
		// Only the author may delete the post, others may report it
		if (subject.getFenberixId() != null
				&& subject.getFenberixId().equals(userManager.getFenberixId())) {
			btn_subject.setText(getString(R.string.delete_subject));
			btn_subject.setVisibility(View.VISIBLE);
			btn_reportSubject.setVisibility(View.GONE);
		} else {
			btn_subject.setVisibility(View.GONE);
			btn_reportSubject.setVisibility(View.VISIBLE);
		}

		// hide
		btn_dismiss.setOnClickListener(this);
		// Delete the post
		btn_subject.setOnClickListener(this);
		// Report the post
		btn_reportSubject.setOnClickListener(this);
		// All the click , Click outside Pop-up menu will automatically go away
		llAll.setOnClickListener(this);

	}
	
	/**
	 * Deletes a reply
	 */
	private void deleteReply(final Long ownerFenberixId, final Long replyId,final int position) {
		DelReplyReq delReplyReq = new DelReplyReq();
		delReplyReq.setAppId(AppInfoUtil.getAppId());
		delReplyReq.setFenberixId(userManager.getFenberixId());
		delReplyReq.setToken("pc");
		delReplyReq.setReplyId(replyId);
		delReplyReq.setSubjectId(subject.getId());
		delReplyReq.setOwnerFenberixId(ownerFenberixId);
		Log.d(logTag, "getDelReplyReq:" + delReplyReq);
		AsyncHttpClient.upLoadDelReplyReq(getContext2(), delReplyReq,
				new UploadResultListener() {
					@Override
					public void notify(int result, String resultStr) {
						Log.d(logTag, "upLoadDelReplyReq result:" + result
								+ ",resultStr:" + resultStr);
						if (handler != null) {
							if (result == ErrorCodes.ZERO_CODE) {
								Message message = Message.obtain();
								message.obj = position;
								message.what = 4;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(-1);
							}
						}

					}
				});
	}
	
	/**
	 * Loads the post details
	 * 
	 * @param subjectId
	 *            post ID
	 */
	private void loadSubjectDetail(long subjectId) {
		Log.e(logTag, "getSubjectDetail-subjectId:" + subjectId);
		GetSingleSubjectReq dataReq = new GetSingleSubjectReq();
		dataReq.setAppId(AppInfoUtil.getAppId());
		dataReq.setFenberixId(userManager.getFenberixId());
		dataReq.setToken("pc");
		dataReq.setSubjectId(subjectId);

		UploadResultListener uploadResultListener = new UploadResultListener() {
			@Override
			public void notify(int result, String resultStr) {
				Log.d(logTag, "result:" + result + " resultStr:" + resultStr);

				if (handler != null) {
					// A blank body counts as failure even with a success code, and goes to case 8.
					if (TextUtil.isNotBlank(resultStr) && result == ErrorCodes.ZERO_CODE) {
						Message msg = Message.obtain();
						msg.what = 7;

						msg.obj = resultStr;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(8);
					}
				}
			}
		};
		AsyncHttpClient.querySubjectById(getContext2(), dataReq, uploadResultListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued results, and the null makes every pending callback skip posting to a
			// finished screen.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
