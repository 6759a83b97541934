/*
 * Guides the user to a system settings screen, choosing the guide picture and the settings target
 * by device brand. applyRomBackground reads Build.BRAND and system properties and either picks a
 * brand-specific picture or falls back to a generic layout. It also records the lowercased brand
 * and a version flag. onClick then uses those fields to open the matching settings screen.
 * onCreate runs initViews first because applyRomBackground sets images on the views found there.
 */
package com.pelrarex.livetver.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StatusBarUtil;

public class FloatBannerAuthorizationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView guideText;
	private ImageView guideImage;
	private Button backButton;
	private Button settingsButton;
	private LinearLayout mateLayout;
	private String brand = null;
	private boolean isEmui3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floatbanner_authorization_activity);
		initViews();
		StatusBarUtil.setStatusBarColor(this, false, this.getResources().getColor(R.color.title_bg));
		applyRomBackground();
		bindClickListeners();
	}

	public void initViews() {
		guideText = (TextView) findViewById(R.id.tv_guide_text);
		guideImage = (ImageView) findViewById(R.id.iv_guide);
		backButton = (Button) findViewById(R.id.whc_btn_autoback);
		settingsButton = (Button) findViewById(R.id.btn_toauto);
		mateLayout = (LinearLayout) findViewById(R.id.ll_mate);
	}

	public void bindClickListeners() {
		backButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.whc_btn_autoback : // 返回
				finish();
				break;
			case R.id.btn_toauto : // 前去"开启"
				// brand is set by applyRomBackground during onCreate; a null brand falls through
				// to the general settings screen.
				if (brand != null && brand.equals("xiaomi")) {
					IntentHelper.openAppSettings(this);
					return;
				}
				// For this brand, only isEmui3 being set leads to the explicit notification
				// manager component; otherwise, or when that launch fails,
				// IntentHelper.openHuaweiManager is used.
				if (brand != null && (brand.equals("huawei") || brand.equalsIgnoreCase("honor"))) {
					if (isEmui3) {
						Intent intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.huawei.systemmanager",
								"com.huawei.notificationmanager.ui.NotificationManagmentActivity");
						intent.setComponent(comp);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							IntentHelper.openHuaweiManager(this);
						}
					} else {
						IntentHelper.openHuaweiManager(this);
					}
					return;
				}
				// Any brand not matched above gets the general system settings screen.
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				break;
		}
	}

	/**
	 * 适配主流的ROM
	 */
	public void applyRomBackground() {
		String flyme = Build.DISPLAY;
		String brandStr = Build.BRAND;
		// Stored lowercased, so the checks in onClick compare against lowercase brand names.
		brand = brandStr.toLowerCase();
		if (brandStr != null) {
			Log.e("********************", brandStr);
			if (brand.equals("huawei") || brand.equalsIgnoreCase("honor")) {
				// huawei
				String huawei = IntentHelper.getSystemProperty("ro.build.version.emui");
				// Version 2.3 is tested before 3.0, and contains("2.3") alone is enough to match,
				// so such a value shows the first picture and never sets isEmui3.
				if (huawei != null
						&& (huawei.matches(".*(?i)emotionui.*2//.3.*")
								|| huawei.matches(".*(?i)emui.*2//.3.*") || huawei
									.contains("2.3"))) {
					guideImage.setBackgroundResource(R.drawable.whc_emui2);
					guideText.setText("");
				} else if (huawei != null
						&& (huawei.matches(".*(?i)emotionui.*3//.0.*")
								|| huawei.matches(".*(?i)emui.*3//.0.*") || huawei
									.contains("3.0"))) {
					guideImage.setBackgroundResource(R.drawable.whc_emui3);
					guideText.setText("");
					// Only this branch sets isEmui3, which onClick reads to choose the explicit
					// component; a value containing "3.0" lands here.
					isEmui3 = true;
				}
			} else if (brandStr.toLowerCase().equals("xiaomi")) {
				// MIUI
				String xiaomi = IntentHelper.getSystemProperty("ro.miui.ui.version.name");
				// Only version names containing V5 or V6 get a specific picture; other versions
				// keep the layout's default.
				if (xiaomi != null && xiaomi.matches(".*V5.*")) {
					guideImage.setBackgroundResource(R.drawable.whc_miui5);
					guideText.setText("");
				} else if (xiaomi != null && xiaomi.matches(".*V6.*")) {
					guideImage.setBackgroundResource(R.drawable.whc_miui6);
					guideText.setText("");
				}
			} else if (brandStr.toLowerCase().equals("meizu") && flyme != null) {
				// MEIZU
				guideImage.setBackgroundResource(R.drawable.whc_flyme);
				guideText.setText("");
			} else {
				// Unrecognized brands hide the picture block and show the generic ll_moren layout
				// instead.
				mateLayout.setVisibility(View.GONE);
				findViewById(R.id.ll_moren).setVisibility(View.VISIBLE);
			}
		}
	}

}
