package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshRecyclerViewTest {

	private int loadMores;

	@Test
	public void loadMoreFiresOnceAtTheEndOfTheList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullRefreshRecyclerView view = new PullRefreshRecyclerView(activity);
		view.setMode(PullRefreshRecyclerView.Mode.BOTH);
		view.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh(PtrFrameLayout frame) {
			}

			@Override
			public void onPullUpToRefresh(PullRefreshRecyclerView v) {
				loadMores++;
			}
		});
		view.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
		view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
				TextView row = new TextView(parent.getContext());
				row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new RecyclerView.ViewHolder(row) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText("row " + position);
			}

			@Override
			public int getItemCount() {
				return 30;
			}
		});
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		view.scrollToOffset(1000);
		assertEquals("middle of the list", 0, loadMores);

		int end = view.getRecyclerView().getHeight() + view.getFooterView().getHeight() - 800;
		view.scrollToOffset(end);
		assertEquals(1, loadMores);

		// no second request while the first is pending
		view.scrollToOffset(end - 10);
		view.scrollToOffset(end);
		assertEquals(1, loadMores);
	}
}
