package com.pelrarex.live.sdk.lib.view.face;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The emoji panel under a chat input: pages of emojis from FaceConversionUtil, each page ending
 * with a delete key. A picked emoji goes to the listener through onCorpusSelected, the delete key
 * through onCorpusDeleted.
 */
public class FaceRelativeLayout extends RelativeLayout {

	private static final int COLUMNS = 7;

	private Context context;
	private OnCorpusSelectedListener mListener;
	private ViewPager facePager;
	/** A pager around this panel that must not take horizontal swipes meant for the emoji pages. */
	private ViewGroup parentViewPaper;

	public interface OnCorpusSelectedListener {

		void onCorpusSelected(ChatEmoji emoji);

		void onCorpusDeleted();
	}

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	public void setParentViewPaper(ViewGroup parentViewPaper) {
		this.parentViewPaper = parentViewPaper;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		FaceConversionUtil.getInstace().getFileText(context);
		initViewPager();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentViewPaper != null && getVisibility() == View.VISIBLE) {
			parentViewPaper.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void initViewPager() {
		final List<List<ChatEmoji>> pages = FaceConversionUtil.getInstace().emojiLists;
		facePager = new ViewPager(context);
		facePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				GridView grid = buildPage(pages.get(position));
				container.addView(grid);
				return grid;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(facePager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private GridView buildPage(final List<ChatEmoji> emojis) {
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setGravity(Gravity.CENTER);
		final int size = (int) (32 * getResources().getDisplayMetrics().density);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The last cell is the delete key.
				return emojis.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return position < emojis.size() ? emojis.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position < emojis.size()) {
					ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
					image.setLayoutParams(new AdapterView.LayoutParams(size, size));
					image.setImageResource(emojis.get(position).getId());
					return image;
				}
				TextView delete = new TextView(context);
				delete.setLayoutParams(new AdapterView.LayoutParams(size, size));
				delete.setGravity(Gravity.CENTER);
				delete.setText("\u232B");
				return delete;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener == null) {
					return;
				}
				if (position < emojis.size()) {
					mListener.onCorpusSelected(emojis.get(position));
				} else {
					mListener.onCorpusDeleted();
				}
			}
		});
		return grid;
	}
}
