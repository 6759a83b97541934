/*
 * Lists the image buckets found on the device so the user can pick one and carry on choosing
 * photos to upload. onCreate reads the upload context from the intent: TYPE, LIST of paths already
 * chosen, and the SIZE count. It then loads the buckets on a worker thread, which posts message 1
 * to a main-thread handler that either fills the list or closes the screen. Tapping a bucket
 * passes its image list, together with the unchanged upload context, to PhotoSelActivity.
 */
package com.pelrarex.livetver.ui.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.snowdream.android.util.Log;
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

public class PhotoFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static PhotoFileListActivity instance;
	//子文件夹列表
	private ListView listView;
	/**
	 * Written by the loader thread and read on the main thread only after message 1 arrives.
	 */
	private List<ImageBucket> imageBuckets;
	private ImageBucketHelper imageHelper;
	
	//上传图片时使用 已上传图片数量
	private int photoCount = 0;
	/**
	 * Upload context from the opening intent, forwarded unchanged on each bucket tap.
	 */
	private String type = "";
	private ArrayList<String> photoList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guild_bar_filelist);
		instance = this;

		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		
		Log.a("PhotoFileListActivity", "oncreate start");
		
		// 确认文件来源
		type = getIntent().getStringExtra("TYPE");
		photoList = getIntent().getStringArrayListExtra("LIST");
		// Defaults to 0 when the caller sent no SIZE.
		photoCount = getIntent().getIntExtra("SIZE", 0);
		Log.a("PhotoFileListActivity", "已上传照片数量：" + photoCount + "type:" + type + "photolist:" + photoList);
		
		imageHelper = ImageBucketHelper.getInstance();
		// The helper is initialised with this context before the worker thread calls
		// loadImageBuckets.
		imageHelper.init(this);
		initViews();
		// Dismissed by the handler when loading ends, or in onDestroy if the screen closes first.
		loadingDialog.show();
		try {
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread, so the result is handed back through the handler
					// instead of touching views here.
					imageBuckets = imageHelper.loadImageBuckets(false);
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.a("PhotoFileListActivity", "onResume start");

	}

	private void initViews() {
		initTitleBar();
		// 获取控件对象
		listView = (ListView) findViewById(R.id.lv_imgfile);

	}

	private void initTitleBar() {
		MyTitlebarView titlebarView=(MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebarView.setTitle(getString(R.string.pictures_folder_list));
		titlebarView.setLeftIcon(R.drawable.btn_back_n);
		titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				loadingDialog.dismiss();
				// With a null or empty result there is nothing to choose, so a toast is shown and
				// the screen closes.
				if(null == imageBuckets||imageBuckets.size()==0){
					// 无图片
					showToast(getString(R.string.empty_picture_in_you_phone));
					finish();
				}else{
					// The click listener is attached only after loading, so onItemClick always
					// finds imageBuckets filled.
					listView.setAdapter(new AlbumAdapter(imageBuckets, getContext2()));
					listView.setOnItemClickListener(PhotoFileListActivity.this);
					listView.setCacheColorHint(0);
					listView.setDivider(getResources().getDrawable(R.drawable.line_1));
					listView.setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
				}
			}
		};
	};

	//继续上传照片
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
		Log.a("PhotoFileListActivity", "上传数量："+photoCount+"type:" + type + "photolist:" + photoList);
		Intent intent = new Intent(PhotoFileListActivity.this, PhotoSelActivity.class);
		// The chosen bucket's images travel under the key "daat", and the receiving screen must
		// use that exact key.
		intent.putExtra("daat", (Serializable) imageBuckets.get(index).getImageList());
		Log.a("PhotoFileListActivity", "1");
		intent.putStringArrayListExtra("LIST",photoList);
		intent.putExtra("TYPE", type);
		intent.putExtra("SIZE",photoCount);
		Log.a("PhotoFileListActivity", "2");
		startActivity(intent);
		Log.a("PhotoFileListActivity", "3");
	}

}
