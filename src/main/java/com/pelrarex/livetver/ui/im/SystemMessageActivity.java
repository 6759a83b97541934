/*
 * Lists system messages for the signed-in user from the system message provider, newest first, in
 * a swipe-menu list. Loader 0 feeds a SimpleCursorAdapter whose MessageViewBinder fills each row
 * and turns the row's state into an action button. A long press or a swipe opens a one-item delete
 * menu, and MenuItemClickHandler deletes rows from the provider according to the message type. The
 * static instance and isActive fields let other code see whether this screen exists and is in the
 * foreground. onPause clears the stored system messages through ChatMessageProvider.
 */
package com.pelrarex.livetver.ui.im;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.provider.SystemMessageUri;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuBuilder;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuCreator;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuItem;
import com.pelrarex.livetver.view.widget.SwipeMenu.SwipeMenuListView;

public class SystemMessageActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private SwipeMenuListView listView;
	private SimpleCursorAdapter adapter;
	private AppPreferences session;
	/**
	 * Assigned in onCreate and set back to null in onDestroy, so a non-null value means a created
	 * and not yet destroyed screen.
	 */
	public static SystemMessageActivity instance;
	/**
	 * True from onCreate or onResume until the next onPause or onDestroy.
	 */
	public static boolean isActive = false;// 接收通知的Activity是否活动
	private ProgressDialog progressDialog;
	private byte mode = 1;

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		setCursor(loader, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_list);
		instance = this;
		isActive = true;
		session = new AppPreferences(this);
		initTitleBar();

		listView = (SwipeMenuListView) findViewById(R.id.list);
		// "state" is mapped to the button id only so that the binder is called for the button; the
		// binder decides its whole look from that column.
		adapter = new SimpleCursorAdapter(this,
				R.layout.system_msg_list_item, null, new String[] {
						"iconurl",
						"nickname",
						"lastmsg",
						"greet",
						"state" }, new int[] {
						R.id.icon, R.id.nickname, R.id.tv_msg, R.id.greet,
						R.id.button }, 0);

		adapter.setViewBinder(new MessageViewBinder());
		listView.setAdapter(adapter);
		// The divider height is given in raw pixels (2), not dp.
		listView.setDivider(getResources().getDrawable(R.drawable.line_4));
		listView.setDividerHeight(2);
		listView.setSelector(getResources().getDrawable(
				R.drawable.list_selector_bg));
		// The creator adds the delete item to each row's swipe menu, and the handler runs when
		// that item is tapped.
		listView.setMenuCreator(new DeleteMenuCreator());
		listView.setOnMenuItemClickListener(new MenuItemClickHandler());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		getSupportLoaderManager().initLoader(0, null, this);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

		// A single dialog is created here and reused by every row button. Because it is
		// cancelable, the user can dismiss it with back.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
	}

	private void initTitleBar() {
		MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarView.setTitle(getString(R.string.system_msg));
		titlebarView.setLeftIcon(R.drawable.btn_back_n);
		titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Cursor cursor = (Cursor) listView.getItemAtPosition(position);

		Long userId = cursor.getLong(cursor
				.getColumnIndex("userid"));
		Long groupId = cursor.getLong(cursor
				.getColumnIndex("groupid"));

		String nickname = cursor
				.getString(cursor
						.getColumnIndex("nickname"));

		int state = cursor.getInt(cursor
				.getColumnIndex("state"));

		final int type = cursor.getInt(cursor
				.getColumnIndex("type"));
		final String msg = cursor.getString(cursor
				.getColumnIndex("lastmsg"));

		switch (type) {
			default:
				break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
								   int position, long id) {
		// A long press opens the same menu a swipe would. Returning true consumes the event, so
		// onItemClick does not also fire.
		listView.openMenu(position);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 清除系统消息
		ChatMessageProvider.clearMessages(session.getFenberixId(), 9999L,
				15);
		// Leaving the foreground ends the active flag, and onResume restores it. The screen has no
		// subscriber methods, so it does not register on EventBus (which refuses such a class).
		isActive = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so a dialog still showing does not
		// outlive its activity.
		progressDialog.dismiss();
		super.onDestroy();
		instance = null;
		isActive = false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Every column the binder and the delete handler read must appear in this projection,
		// because getColumnIndex returns -1 for a column that is absent. Ordering by lasttime desc
		// puts the newest message first.
		return new CursorLoader(this, SystemMessageUri.CONTENT_URI, new String[] {
				"_id", "yunvaid",
				"userid",
				"groupid",
				"guildid",
				"familyid",
				"troopid",
				"iconurl",
				"nickname",
				"lasttime",
				"greet",
				"type",
				"lastmsg",
				"state" },
				"yunvaid =? ",

				new String[] { String.valueOf(session.getFenberixId()) },

				"lasttime desc");
	}

	/**
	 * Swaps in the loader's cursor without closing the old one; the loader owns cursor lifetimes.
	 */
	public void setCursor(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	private class MessageViewBinder implements SimpleCursorAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			// Starts as true so every handled case reports the view as bound; only the default
			// case clears it so SimpleCursorAdapter binds other views itself.
			boolean isBind = true;
			// These are read once per bound view, so the final values can be captured by the click
			// listener created further down.
			final int type = cursor.getInt(cursor
					.getColumnIndex("type"));
			final Long userId = cursor.getLong(cursor
					.getColumnIndex("userid"));
			final Long groupId = cursor.getLong(cursor
					.getColumnIndex("groupid"));
			switch (view.getId()) {
				case R.id.icon:
					ImageView imageView = (ImageView) view;
					String iconurl = cursor.getString(cursor
							.getColumnIndex("iconurl"));
					// A blank or null URL shows the group_msg_icon resource instead of loading an
					// image.
					if (TextUtil.isNotBlank(iconurl)) {
						ImageLoaderUtil.displayImage(iconurl, imageView,
								DisplayOptionsFactory.iconOptions());
					} else {
						imageView.setImageResource(R.drawable.group_msg_icon);
					}
					break;
				case R.id.nickname:
					TextView nicknameView = (TextView) view;

					nicknameView.setText(cursor.getString(cursor
							.getColumnIndex("nickname")));
					break;
				case R.id.tv_msg:
					TextView msgView = (TextView) view;

					msgView.setText(cursor.getString(cursor
							.getColumnIndex("lastmsg")));
					break;
				case R.id.greet:
					TextView greetView = (TextView) view;

					switch (type) {
						case 51:
							String time = cursor.getString(cursor
									.getColumnIndex("greet"));
							greetView.setText(time);

							break;
						default:
							greetView.setText(cursor
									.getString(cursor
											.getColumnIndex("greet")));
							break;
					}
					break;
				case R.id.button:
					Button button = (Button) view;
					// Hidden first; each state case below then sets text, enabled flag and
					// visibility explicitly, because list rows are recycled and must not keep a
					// previous row's button.
					button.setVisibility(View.INVISIBLE);
					final int state = cursor.getInt(cursor
							.getColumnIndex("state"));
					final Long troopId = cursor.getLong(cursor
							.getColumnIndex("groupid"));
					final Long guildId = cursor.getLong(cursor
							.getColumnIndex("guildid"));
					// States 1, 3 and 4 show a disabled gray label on a transparent background.
					// State 2 shows an enabled button with the btn_game_join background and 10dp
					// by 5dp padding. Any other state hides the button.
					switch (state) {
						case 1:// 已同意
							button.setBackgroundColor(getResources().getColor(
									R.color.transparent));
							button.setTextColor(getResources().getColor(
									R.color.gray));
							button.setText(getString(R.string.already_agree));
							button.setEnabled(false);
							button.setVisibility(View.VISIBLE);
							break;
						case 2:// 需要同意
							button.setBackgroundResource(R.drawable.btn_game_join);
							button.setTextColor(getResources().getColor(
									R.color.play_with));
							button.setPadding(
									DensityUtil.dip2px(
											SystemMessageActivity.this, 10), DensityUtil
											.dip2px(SystemMessageActivity.this, 5),
									DensityUtil.dip2px(
											SystemMessageActivity.this, 10), DensityUtil
											.dip2px(SystemMessageActivity.this, 5));
							button.setText(getString(R.string.agree));
							button.setEnabled(true);
							button.setVisibility(View.VISIBLE);
							break;
						case 3:// 已拒绝
							button.setBackgroundColor(getResources().getColor(
									R.color.transparent));
							button.setTextColor(getResources().getColor(
									R.color.gray));
							button.setText(getString(R.string.rejected));
							button.setEnabled(false);
							button.setVisibility(View.VISIBLE);
							break;
						case 4:
							button.setBackgroundColor(getResources().getColor(
									R.color.transparent));
							button.setTextColor(getResources().getColor(
									R.color.gray));
							button.setText(getString(R.string.added_to_black_list));
							button.setEnabled(false);
							button.setVisibility(View.VISIBLE);
							break;
						default:
							button.setText("");
							button.setEnabled(false);
							button.setVisibility(View.INVISIBLE);
					}
					// Each bind attaches a fresh listener that replaces the recycled button's
					// previous one and captures this row's type and ids. Types 44 and 45 show the
					// shared progress dialog unless it is already showing, and 45 also logs the
					// group and user ids.
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (type) {
								case 44:
									if (!progressDialog.isShowing()) {
										progressDialog
												.setMessage(getString(R.string.joining));
										progressDialog.show();
									}
									break;
								case 45:
									if (!progressDialog.isShowing()) {
										progressDialog
												.setMessage(getString(R.string.joining));
										progressDialog.show();
									}
									com.github.snowdream.android.util.Log.a("SystemMessageActivity", "groupId:"
											+ String.valueOf(groupId)
											+ " userid:" + String.valueOf(userId));
									break;

								default:
									break;
							}
						}
					});
					break;
				default:
					isBind = false;
					break;
			}
			return isBind;
		}
	}

	/**
	 * Each row's swipe menu holds exactly one item, 90dp wide, so the click handler does not need
	 * to look at the item index.
	 */
	private class DeleteMenuCreator implements SwipeMenuCreator {

		@Override
		public void create(SwipeMenuBuilder menu) {
			// 创建删除项目
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			// 设置背景颜色
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			// 设置Item的宽度，90是DP
			deleteItem.setWidth(DensityUtil.dip2px(SystemMessageActivity.this,
					90));
			// 设置删除Item的图标
			deleteItem.setIcon(R.drawable.ic_delete);
			// 添加到menu中
			menu.addMenuItem(deleteItem);
		}

	}

	private class MenuItemClickHandler implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenuBuilder menu,
									   int index) {
			// The adapter item is the cursor moved to the swiped row, so type, userid and groupid
			// come from that row.
			Cursor cursor = (Cursor) listView.getItemAtPosition(position);

			int type = cursor.getInt(cursor
					.getColumnIndex("type"));

			Long userId = cursor.getLong(cursor
					.getColumnIndex("userid"));

			Long groupId = cursor.getLong(cursor
					.getColumnIndex("groupid"));

			// When only one system message remains, the message-list entry with userid 9999 for
			// this user is deleted as well; 9999 is the same id that onPause passes to
			// clearMessages.
			if (adapter.getCount() == 1) {
				getContentResolver()
						.delete(MessageListUri.CONTENT_URI,
								"yunvaid=? and userid=?",
								new String[] {
										String.valueOf(session.getFenberixId()),
										String.valueOf(9999) });

			}
			// Types 44 to 47 delete every row of this user that has the row's groupid, so one
			// swipe can remove several messages. For example, type 46 with groupid 77 removes all
			// of this user's rows whose groupid is 77. Type 61 deletes only rows that match userid
			// and type, and other types delete nothing.
			switch (type) {
				case 44:
				case 45:
				case 46:
				case 47:
					getContentResolver()
							.delete(SystemMessageUri.CONTENT_URI,
									"yunvaid=? and groupid=?",
									new String[] {
											String.valueOf(session.getFenberixId()),
											String.valueOf(groupId) });
					break;
				case 61:
					getContentResolver()
							.delete(SystemMessageUri.CONTENT_URI,
									"yunvaid=? and userid=? and type=?",
									new String[] {
											String.valueOf(session.getFenberixId()),
											String.valueOf(userId),
											String.valueOf(type) });

					break;
				default:
					break;
			}
			return false;
		}

	}

}
