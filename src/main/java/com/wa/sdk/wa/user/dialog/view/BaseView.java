/*
 * Base class for the screens hosted inside a DialogView. Each screen resolves its layout id by
 * name at construction and exposes it through getLayoutId; bindViews then looks up the shared
 * header (back button, logo, title) and registers this object as click listener. A back click asks
 * the dialog to remove the screen, and subclasses extend onClick for their own controls. It also
 * keeps a single LoadingDialog, toast helpers, name-based resource lookups against the host
 * activity's package, and a ResultListener that subclasses notify when their step ends.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.wa.user.dialog.DialogView;
import com.wa.sdk.wa.widget.LoadingDialog;

/**
 * 对话框基础界面
 *
 */
public class BaseView implements View.OnClickListener {

	private DialogView dialog = null;  //对话框
	private int layoutId = 0;  //界面layout id
	private View contentView = null;
	private LoadingDialog loadingDialog = null;
	protected ImageButton backButton = null;  //左上角返回按钮
	protected ImageView logoView = null;  //顶部logo图标
	protected TextView titleView = null;  //顶部标题
	protected ResultListener resultListener = null;  //监听器

	/**
	 * 构造函数
	 *
	 * @param dialog     对话框
	 * @param layoutName 布局资源名称
	 */
	public BaseView(DialogView dialog, String layoutName) {
		this.dialog = dialog;
		// Resolved through the dialog's activity; an unknown layout name yields 0.
		this.layoutId = getResourceId(layoutName, "layout");
	}

	/**
	 * 初始化UI控件
	 */
	public void bindViews() {
		// findView searches the dialog's window, so these ids must exist in the shown layout,
		// otherwise the null result makes the next call throw.
		backButton = (ImageButton) findView(getResourceId("wa_sdk_web_ibtn_back", "id"));
		backButton.setOnClickListener(this);
		logoView = (ImageView) findView(getResourceId("wa_sdk_iv_logo", "id"));
		titleView = (TextView) findView(getResourceId("wa_sdk_tv_title", "id"));

		// Default header shows the title and hides the logo; subclasses change visibility after
		// calling super.
		logoView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
	}

	public int getLayoutId() {
		return layoutId;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public DialogView getDialog() {
		return dialog;
	}

	public View findView(int id) {
		return getDialog().findViewById(id);
	}

	public void onClick(View v) {
		// Reference comparison with the header button; other views are handled by subclass
		// overrides.
		if (v == backButton) {
			getDialog().removeView(this);
		}
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public LoadingDialog showLoading(String message, boolean cancel,
	                                 boolean canceledOnTouchOutside,
	                                 DialogInterface.OnCancelListener cancelListener) {
		// A loading dialog that is still showing is reused, so repeated calls show only one; a
		// dismissed one is replaced.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.showLoadingDialog(getDialog().getActivity(), message, cancel, canceledOnTouchOutside, cancelListener);
		}
		return loadingDialog;
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when it was not showing, so the next showLoading builds a fresh dialog.
		loadingDialog = null;
	}

	protected void showToast(CharSequence text) {
		Toast toast = Toast.makeText(getDialog().getActivity(), text, Toast.LENGTH_SHORT);
		// Centered instead of the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void showToastResource(int resId) {
		Toast toast = Toast.makeText(getDialog().getActivity(), resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 获取资源id
	 *
	 * @param name 资源名称
	 * @param type 资源类型
	 * @return 资源id
	 */
	protected int getResourceId(String name, String type) {
		return getDialog().getActivity().getResources().getIdentifier(name, type,
				getDialog().getActivity().getPackageName());
	}

	protected int getStringId(String key) {
		return getResourceId(key, DEFAULT_STRING_DEF_TYPE);
	}

	protected String getStringResource(String key) {
		return getDialog().getActivity().getResources().getString(getResourceId(key, DEFAULT_STRING_DEF_TYPE));
	}

	private static final String DEFAULT_STRING_DEF_TYPE = "string";


}
