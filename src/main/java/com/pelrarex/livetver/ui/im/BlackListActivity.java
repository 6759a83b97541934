/*
 * Shows the signed-in user's blacklisted contacts as a list backed by the contacts provider.
 * onCreate builds a SimpleCursorAdapter with a custom view binder and starts loader 0.
 * onCreateLoader selects the contact rows for the session's id in the black-list group, and the
 * loader callbacks swap each delivered cursor into the adapter. Every onResume asks UserLogic to
 * refresh user info for the ids ChatMessageProvider returns. Tapping a row opens either the user's
 * own details or the tapped contact's profile.
 */
package com.pelrarex.livetver.ui.im;

import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.utils.StringUtils;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.LocalizedStrings;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.ContactsUri;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {
	private static final String TAG = BlackListActivity.class.getSimpleName();

	private ListView listView;
	private SimpleCursorAdapter adapter;
	private AppPreferences session;
	/**
	 * Set in onCreate and cleared in onDestroy; onItemClick passes it as the context to
	 * IntentHelper.
	 */
	public BlackListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list_activity);
		instance = this;

		initTitleBar();
		session = new AppPreferences(this);
		listView = (ListView) findViewById(R.id.mListview);
		TextView tvEmpty = (TextView) findViewById(R.id.empty);
		listView.setEmptyView(tvEmpty);
		// Each "from" column pairs by position with the view id at the same index. The cursor
		// starts as null until the loader delivers one, so the list first shows the empty view.
		adapter = new SimpleCursorAdapter(this,
				R.layout.contact_fragment_item, null, new String[] {
						"iconurl",
						"nickname",
						"sex",
						"userid",
						"level",
						"charm",
						"rich",
						"signature",
						"online" }, new int[] {
						R.id.icon, R.id.nickname, R.id.iv_sex, R.id.userid,
						R.id.wlv_following_list_item, R.id.iv_charm,
						R.id.iv_rich, R.id.tv_signature, R.id.tv_state }, 0);

		adapter.setViewBinder(new BlackListViewBinder());
		listView.setAdapter(adapter);
		// Loader id 0 with this activity as the callbacks; the query itself is built in
		// onCreateLoader.
		getSupportLoaderManager().initLoader(0, null, this);
		listView.setOnItemClickListener(this);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
	}


	/**
	 * Runs on every onResume, so user info is requested again each time the screen returns to the
	 * foreground, not only on first creation.
	 */
	private void loadUserInfo() {
		ArrayList<Long> listData = ChatMessageProvider.queryUserIds(session.getFenberixId());

		UserLogic.queryUserInfosReq(session.getFenberixId(), listData);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void initTitleBar() {
		MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarView.setTitle(getString(R.string.black_name_list));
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
		// A CursorAdapter item is its cursor already moved to the tapped row, so the columns read
		// below belong to that row.
		Cursor cursor = (Cursor) listView.getItemAtPosition(position);
		int userid = cursor.getInt(cursor
				.getColumnIndex("userid"));
		String nickname = cursor
				.getString(cursor
						.getColumnIndex("nickname"));
		String icon = cursor.getString(cursor
				.getColumnIndex("iconurl"));
		// Both ids are compared as strings, so a row with userid 1234 matches a session id of 1234
		// and opens the own-details screen instead of a profile.
		if (String.valueOf(userid).equals(
				session.getUserInfo().getFenberixId().toString())) {
			IntentHelper.openOwnDataDetails(instance);
		} else {
			IntentHelper.startUserInfo(instance, Long.valueOf("" + userid),
					nickname, icon,null,null);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// "_id" is required by CursorAdapter. Two selection arguments fill the two placeholders in
		// order. Sorting by online DESC puts rows with online=1 before offline ones, and ties are
		// ordered by ascending userid.
		return new CursorLoader(this, ContactsUri.CONTENT_URI, new String[] {
				"_id", "yunvaid",
				"userid",
				"nickname",
				"iconurl",
				"online",
				"sex",
				"level",
				"rich",
				"charm",
				"signature",},
				"yunvaid=? and groups=?",
				new String[] { String.valueOf(session.getFenberixId()),
						LocalizedStrings.BLACK_LIST_LABEL },
				"online DESC, userid ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		setCursor(loader, data);
	}

	/**
	 * swapCursor does not close the previous cursor; the CursorLoader that produced it stays
	 * responsible for closing it.
	 */
	public void setCursor(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);

	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the old cursor, so the list never
		// reads from a closed cursor.
		adapter.swapCursor(null);
	}
	/**
	 * Returning true tells the adapter the view is fully bound; false lets SimpleCursorAdapter
	 * apply its default text or image binding.
	 */
	private class BlackListViewBinder implements SimpleCursorAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			switch (view.getId()) {
				case R.id.icon:
					ImageView imageView = (ImageView) view;
					final String iconurl = cursor
							.getString(cursor
									.getColumnIndex("iconurl"));
					// Loads the avatar with default_head_icon as the placeholder; the 40dp size is
					// converted to pixels for the current screen density.
					ImageLoaderUtil.displayImage(iconurl, imageView,
							DisplayOptionsFactory.buildOptions(
									R.drawable.default_head_icon,
									DensityUtil.dip2px(getContext2(), 40)));
					return true;
				case R.id.iv_sex:
					ImageView sexView = (ImageView) view;
					int sex = cursor.getInt(cursor
							.getColumnIndex("sex"));
					// Only sex == 1 selects the female icon; any other value, including 0, shows
					// the male icon.
					if (sex == 1) {
						sexView.setImageResource(R.drawable.female_icon);
					} else {
						sexView.setImageResource(R.drawable.male_icon);
					}
					return true;

				case R.id.tv_state:
					TextView tvState = (TextView) view;
					int onlineState = cursor.getInt(cursor
							.getColumnIndex("online"));
					if(onlineState==1){
						tvState.setVisibility(View.VISIBLE);
						AnimationDrawable animation = (AnimationDrawable) tvState
								.getBackground();
						animation.start();
					}else{
						tvState.setVisibility(View.INVISIBLE);
					}
					tvState.setVisibility(View.INVISIBLE);
					return true;
				case R.id.nickname:
					TextView userIdView = (TextView) view;
					final String nickname = cursor.getString(cursor
							.getColumnIndex("nickname"));
					// An empty or null nickname falls back to the user id, so an unnamed user 1234
					// is shown as "1234".
					if (TextUtils.isEmpty(nickname)) {
						userIdView.setText(cursor.getString(cursor
								.getColumnIndex("userid")));
					} else {
						userIdView.setText(nickname);
					}
					return true;
				case R.id.userid:
					TextView useridText = (TextView) view;

					// Renders the id as, for example, "(ID:1234)".
					useridText.setText("(ID:" + cursor.getString(cursor
							.getColumnIndex("userid")) + ")");
					return true;
				case R.id.wlv_following_list_item:
					((WealthLevelView) view).setLevel(cursor.getInt(cursor
							.getColumnIndex("level")));
					return true;
				case R.id.iv_charm:
					ImageView charmView = (ImageView) view;
					// The charm and rich columns hold image addresses that are loaded into the
					// badge views, not text.
					String uri = cursor.getString(cursor
							.getColumnIndex("charm"));
					ImageLoaderUtil.displayImage(uri, charmView,
							DisplayOptionsFactory.charmOptions());
					return true;
				case R.id.iv_rich:
					ImageView wallet = (ImageView) view;
					String url = cursor.getString(cursor
							.getColumnIndex("rich"));
					ImageLoaderUtil.displayImage(url, wallet,
							DisplayOptionsFactory.walletOptions());
					return true;
				case R.id.tv_signature:
					TextView signatureText = (TextView) view;
					String signature = cursor.getString(cursor
							.getColumnIndex("signature"));
					// An empty signature shows the localized empty_sign text instead of a blank
					// line.
					if (StringUtils.isNotEmpty(signature)) {
						signatureText.setText(signature);
					} else {
						signatureText.setText(getString(R.string.empty_sign));
					}
					return true;
			}
			return false;
		}

	}
}
