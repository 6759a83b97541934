/*
 * Shows the albums of a personal owner (type "1") or a group (type "4") in a pull-to-refresh grid.
 * Permitted users can add photos by camera or gallery, delete albums, set an album as head icon or
 * set an album cover. Requests go out through AlbumLogic and GirlLogic. Replies arrive as EventBus
 * events on the main thread and edit the shared albums list that backs the grid adapter. When the
 * viewer may add photos, slot 0 holds a placeholder marked "addPic" that opens an add-photo menu
 * instead of an album. Paging uses page and requestId, and only the reply to the latest query is
 * applied.
 */
package com.pelrarex.livetver.ui.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.AlbumLogic;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.logic.model.serializable.AlbumData;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.DeleteAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumsResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.SetAlbumCoverResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.AlbumGridAdapter;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.dialog.UserMenuDialog;
import com.pelrarex.livetver.util.ExternalStorageUtil;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoMActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so other screens can read the current album type and owner; each onCreate overwrites
	 * them.
	 */
	public static String type = "";
	public static long belongId;
	/**
	 * Cleared in onCreate; if it is true at onResume, the grid reloads from the first page and the
	 * flag resets.
	 */
	public static boolean changed = false;
	/**
	 * Set only when the title-bar back button closes the screen; nothing here clears it.
	 */
	public static boolean leftClicked = false;
	
	/**
	 * GridView宽度
	 */
	private int itemWidth;
	/**
	 * 展示相册列表的view
	 */
	private PullToRefreshGridView photoGrid;
	/**
	 * 相册gridview的adapter
	 */
	private AlbumGridAdapter albumAdapter;
	/**
	 * 相册列表数据
	 */
	private List<QueryAlbumInfo> albums = new ArrayList<QueryAlbumInfo>();
	/**
	 * 添加图片类的显示item
	 */
	private QueryAlbumInfo addPhotoInfo = new QueryAlbumInfo();
	// 增加文案显示
	private TextView emptyView;

	/**
	 * Created once and reused; its actions and listener are replaced each time it opens.
	 */
	private UserMenuDialog actionDialog;

	private String filePath;
	// 当前页
	private int page = 0;
	/**
	 * Albums per query; page counts the pages already received and is sent as the next page index.
	 */
	private int pageSize = 11;
	private boolean loading = false;
	/**
	 * Uuid of the latest album query; replies carrying another uuid are ignored, so an older query
	 * cannot overwrite the list.
	 */
	private String requestId;

	/**
	 * Grid position of the album last long-pressed with a non-empty menu. A successful delete
	 * removes the album whose delete was requested, looked up again when the reply arrives.
	 */
	private int pendingPosition = -1;

	/**
	 * Album whose delete is in flight, matched again when the reply arrives because the list may
	 * have changed meanwhile.
	 */
	private QueryAlbumInfo pendingAlbum;

	private final int gravity = Gravity.BOTTOM | Gravity.RIGHT;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pageview);

		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

		changed = false;
		EventBus.getDefault().register(this);
		// Item width is 90% of the screen width minus 20; for example, a width of 1080 gives (1080
		// - 20) * 0.9 = 954.
		itemWidth = (int) ((ScreenUtil.getScreenWidth(this) - 20) * 0.9);
		type = getIntent().getStringExtra("type");
		belongId = getIntent().getLongExtra("belongId", -1);
		// Both extras are required, and -1 is the default that marks a missing belongId; otherwise
		// the screen closes with an argument error.
		if (type != null && belongId != -1) {
			MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
			if (type.equals("4")) {
				titlebarView.setTitle(R.string.group_pic);
			} else {
				titlebarView.setTitle(R.string.album);
			}
			
			titlebarView.setLeftIcon(R.drawable.btn_back_n);
			titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

				@Override
				public void onLeftClick(View v) {
					leftClicked = true;
					finish();
				}
			});
			// The "addPic" marker is how the click handler and onAlbumDataChange recognise the
			// placeholder slot.
			addPhotoInfo.setFirstPhotoUrl("addPic");
			if (isSelfAlbum(type, belongId)) {
				albums.clear();
				albums.add(addPhotoInfo);
			}
			initViews();
			
			// When offline, the empty view shows the network error, but the query below is still
			// sent.
			if(!NetworkUtil2.isNetworkConnected(this)){
				ToastUtil.showToastResId(this, R.string.network_error_promt);
				emptyView.setText(R.string.network_error_promt);
			}
			// 加载图片
			page = 0;
			requestAlbums();

		} else {
			finish();
			showToast(getString(R.string.argument_wrong));
		}
	}

	private void requestAlbums() {
		// A fresh uuid for each query makes any reply to an earlier query stale in
		// onQueryAlbumsRespEvent.
		requestId = UuidUtil.generateUuid();
		AlbumLogic.queryAlbumsReq(userManager.getUserInfo().getFenberixId(), belongId, type, page, pageSize, requestId);
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化view
	 */
	private void initViews() {
		photoGrid = (PullToRefreshGridView) this.findViewById(R.id.gv_picture);
		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setText(R.string.loading_data);
		albumAdapter = new AlbumGridAdapter(this, albums, itemWidth);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which fetches the next page.
		photoGrid.setMode(PullToRefreshBase.Mode.BOTH);
		photoGrid.setEmptyView(emptyView);
		photoGrid.getRefreshableView().setSelector(getResources().getDrawable(R.color.transparent));
		photoGrid.setAdapter(albumAdapter);
		photoGrid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index albums directly, so when the placeholder is present the first
				// real album is at position 1.
				QueryAlbumInfo info = albums.get(position);
				if (info.getFirstPhotoUrl() != null && info.getFirstPhotoUrl().equals("addPic")) {
					showAddPhotoDialog();
				} else {
					// 点击相片条目弹出的页面
					Intent i = new Intent(getContext2(), PhotoAlbumView.class);
					// The whole list and the tapped position are passed, including the placeholder
					// at 0 when present.
					i.putExtra(PhotoAlbumView.albumDataKey, new AlbumData(albums, position));
					i.putExtra("type", type);
					i.putExtra("belongId", belongId);
					// The intent extra "roldId" is forwarded under PhotoAlbumView.roleIdKey.
					i.putExtra(PhotoAlbumView.roleIdKey, getIntent().getIntExtra("roldId", -1));
					startActivity(i);
				}
			}
		});
		photoGrid.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.a("TEST", "position:" + position);
				final QueryAlbumInfo album = albums.get(position);
				final UserMenuDialog menuDialog = new UserMenuDialog(getContext2());
				final List<ActionItem> actions = new ArrayList<ActionItem>();
				// Albums with no creator get no menu, but the long press is still consumed by
				// returning true.
				if (album.getCreator() != null) {
					// 只有在个人头像下才能设置头像
					if (type.equals("1") && album.getCreator().equals(userManager.getUserId())) {
						actions.add(new ActionItem(getString(R.string.set_the_picture_as_head_icon), 1));
						actions.add(new ActionItem(getString(R.string.set_the_picture_as_star_cover), 3));
					}
					if (isCanDeleteAlbum(type, belongId, album)) {
						actions.add(new ActionItem(getString(R.string.deleting), 2));
					}

					// No menu is shown when no action applies, and pendingPosition changes only
					// when a menu is shown.
					if (actions.size() != 0) {
						pendingPosition = position;
						menuDialog.setActions(actions);
						menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The switch reads the action id rather than the menu row, so
								// hidden rows shift nothing: 1 is head icon, 2 is delete, 3 is
								// cover.
								switch (actions.get(position).getId()) {
								case 1:
									String iconUrl = "";
									// The small photo URL is preferred and the first photo URL is
									// the fallback; with neither, a toast is shown and the return
									// skips the dismiss, so the menu stays open.
									if (TextUtil.isNotBlank(album.getSmallPhotoUrl()) || TextUtil.isNotBlank(album.getFirstPhotoUrl())) {
										if (TextUtil.isNotBlank(album.getSmallPhotoUrl())) {
											iconUrl = album.getSmallPhotoUrl();
										} else if (TextUtil.isNotBlank(album.getFirstPhotoUrl())) {
											iconUrl = album.getFirstPhotoUrl();
										}

										SetUserInfoGirlReq req = new SetUserInfoGirlReq();
										req.setFenberixId(userManager.getUserInfo().getFenberixId());
										req.setIconUrl(iconUrl);
										// Only the icon URL is given to setUserInfoReq; the
										// loading dialog stays up until onSetUserInfoResp.
										GirlLogic.setUserInfoReq(userManager.getUserInfo().getFenberixId(),  null, null, iconUrl,  null,  null, null,  null, null, null, null, null,null);
										loadingDialog.show();
									} else {
										showToast(getString(R.string.have_no_picture_in_this_album));
										return;
									}

									break;

								case 2:
									// 删除相册
									pendingAlbum = album;
									AlbumLogic.deleteAlbumReq(album.getAlbumId(), userManager.getUserId());
									loadingDialog.show();
									break;

								case 3:
									// 设置相册封面
									AlbumLogic.setAlbumConverReq(userManager.getUserId(), album.getAlbumId());
									loadingDialog.show();
									break;

								default:
									break;
								}
								menuDialog.dismiss();
							}
						});
						menuDialog.show();
					}
				}
				return true;
			}
		});

		photoGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down restarts at page 0, and the reply then clears and rebuilds the list.
				if (!loading) {
					page = 0;
					requestAlbums();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 加载数据
				photoGrid.onRefreshComplete();
				if (!loading) {
					requestAlbums();
				}
			}
		});
	}

	/**
	 * True for the viewer's own personal albums, or for a group when "roldId" is present and not
	 * 10; this decides whether the placeholder is shown.
	 */
	private boolean isSelfAlbum(String type, long belongId) {
		if (type.equals("1")) {
			// 个人照片
			if (userManager.getUserId().equals(belongId)) {
				return true;
			}
		} else if (type.equals("4")) {
			int roldId = getIntent().getIntExtra("roldId", -1);
			if (roldId != -1 && roldId != 10) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Personal albums can be deleted only by their owner; group albums by the album's creator or
	 * by a viewer whose roldId is 2 or 3; any other type gives false.
	 */
	private boolean isCanDeleteAlbum(String type, long belongId, QueryAlbumInfo info) {
		if (type.equals("1")) {
			// 个人照片
			if (userManager.getUserId().equals(belongId)) {
				return true;
			}
		} else if (type.equals("4")) {
			// 群照片
			if (userManager.getUserId().equals(info.getCreator())) {
				return true;
			} else {
				int roldId = getIntent().getIntExtra("roldId", -1);
				if (roldId == 3 || roldId == 2) {
					return true;
				}
			}
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryAlbumsRespEvent(QueryAlbumsResp resp) {
		Log.a("PhotoMActivity", "用户相册查询查询...." + resp);
		// A reply with another uuid is dropped without touching the spinner, the grid or the empty
		// view.
		if (resp.getUuid().equals(requestId)) {
			photoGrid.onRefreshComplete();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			// When checkSignalResult reports the reply as handled, only its message is shown in
			// the empty view.
			if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
				emptyView.setText(resp.getResultMsg());
				return;
			}
			if (resp.getResult() == ErrorCodes.ZERO_CODE) {
				if (resp.getQueryAlbumInfos() != null && resp.getQueryAlbumInfos().size() > 0) {
					// Page 0 replaces the list and re-adds the placeholder for the viewer's own
					// albums; later pages append, and page advances only when data arrived.
					if (page == 0) {
						albums.clear();
						if (isSelfAlbum(type, belongId)) {
							albums.add(addPhotoInfo);
						}
					}
					page++;
					albums.addAll(resp.getQueryAlbumInfos());
					albumAdapter.notifyDataSetChanged();
				} else {
					// An empty first page still rebuilds the list, so stale albums vanish and only
					// the placeholder, if any, remains.
					if (page == 0) {
						albums.clear();
						if (isSelfAlbum(type, belongId)) {
							albums.add(addPhotoInfo);
						}
						albumAdapter.notifyDataSetChanged();
					}
					emptyView.setText(getString(R.string.nobody_upload_album));
					// An empty later page means the end was reached; for example, after pages 0
					// and 1 arrive, an empty page 2 shows the "data over" toast.
					if (page != 0 && albums.size() > 0) {
						showToastResId(R.string.data_over);
					}
				}
			} else {
				emptyView.setText(R.string.loading_error);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteAlbumRespEvent(DeleteAlbumResp resp) {
		Log.a("PhotoMActivity", "delete user photo album...." + resp);
		// Delete replies are not matched by uuid, so the spinner closes for any of them.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}

		if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
			return;
		}
		if (resp.getResult() == ErrorCodes.ZERO_CODE) {
			Log.a("PhotoMActivity", "delete success.....");
			// The album removed is the one whose delete was requested, at its current position.
			pendingPosition = pendingAlbum != null ? albums.indexOf(pendingAlbum) : -1;
			// A result of -1 means no delete was pending or the album is no longer in the list, so
			// nothing is removed.
			if (pendingPosition != -1) {
				Log.a("PhotoMActivity", "delete position:" + pendingPosition);
				albums.remove(pendingPosition);
				albumAdapter.notifyDataSetChanged();
			}
			// Both markers reset after success, so a later reply cannot remove a leftover album.
			pendingPosition = -1;
			pendingAlbum = null;
		} else {
			showToast(TextUtil.getAppString(R.string.delete_fail));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetAlbumConverResp(SetAlbumCoverResp resp) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}

		if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
			return;
		}
		// On failure, a dialog shows the server message inside the setting_fail_tip text.
		if (resp.getResult() == ErrorCodes.ZERO_CODE) {
			showToast(TextUtil.getAppString(R.string.setting_success));
		} else {
			new MessageDialog2(this, -1, R.string.chat_status_ok,
					TextUtil.getAppFormattedString(R.string.setting_fail_tip, new Object[] { resp.getMsg() }), true, null).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetUserInfoResp(SetUserInfoGirlResp resp) {
		loadingDialog.dismiss();
		if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
			return;
		}
		// On success, the viewer's own user info is queried again, with their id passed as both
		// arguments.
		if (GuildVoiceUtil.checkResult(resp.getResult())) {
			Toast.makeText(this, TextUtil.getAppString(R.string.update_info_success), Toast.LENGTH_SHORT).show();
			
			//查询自己的详细信息
			ImChatUserLogic.queryUserInfoReq(userManager.getUserInfo().getFenberixId(), userManager.getUserInfo().getFenberixId());
		} else {
			new MessageDialog2(this, -1, R.string.chat_status_ok,
					TextUtil.getAppFormattedString(R.string.setting_fail_tip, new Object[] { resp.getMsg() }), true, null).show();
		}
	}

	/**
	 * @Title: openAlbumPicker
	 * @Description:打开手机相册
	 */
	private void openAlbumPicker() {
		// 查看手机中图片文件夹，选择后上传照片
		Intent intent = new Intent(this,PhotoFileListActivity.class);
		// The SIZE count and LIST paths this screen received are forwarded to the bucket list,
		// together with the static type.
		int count = getIntent().getIntExtra("SIZE",0);
		new ArrayList<>();
		ArrayList<String> path = getIntent().getStringArrayListExtra("LIST");
		intent.putExtra("TYPE", PhotoMActivity.type);
		intent.putExtra("SIZE", count);
		intent.putStringArrayListExtra("LIST", path);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	// 刷新界面
	protected void onResume() {
		super.onResume();
		Log.a("PhotoMActivity", "onResume");
		// isRegistered is checked first, so the subscriber is never registered twice after
		// onCreate's registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (changed) {
			Log.a("PhotoMActivity", "IS_CHANGE");
			changed = false;
			// The mode is narrowed to pull-from-start for the programmatic refresh, then set back
			// to BOTH so both pulls work again.
			photoGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			photoGrid.setRefreshing();
			photoGrid.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.a("PhotoMActivity", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.a("PhotoMActivity", "onDestroy");
		EventBus.getDefault().unregister(this);
		// The list is cleared after unregistering, so no reply event can refill it.
		albums.clear();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAlbumDataChange(AlbumData albums) {
		Log.a("PhotoMActivity", "AlbumData");
		if(albums == null||albums.getData() == null||albums.getData().size() <= 0){
			return;
		}
		if(this.albums == null || this.albums.size() <= 0){
			return;
		}
		
		if("addPic".equals(this.albums.get(0).getFirstPhotoUrl())){
			this.albums.clear();
			this.albums.add(addPhotoInfo);
			this.albums.addAll(albums.getData());
			albumAdapter.notifyDataSetChanged();
		}
		else{
			this.albums .clear();
			this.albums .addAll(albums.getData());
			albumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Title: showAddPhotoDialog
	 * @Description: 弹出添加图片方式dialog
	 */
	private void showAddPhotoDialog() {
		if (actionDialog == null) {
			actionDialog = new UserMenuDialog(this);
		}
		final List<ActionItem> actions = new ArrayList<ActionItem>();
		// Ids 0 (camera), 1 (gallery) and 2 (cancel) select the switch cases below.
		actions.add(new ActionItem(this.getString(R.string.open_camera), 0, 0));
		actions.add(new ActionItem(this.getString(R.string.open_album), 0, 1));
		actions.add(new ActionItem(this.getString(R.string.cancel), 0, 2));
		actionDialog.setActions(actions);
		actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (actions.get(position).getId()) {
				case 0:
					// 打开相机
					openCamera();
					actionDialog.dismiss();
					break;

				case 1:
                    // Without mounted external storage the gallery is not opened, and the return
                    // skips the dismiss, so the menu stays open.
                    if(!ExternalStorageUtil.isExternalStorageMounted()){
                    	ToastUtil.showToast(PhotoMActivity.this, TextUtil.getAppString(R.string.sdcard_no));
                        return;
                    }
					openAlbumPicker();
					actionDialog.dismiss();
					break;

				default:
					actionDialog.dismiss();
					break;
				}

			}
		});
		actionDialog.show();
	}

	private Uri cameraUri = null;

	private void openCamera() {
		// 打开系统拍照功能，拍摄结束后获取拍摄的图片
		// 指定照片存储路径为sd卡
		String savePath = "";
		// Photos go to a Camera folder under the configured storage directory, created if missing;
		// when storage is not mounted, savePath stays empty and the toast below is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = ServerConfigManager.getInstance().getStorageDir() + "/Camera/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}
		if (StringUtil2.isEmptyOrNull(savePath)) {
			ToastUtil.showToast(this.getContext2(), this.getString(R.string.sdcard_no));
		} else {
			// The name carries the time to the second, so two shots within the same second get the
			// same name.
			String fileName = "yaya_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			cameraUri = Uri.fromFile(new File(savePath, fileName));
			// filePath keeps the location the camera writes to, for use in onActivityResult.
			filePath = savePath + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		}

	}

	// 相机的requestcode
	private final static int REQUEST_CODE_CAMERA = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera result is processed; cancelled captures and other request codes
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				try {
					// 处理拍摄的照片并压缩，然后打开发布页面
					ImageUtil.fixImageOrientation(filePath);

					String filePathTmp = ImageUtil.compressImageToTempPath(filePath);

					Intent intent1 = new Intent(this, SpeechOrwriting.class);
					Bundle extras1 = new Bundle();
					extras1.putString("filePath", filePathTmp);
					intent1.putExtras(extras1);
					startActivity(intent1);
				} catch (Exception e) {
					showToast(TextUtil.getAppString(R.string.compress_picture_fail));
				}
			}
		}
	}
}
