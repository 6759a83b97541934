/*
 * Lists the device's image folders, hands the chosen folder's images to ImgSelActivity, and passes
 * the picked paths back to whoever started this screen. onCreate reads the already-picked count
 * and the limit from the Intent and shows the loading dialog. It then loads the buckets on a
 * background thread, which stores them in imageBuckets and posts message 1 to the handler. The
 * handler binds the adapter on the main thread. onItemClick forwards the count, the limit and the
 * select type under request code 106. onActivityResult then returns the "files" list as this
 * screen's RESULT_OK result.
 */
package com.pelrarex.livetver.ui.bar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ImageBucket;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.AlbumAdapter;
import com.pelrarex.livetver.util.ImageBucketHelper;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹列表，已选择的张数和最大张数由 Intent 传入。
 */
public class ImgFileListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private List<ImageBucket> imageBuckets;
	private ListView listView;
	private ImageBucketHelper bucketHelper;
	private int imageNum;
	private int imageMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_bar_filelist);
		StatusBarUtil.setStatusBarColor(this, false,
				getResources().getColor(R.color.title_bg));
		initTitleBar();
		// 已选择的图片张数和最大张数
		imageNum = getIntent().getIntExtra("imagenum", 0);
		// -1 means the caller gave no cap, and it is forwarded as is; because the extra is always
		// put, ImgSelActivity gets -1 and not its own default of 6.
		imageMax = getIntent().getIntExtra("imagemax", -1);
		bucketHelper = ImageBucketHelper.getInstance();
		bucketHelper.init(this);

		listView = (ListView) findViewById(R.id.lv_imgfile);
		loadingDialog.show();

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// This runs off the main thread; the handler reads imageBuckets only after
					// message 1 arrives, so the list is written before the UI touches it.
					imageBuckets = bucketHelper.getImagesBucketList(false);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
		} catch (Exception e) {
		}

	}

	private void initTitleBar() {

		MyTitlebarView barView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		barView.setTitle(getString(R.string.pictures_folder_list));
		barView.setLeftIcon(R.drawable.btn_back_n);
		barView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View view) {
				finish();
			}

		});
	}

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				loadingDialog.dismiss();
				// A null or empty result shows a toast and closes the screen instead of showing an
				// empty list.
				if (imageBuckets == null || imageBuckets.size() == 0) {
					showToast(getString(R.string.empty_picture_in_you_phone));
					finish();
				} else {
					AlbumAdapter albumAdapter = new AlbumAdapter(imageBuckets,
							getContext2());
					listView.setAdapter(albumAdapter);
					listView.setOnItemClickListener(ImgFileListActivity.this);
					listView.setCacheColorHint(0);
					listView.setDivider(getResources().getDrawable(
							R.drawable.line_1));
					listView.setSelector(getResources().getDrawable(
							R.drawable.list_selector_bg2));
				}
			}

		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, ImgSelActivity.class);
		// arg2 indexes imageBuckets directly because the adapter was built from the same list; the
		// key "daat" must match what ImgSelActivity reads.
		intent.putExtra("daat",
				(Serializable) imageBuckets.get(arg2).getImageList());
		intent.putExtra("activitysel", getIntent().getIntExtra("activitysel", 0));
		intent.putExtra("imagenum", imageNum);
		intent.putExtra("imagemax", imageMax);
		startActivityForResult(intent, 106);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only replies to the request made in onItemClick are handled; a result without
			// RESULT_OK leaves this screen open.
			if (requestCode == 106) {
				ArrayList<String> paths = data.getExtras().getStringArrayList(
						"files");
				Intent intent = new Intent(this, GuildTextBarActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("files", paths);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

}
