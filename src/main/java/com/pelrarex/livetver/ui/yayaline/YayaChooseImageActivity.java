/*
 * Lets the user pick images from the device's JPEG and PNG media, or take a new photo, and returns
 * the chosen file paths to the caller in a "files" string-list extra. onCreate clears the
 * adapter's shared static selection. A background thread then scans MediaStore, builds the path
 * list and per-folder summaries, and signals the main-thread handler, which fills the grid and
 * builds the folder popup. Choosing a folder in the popup swaps the grid's list. The title bar's
 * right button returns the adapter's selection, while a take-photo event launches the camera and
 * returns the single captured image.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.ImageFloder;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ImagePickerAdapter;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 功能：选择图像
 *
 */
public class YayaChooseImageActivity extends BaseActivity implements ImageDirPopup.OnDirSelectListener {

	private GridView gridView;
	private RelativeLayout bottomLayout;
	private TextView dirNameView;
	private File largestFolder;
	/**
	 * maxFolderImageCount holds the highest per-folder image count seen during the scan, and
	 * largestFolder is that folder. maxSelectCount comes from the "num" intent extra, 1 when
	 * absent, and is passed to every adapter built here.
	 */
	private int maxFolderImageCount, maxSelectCount;
	/**
	 * Parent directories already summarized during the scan, so each folder gets one ImageFloder
	 * entry; set to null once the scan finishes.
	 */
	private HashSet<String> folderPaths = new HashSet<String>();
	/**
	 * Folder summaries for the popup; after a non-empty scan, index 0 holds the synthetic "all
	 * photos" entry.
	 */
	private List<ImageFloder> folders = new ArrayList<ImageFloder>();
	/**
	 * Sum of matching files found by listing each scanned folder on disk, which can differ from
	 * the number of MediaStore rows.
	 */
	int totalImageCount = 0;

	private ImagePickerAdapter imageAdapter;
	private ImageDirPopup dirPopup;


	/**
	 * Sentinel entry placed at index 0 of every grid list; onDirSelected compares against the same
	 * literal "add" so it is not inserted twice.
	 */
	private String addLabel = "add";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaya_choose_image_activity);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		// 获取屏幕的高度
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Kept for showDirPopup, whose popup takes 70% of this height.
		screenHeight = outMetrics.heightPixels;

		EventBus.getDefault().register(this);
		
		maxSelectCount = getIntent().getIntExtra("num",1);

		// The adapter's selection is static and outlives this screen, so it is emptied before
		// anything is shown, which drops picks from an earlier visit.
		ImagePickerAdapter.selectedPaths.clear();
		// 初始化View
		initViews();

		// 加载数据
		loadImages();
		// 绑定交互事件
		bindBottomClick();

		// Restores the camera target path if the activity was recreated while the camera app was
		// in front, since onActivityResult needs it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("photoPathByCamera")) {
			photoPath = savedInstanceState.getString("photoPathByCamera");
		}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPathByCamera", photoPath);
	}

	/**
	 * 刷新图片网格视图
	 */
	private void refreshGrid() {
		// With no images, the folder bar is hidden and the grid shows only the add cell. Otherwise
		// currentImages is the same list object as allImagePaths, so the sentinel is inserted into
		// allImagePaths itself; onDirSelected relies on that when the "all" folder is chosen
		// again.
		if(allImagePaths.size()==0){
			Toast.makeText(getContext2(), getString(R.string.have_no_picture_in_your_album), Toast.LENGTH_SHORT).show();
			bottomLayout.setVisibility(View.GONE);
			currentImages = new ArrayList<String>();
			currentImages.add(0,addLabel);
		}else{
			currentImages = allImagePaths;
			currentImages.add(0,addLabel);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	
		// A null folder path is passed because these entries are already full paths.
		imageAdapter = new ImagePickerAdapter(getContext2(),currentImages, R.layout.grid_item, null,maxSelectCount);
		gridView.setAdapter(imageAdapter);
	}

	/**
	 * 显示目录弹窗列表
	 */
	private void showDirPopup() {
		// Example: a 1920-pixel screen gives a popup height of (int)(1920 * 0.7) = 1344 pixels.
		// The popup is built only after the scan, so bottom bar taps before then do nothing.
		dirPopup = new ImageDirPopup(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), folders,
				LayoutInflater.from(getContext2()).inflate(R.layout.list_dir, null));

		dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复背景亮度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Undoes the 0.3 dimming applied in bindBottomClick when the popup was shown.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择目录的回调
		dirPopup.setListener(this);
	}
	

	private int screenHeight;
	
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEventMsg(EventMsg msg){
		if(msg==null){
			return;
		}
		// Builds a target file under the storage directory's Camera folder, named yaya_ plus a
		// yyyyMMddHHmmss timestamp plus .jpg, and starts the camera with request code 1, which
		// onActivityResult checks. If external storage is not mounted, fileDir stays empty and
		// only a toast is shown.
		if (msg.getType().intValue()==EventMsg.MSG_TAKE_PHOTO) {
			String fileDir = "";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				fileDir = ServerConfigManager.getInstance().getStorageDir() + "/Camera/";
				File file = new File(fileDir);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (StringUtil2.isEmptyOrNull(fileDir)) {
				ToastUtil.show(getContext2(), getString(R.string.sdcard_no));
				return;
			}
			String  fileName="yaya_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";

			cameraUri = Uri.fromFile(new File(fileDir, fileName));
			photoPath = fileDir + fileName;

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent,1);
			
		}
	}
	
	private String photoPath;

	private Uri cameraUri = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code 1 camera result is handled; cancelled or other results leave the
		// screen open.
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			try {
				
				// Orientation is fixed on the original file before compression, and only the
				// compressed copy's path is returned. Any failure shows a toast and the screen
				// stays open.
				ImageUtil.fixImageOrientation(photoPath);
				
				String path2 = ImageUtil.compressImageToTempPath(photoPath);
				
				selectedPaths.clear();
				selectedPaths.add(path2);
				
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("files", selectedPaths);
				Intent intent = getIntent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				
			} catch (Exception e) {
				showToast(TextUtil.getAppString(R.string.compress_picture_fail));
			}
		}
	}

	/**
	 * 加载图片
	 */
	private void loadImages() {
		// The dialog is dismissed by the handler after the background scan posts its message.
		loadingDialog.show();
		// 异步加载图片
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Queries only JPEG and PNG rows, newest modification first, so allImagePaths and
				// each folder's first image follow that order.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				com.github.snowdream.android.util.Log.b("TAG", mCursor.getCount() + "");
				allImagePaths.clear();
				String firstImage = null;
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

					// 异常过滤

					if (path.contains(ServerConfigManager.getInstance().getAppFolderName()+"/pic")
							||path.contains(ServerConfigManager.getInstance().getAppFolderName()+"/Camera")) {
						// Paths under the app's own pic or Camera folders are skipped and appear
						// neither in the list nor as folders.
						continue;
					}
					allImagePaths.add(path);
					if (firstImage == null)
						firstImage = path;
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();


					// A path with no parent still counts in allImagePaths but gets no folder
					// entry.
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();

					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹
					if (folderPaths.contains(dirPath)) {
						continue;
					} else {
						folderPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}

					// The folder count comes from listing the directory on disk for names ending
					// in .jpg, .png or .jpeg, case-sensitive. If the listing returns null or
					// throws, the exception is caught and the count is 0.
					int picSize = 0;
					try {
						picSize = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")){

									return true;
								}
								return false;
							}
						}).length;
					} catch (Exception e) {
						picSize = 0;
					}


					totalImageCount += picSize;

					imageFloder.setCount(picSize);
					if (picSize > maxFolderImageCount) {
						maxFolderImageCount = picSize;
						largestFolder = parentFile;
					}
					folders.add(imageFloder);
				}
				if (mCursor != null) {
					mCursor.close();
				}
				// Example: 3 scanned paths in folders A and B give folders = [all (3, selected),
				// A, B]. The "all" entry's dir is the literal "all", which onDirSelected checks.
				if (allImagePaths.size() > 0) {
					ImageFloder imageFloder = new ImageFloder();
					imageFloder.setCount(allImagePaths.size());
					imageFloder.setName(getString(R.string.all_photos));
					imageFloder.setFirstImagePath(allImagePaths.get(0));
					imageFloder.setDir("all");
					imageFloder.setIsSelete("1");
					folders.add(0, imageFloder);
				}
				// 扫描完成，辅助的HashSet也就可以释放内存了
				folderPaths = null;
				// 通知Handler扫描图片完成
				handler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	/**
	 * List currently shown in the grid; after refreshGrid or onDirSelected its index 0 is the add
	 * sentinel.
	 */
	private List<String> currentImages;

	private List<String> allImagePaths = new ArrayList<String>();
	/**
	 * Runs on the main thread for the message posted at the end of loadImages; the message's what
	 * value is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			refreshGrid();
			// 初始化展示文件夹的popupWindw
			showDirPopup();

		}

	};


	private void initViews() {
		initTitleBar();
		// 初始化控件
		gridView = (GridView) findViewById(R.id.id_gridView);
		dirNameView = (TextView) findViewById(R.id.id_choose_dir);

		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

	}
	
	private void initTitleBar(){
		MyTitlebarView Titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		Titlebar.setTitle(getString(R.string.picture));
		Titlebar.setLeftIcon(R.drawable.btn_back_n);
		Titlebar.setRightLabel(getString(R.string.choose_it));
		Titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				finish();
				
			}
		});
		Titlebar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
		
			@Override
			public void onRightClick(View v) {
				confirmSelection();
			}
		});
	}
	
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Copies the adapter's static selection into this activity's list and returns it as the
	 * "files" extra on the launching intent; with nothing selected, only a toast is shown.
	 */
	private void confirmSelection() {
		selectedPaths.clear();
		if (ImagePickerAdapter.selectedPaths.size() == 0) {
			showToast(getString(R.string.have_not_select_picture));
		} else {
			selectedPaths.addAll(ImagePickerAdapter.selectedPaths);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("files", selectedPaths);
			Intent intent = getIntent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 为底部的布局添加点击事件
	 */
	private void bindBottomClick() {
		// Tapping the folder bar shows the popup below it and dims the window to 0.3 alpha; the
		// popup's dismiss listener restores full alpha.
		bottomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dirPopup != null) {
					dirPopup.setAnimationStyle(R.style.anim_popup_dir);
					dirPopup.showAsDropDown(bottomLayout, 0, 0);

					// 设置背景颜色变暗
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = .3f;
					getWindow().setAttributes(lp);
				}
			}
		});
	}


	@Override
	public void onDirSelected(ImageFloder folder) {

		// For "all", the grid reuses allImagePaths, which already starts with the sentinel, so the
		// check below skips it. Otherwise the folder is listed on disk with the same extension
		// filter as the scan, giving bare file names rather than full paths; a failed listing
		// leaves an empty list.
		if (folder.getDir().equals("all")) {
			currentImages = allImagePaths;
		} else {
			largestFolder = new File(folder.getDir());
			try {
				currentImages = new ArrayList<String>(
						Arrays.asList(largestFolder.list(new FilenameFilter() {
										  @Override
										  public boolean accept(File dir, String filename) {
											  if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
												  return true;
											  return false;
										  }
									  }
						)));
			} catch (Exception e) {
				currentImages = new ArrayList<String>();
			}
		}
		if (currentImages.size() > 0) {
			if (!currentImages.get(0).equals("add")) {
				currentImages.add(0,addLabel);
			}
		} else {
			currentImages.add(0,addLabel);
		}

		// The folder's absolute path is passed along with its bare file names; for "all", null is
		// passed because those entries are full paths.
		imageAdapter = new ImagePickerAdapter(getContext2(),currentImages, R.layout.grid_item,
				(folder.getDir().equals("all")) ? null : largestFolder.getAbsolutePath(),maxSelectCount);
		gridView.setAdapter(imageAdapter);

		dirNameView.setText(folder.getName());
		dirPopup.dismiss();

	}

}
