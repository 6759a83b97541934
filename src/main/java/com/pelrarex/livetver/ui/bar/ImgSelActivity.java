/*
 * Shows the images of one folder in a grid for picking. The image list, the limit, the count
 * already picked and the select type arrive as Intent extras. Every tap reaches the listener built
 * in the constructor, which takes one of three paths. A nonzero select type returns one "ImgPath"
 * with result code 106. Single-select mode, turned on when the limit is 1, returns the tapped path
 * at once. Otherwise the tap toggles the checkbox and updates selectedPaths, selectedNum and the
 * title. In multi-select the confirm label calls confirmSelection, which returns the list as
 * "files" with RESULT_OK.
 */
package com.pelrarex.livetver.ui.bar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.ImageItem;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ImageSelectAdapter;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 **/

public class ImgSelActivity extends BaseActivity {

	ImageSelectAdapter.OnItemCheckListener selectListener;
	private GridView gridView;
	private ImageSelectAdapter adapter;
	private TextView emptyView;
	private MyTitlebarView titleBar;
	private List<ImageItem> imageItems;
	/**
	 * Holds only the paths picked on this screen, while selectedNum also counts the pictures
	 * picked before entering.
	 */
	private ArrayList<String> selectedPaths;
	private int maxNum = 0;
	private int maxTotal = 0;
	/**
	 * Starts from "imagenum", so the limit covers the total; with imagenum 2 and imagemax 6, four
	 * more checks succeed and the next unchecked tap shows the toast.
	 */
	private int selectedNum = 0;
	private int unusedCount = 0;

	private int selectType = 0;  // 0:可以多选，其他：单选，直接返回图片路径

	private final String TAG = "ImgSelActivity";

	public ImgSelActivity() {
		super();
		// The listener only reads fields when tapped, after onCreate has filled imageItems,
		// adapter and selectedPaths.
		selectListener = new ImageSelectAdapter.OnItemCheckListener() {
			@Override
			public void onItemCheck(View view, int position, CheckBox checkBox) {
				// position indexes imageItems, the same list the adapter was given.
				String imgFilePath = imageItems.get(position).imagePath;
				if (selectType != 0) {
					// 单选，返回图片路径
					Bundle bd = new Bundle();
					bd.putString("ImgPath", imgFilePath);
					Intent intent = new Intent();
					intent.putExtras(bd);
					setResult(106, intent);
					finish();
				} else {
					if (adapter.isSelectMode()) {
						// 单选
						selectedPaths.clear();
						selectedPaths.add(imgFilePath);
						Intent iiii = new Intent(getContext2(),
								ImgFileListActivity.class);
						Bundle bd = new Bundle();
						bd.putStringArrayList("files", selectedPaths);
						iiii.putExtras(bd);
						setResult(RESULT_OK, iiii);
						finish();
					} else {
						// 多选
						if (selectedNum >= maxTotal && !checkBox.isChecked()) {
							showToast(getString(R.string.the_max_total_picture,
									maxTotal));
						} else {
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								// Removal is by value, so the first equal path string is dropped.
								selectedPaths.remove(imgFilePath);
								selectedNum--;
							} else {
								checkBox.setChecked(true);
								selectedPaths.add(imgFilePath);
								selectedNum++;
							}
							titleBar.setTitle(getString(R.string.pictures_choose)
									+ " " + selectedNum + " " + getString(R.string.a_measure_word_for_picture));
						}
					}
				}
			}
		};
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_bar_imgsel);
		maxNum = getIntent().getIntExtra("imagemax", 6);
		selectedNum = getIntent().getIntExtra("imagenum", 0);
		// The cast is unchecked; if "daat" is missing, the screen closes below without setting a
		// result.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("daat");
		selectType = getIntent().getIntExtra("activitysel", 0);
		Log.a(TAG, "我的数据：" + maxNum);
		// The same value drives both the check limit and the single-select switch in initGrid and
		// initTitleBar.
		maxTotal = maxNum;
		Log.a(TAG, "上传的最大张数" + maxTotal);
		if (imageItems != null) {
			initGrid();
		} else
			finish();
	}

	private void initGrid() {
		initTitleBar();
		gridView = (GridView) findViewById(R.id.gv_imgsel);
		adapter = new ImageSelectAdapter(this, imageItems, selectListener);
		// 对于只能选择一张图片的情况，则默认选中的图片为选择点击的那张图片
		if (maxTotal == 1)
			adapter.setSelectMode(true);

		emptyView = (TextView) findViewById(R.id.txt_no_data);
		gridView.setEmptyView(emptyView);
		gridView.setAdapter(adapter);
		selectedPaths = new ArrayList<String>();
		StatusBarUtil.setStatusBarColor(this, false,
				getResources().getColor(R.color.title_bg));
	}

	/**
	 * 由于进入的时候，需要选择是否只选择一张
	 */
	private void initTitleBar() {
		titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		// With a limit of 1 a tap returns directly, so the title shows no count and no confirm
		// label is added.
		boolean b = maxTotal == 1;
		String title = b ? getString(R.string.pictures_choose)
				: getString(R.string.pictures_choose) + " " + selectedNum + " " + getString(R.string.a_measure_word_for_picture);
		titleBar.setTitle(title);
		if (!b) {
			titleBar.setRightLabel(getString(R.string.confirm));
			titleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
				@Override
				public void onRightClick(View view) {
					confirmSelection();
				}

			});
		}
		titleBar.setLeftIcon(R.drawable.btn_back_n);
		titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View view) {
				finish();
			}

		});
	}

	private void confirmSelection() {
		// An empty selection only shows a toast and keeps the screen open.
		if (selectedPaths == null || selectedPaths.size() == 0) {
			showToast(getString(R.string.empty_selected_picture));
		} else {
			// onDestroy dismisses this dialog if it is still showing when the activity goes away.
			loadingDialog.show();
			Intent i = new Intent(this, ImgFileListActivity.class);
			Bundle bd = new Bundle();
			bd.putStringArrayList("files", selectedPaths);
			i.putExtras(bd);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
