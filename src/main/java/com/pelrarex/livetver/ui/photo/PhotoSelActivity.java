/*
 * Lets the user pick one image from the ImageItem list passed in the launching Intent and hands
 * its path to SpeechOrwriting. onCreate reads the extras and quits at once when the list is
 * missing; otherwise it builds a grid whose adapter reports taps to itemClickListener, which
 * records the choice in selectedPaths. The static instance field exposes the live screen so
 * SpeechOrwriting can close it after the album entry is added, and onDestroy clears it. Both the
 * title-bar confirm button and a tap in select mode open SpeechOrwriting with the first selected
 * path.
 */
package com.pelrarex.livetver.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.ImageItem;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ImageSelectAdapter;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择主页面
 * 
 */
public class PhotoSelActivity extends BaseActivity {
	private MyTitlebarView titlebar;
	private List<ImageItem> imageItems;
	private ImageSelectAdapter adapter;
	private GridView gridView;
	private TextView emptyView;
	
	/**
	 * Starts from the SIZE extra, so images counted there already use up the one-image limit
	 * checked in the non-select-mode branch of itemClickListener.
	 */
	private int selectedCount = 0;
	private ArrayList<String> pathList;
	private ArrayList<String> selectedPaths;
	
	private String type;
	/**
	 * Set in onCreate and reset to null in onDestroy, so SpeechOrwriting can finish this screen
	 * only while it is alive.
	 */
	public static PhotoSelActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_bar_imgsel);

		instance = this;
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		Log.a("PhotoSelActivity", "hehehehe");
		type = getIntent().getStringExtra("TYPE");
		pathList = getIntent().getStringArrayListExtra("LIST");
		selectedCount = getIntent().getIntExtra("SIZE", 0);
		Log.a("PhotoSelActivity", "已上传数据：" + pathList + "类型：" + type + "已传数据大小：" + selectedCount);
		// A missing list finishes the screen before any view is built, so initViews and
		// selectedPaths are never set up without data.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("daat");
		if (imageItems == null) {
			finish();
		}else{
			initViews();
			selectedPaths = new ArrayList<String>();
			// Paths from the LIST extra are carried over only when TYPE equals the literal string
			// "type"; any other value starts with an empty selection.
			if ("type".equals(type)) {
				selectedPaths.addAll(pathList);
				Log.a("PhotoSelActivity", "已传了照片路径：" + selectedPaths);
			}
		}
	}

	private void initViews() {
		initTitlebar();
		gridView = (GridView) findViewById(R.id.gv_imgsel);
		emptyView = (TextView) findViewById(R.id.txt_no_data);
		adapter = new ImageSelectAdapter(PhotoSelActivity.this, imageItems, itemClickListener);
		// Select mode sends every tap to the single-choice branch of itemClickListener, which
		// opens SpeechOrwriting at once instead of toggling checkboxes.
		adapter.setSelectMode(true);
		// The grid shows txt_no_data instead of cells when the adapter has no items.
		gridView.setEmptyView(emptyView);
		gridView.setAdapter(adapter);
	}

	private void initTitlebar() {
		titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebar.setTitle(getString(R.string.pictures_choose));
		titlebar.setRightLabel(getString(R.string.confirm));
		titlebar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			@Override
			public void onRightClick(View v) {
				submit();
			}
		});
		titlebar.setLeftIcon(R.drawable.btn_back_n);
		titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 跳转到图片页面
	 */
	private void submit() {
		// With nothing chosen the confirm button does nothing.
		if (selectedPaths == null || selectedPaths.isEmpty()) {
			return;
		}
		// loadingDialog comes from BaseActivity; onResume and onDestroy dismiss it.
		loadingDialog.show();
		Intent mIntent = new Intent(PhotoSelActivity.this, SpeechOrwriting.class);
		Bundle bundle = new Bundle();
		bundle.putString("filePath", selectedPaths.get(0));
		mIntent.putExtras(bundle);
		startActivity(mIntent);
		// Finishes this screen and PhotoFileListActivity behind it, so going back from
		// SpeechOrwriting skips the picking screens.
		finish();
		if(PhotoFileListActivity.instance != null){
			PhotoFileListActivity.instance.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses the dialog left open by submit when this screen returns to the front.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		YayaApplication.removeActivity(this);
		// Lets SpeechOrwriting.finishAll see that this screen is already gone.
		instance = null;
	}

	ImageSelectAdapter.OnItemCheckListener itemClickListener = new ImageSelectAdapter.OnItemCheckListener() {
		@Override
		public void onItemCheck(View v, int position, CheckBox cBox) {
			String filePath = imageItems.get(position).imagePath;
			Log.a("PhotoSelActivity", "Position:" + position + "checkBox:" + cBox.isChecked() + "filepath:"+ filePath + "imageNum:"+ selectedCount);
			// A tap replaces the selection with this one path and opens SpeechOrwriting without
			// finishing this screen, so going back returns here and another image can be picked.
			if(adapter != null && adapter.isSelectMode()) {
				//单选
					selectedPaths.clear();
					selectedPaths.add(filePath);
					Intent mIntent = new Intent(getContext2(), SpeechOrwriting.class);
					Bundle bundle = new Bundle();
					bundle.putString("filePath", selectedPaths.get(0));
					mIntent.putExtras(bundle);
					startActivity(mIntent);
			} else {
				// Outside select mode the checkbox is toggled by hand with at most one image
				// counted: with SIZE 0, a first check raises selectedCount to 1, and checking a
				// second item then only shows the limit toast.
				if (cBox.isChecked()) {
					cBox.setChecked(false);
					selectedPaths.remove(filePath);
					selectedCount--;
				} else {
					if(selectedCount >= 1) {
						ToastUtil.showToast(instance, getString(R.string.the_selected_picture_count_is_limit_one));
						return;
					}
					cBox.setChecked(true);
					selectedPaths.add(filePath);
					selectedCount++;
				}
				Log.a("PhotoSelActivity", "选中照片张数："
						+ selectedPaths.size());
				// The title shows the running count, for example the pictures_choose text, then 1,
				// then the measure word.
				titlebar.setTitle(getString(R.string.pictures_choose) +" " +selectedCount + " " + getString(R.string.a_measure_word_for_picture));
				
			}
		}
	};
}
