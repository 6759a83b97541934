/*
 * Binds a list of rich push messages to four row layouts: a multi-entry card, a single-entry card,
 * a timestamp row and a game card. getItemViewType maps each item's type to a layout id. getView
 * then inflates or reuses a holder for that id and parses the item's JSON content with Gson into a
 * RichPush to fill the row. Multi-entry rows hand the parsed entry list to a nested
 * RichMultiItemAdapter, while the card rows read only the first entry. A click on a card or on a
 * nested entry passes that entry's type, url and urlType to SkipUtil.skip.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.RichMsgItem;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichMultiItem;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichPush;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.view.widget.ScrollListView;

import java.util.List;

public class RichMsgAdapter extends BaseAdapter {

	/**
	 * Backing list, kept as the reference passed in and indexed directly by position in every
	 * getter and in getView.
	 */
	private List<RichMsgItem> items;
	private LayoutInflater inflater;
	private Context context;
	private LoadingDialog2 listener;
	/**
	 * Must be at least 4 because getItemViewType returns ids 0 through 3, and the list view keeps
	 * a separate pool of recycled rows for each type id.
	 */
	private static int viewTypeCount = 4;
	/**
	 * Set at the start of each getView call and read only within that same call.
	 */
	private int viewType;
	private static final String TAG = RichMsgAdapter.class.getSimpleName();
	/**
	 * A single LayoutParams object shared by the cover image of every single-entry row and built
	 * once in the constructor.
	 */
	private LinearLayout.LayoutParams coverParams;

	public RichMsgAdapter(Context context, List<RichMsgItem> items, LoadingDialog2 onDataListener) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listener = onDataListener;
		// The cover width is the screen width minus 48dp, and its height is half of that. For
		// example, on a 1080-px-wide screen where dip2px returns 144 for 48dp, the cover is 936 by
		// 468 px.
		int screeWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 48.0F);
		int imgHeight = screeWidth / 2;
		coverParams = new LinearLayout.LayoutParams(screeWidth, imgHeight);
		coverParams.gravity = Gravity.CENTER_HORIZONTAL;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are plain positions, so an id stays with a position and does not follow an item
		// if the list changes order.
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0 to 3 map to the same view id. Any other type falls back to 0, so such an item is
		// bound with the multi-entry layout and its content is parsed as a multi-entry message.
		switch (items.get(position).getType()) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		default:
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch reuses convertView by casting its tag to that branch's holder class. This
		// works because the list view only passes back a view created for the same type id.
		viewType = getItemViewType(position);
		if (viewType == 1) {// 单图文
			SingleHolder holder;
			if (convertView == null) {
				// Inflating with a null parent means the root element's layout_ attributes from
				// the XML are not applied. Every row type is inflated this way.
				convertView = inflater.inflate(R.layout.rich_msg_single, null);
				holder = new SingleHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
				holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
				holder.moreButton = (TextView) convertView.findViewById(R.id.btn_more);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (SingleHolder) convertView.getTag();
			}
			final String content = items.get(position).getContent();

			// Set on every bind so that each cover, whether newly inflated or recycled, gets the
			// size computed in the constructor.
			holder.coverView.setLayoutParams(coverParams);
			try {

				// Content is parsed again on every bind, and only the message's first item is
				// shown. A JsonSyntaxException is logged, and the row's views and click target are
				// cleared.
				final RichPush push = new Gson().fromJson(content, RichPush.class);
				// An empty title is shown as a single space rather than as blank text.
				if (StringUtil2.isNotEmpty(push.getMsgObject().getItems().get(0).getTitle())) {
					holder.titleView.setText(push.getMsgObject().getItems().get(0).getTitle());
				} else {
					holder.titleView.setText(" ");
				}
				ImageLoaderUtil.displayImage(push.getMsgObject().getItems().get(0).getCoverUrl(), holder.coverView, DisplayOptionsFactory.roomOptions());
				if (TextUtil.isNotBlank(push.getMsgObject().getItems().get(0).getSummary())) {
					holder.summaryView.setVisibility(View.VISIBLE);
					// The summary is hidden when blank and made visible otherwise, because a
					// recycled row may still carry the previous row's GONE state.
					holder.summaryView.setText("" + push.getMsgObject().getItems().get(0).getSummary());
				} else {
					holder.summaryView.setVisibility(View.GONE);
				}

				// 点击整条消息跳转
				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The listener captures the push parsed in this bind, so a click opens the
						// message that was bound to the row most recently. The entry's type is
						// turned into a String by concatenating it with an empty string.
						SkipUtil.skip(context, "" + push.getMsgObject().getItems().get(0).getType(), push.getMsgObject().getItems().get(0).getUrl(), push.getMsgObject()
								.getItems().get(0).getUrlType(), null, null);
					}
				});
			} catch (JsonSyntaxException je) {
				je.printStackTrace();
				// Resetting each field that the success path sets keeps a recycled row from
				// showing or opening the previous message's content.
				holder.titleView.setText(" ");
				holder.coverView.setImageDrawable(null);
				holder.summaryView.setVisibility(View.GONE);
				holder.layout.setOnClickListener(null);
			}
		} else if (viewType == 2) {// 时间
			TimeHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_chat_time_item, null);
				holder = new TimeHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (TimeHolder) convertView.getTag();
			}
			// Uses the item's own time field rather than its JSON content. The empty-string prefix
			// turns the formatted result into a String for setText.
			holder.timeView.setText("" + TimeUtil2.formatTime(items.get(position).getTime()));
		} else if (viewType == 0) {// 多图文
			MultiHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rich_msg_multi, null);
				holder = new MultiHolder();
				holder.listView = (ScrollListView) convertView.findViewById(R.id.scrollview);
				convertView.setTag(holder);
			} else {
				holder = (MultiHolder) convertView.getTag();
			}
			String content = items.get(position).getContent();
			try {
				final RichPush push = new Gson().fromJson(content, RichPush.class);
				final List<RichMultiItem> lists = push.getMsgObject().getItems();
				// A new nested adapter is built on every bind from the freshly parsed entry list.
				RichMultiItemAdapter adapter = new RichMultiItemAdapter(context, lists);
				holder.listView.setAdapter(adapter);

				holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// The clicked position arg2 indexes the same entry list the nested adapter
						// displays, so it selects the entry whose row was tapped.
						SkipUtil.skip(context, "" + push.getMsgObject().getItems().get(arg2).getType(), push.getMsgObject().getItems().get(arg2).getUrl(),
								push.getMsgObject().getItems().get(arg2).getUrlType(), null, null);
					}
				});

			} catch (JsonSyntaxException je) {
				je.printStackTrace();
				// Clearing the adapter and the click listener empties a recycled multi-entry row
				// whose content fails to parse.
				holder.listView.setAdapter(null);
				holder.listView.setOnItemClickListener(null);
			}
		} else if (viewType == 3) {// 游戏
			GameHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rich_msg_game, null);
				holder = new GameHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
				holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			} else {
				holder = (GameHolder) convertView.getTag();
			}
			final String content = items.get(position).getContent();
			try {
				// Logs the raw JSON content of every game row each time it is bound.
				Log.a(TAG, "----------------------contenxt:" + content);
				final RichPush push = new Gson().fromJson(content, RichPush.class);
				// A null title or summary is shown as empty text.
				holder.titleView.setText(push.getMsgObject().getItems().get(0).getTitle() != null ? push.getMsgObject().getItems().get(0).getTitle() : "");
				ImageLoaderUtil.displayImage(push.getMsgObject().getItems().get(0).getCoverUrl(), holder.coverView, DisplayOptionsFactory.roomOptions());
				holder.summaryView.setText(push.getMsgObject().getItems().get(0).getSummary() != null ? push.getMsgObject().getItems().get(0).getSummary() : "");

				// 点击跳转
				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SkipUtil.skip(context, "" + push.getMsgObject().getItems().get(0).getType(), push.getMsgObject().getItems().get(0).getUrl(), push.getMsgObject()
								.getItems().get(0).getUrlType(), null, null);
					}
				});
			} catch (JsonSyntaxException je) {
				je.printStackTrace();
				// Unlike the single-entry card, this fallback title is empty text, and the summary
				// view is emptied rather than hidden.
				holder.titleView.setText("");
				holder.coverView.setImageDrawable(null);
				holder.summaryView.setText("");
				holder.layout.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * 时间
	 * 
	 */
	private class TimeHolder {
		TextView timeView;
	}

	/**
	 * 单图文
	 * 
	 */
	private class SingleHolder {
		TextView titleView;
		TextView summaryView;
		ImageView coverView;
		TextView moreButton;
		/**
		 * Root view of the card. Its click listener opens the message's first entry.
		 */
		LinearLayout layout;
	}

	/**
	 * 多图文
	 * 
	 */
	private class MultiHolder {
		ScrollListView listView;
	}

	/**
	 * 游戏
	 * 
	 */
	private class GameHolder {
		TextView titleView;
		TextView summaryView;
		ImageView coverView;
		LinearLayout layout;
	}
}
