/*
 * Static entry point that starts the SDK core and fans calls out to the CORE components.
 * initialize sets up the network manager, then WASdkProperties, which loads the component table,
 * then initializes each CORE component and asks the WINGA component to report install data. Most
 * setters write straight into the WASdkProperties singleton. setDebugMode, destroy and the private
 * initializer look up every CORE entry through getComponentsByModule and create it via
 * WAComponentFactory, skipping null results, while getClientId, reportInstallCampaign and exitGame
 * each target a single platform.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

import java.util.SortedMap;

/**
 * 框架内核代理类。
 *
 */
public final class WACoreProxy {

	/**
	 * 初始化全局参数
	 * @param activity 应用主Activity对象
     */
	public static void initialize(Activity activity) {
		// The network manager is set up first so it is ready when the properties' collection info
		// queries the current network.
		WANetworkManager.getInstance().initialized(activity);
		//必须最先初始化SdkConfig类
        WASdkProperties.getInstance().initialize(activity);
		//再初始化其他各模块以及平台相关内容
        coreInitialize(activity);
        //上报安装信息
		reportInstallCampaign(activity);
	}

	/**
	 * 设置SDK类型。
	 */
	public static void setSDKType(int type) {
		WASdkProperties.getInstance().setSDKType(type);
	}

	/**
	 * 设置客户端ID。
	 * @param clientId 客户端ID
	 */
	public static void setClientId(String clientId) {
		WASdkProperties.getInstance().setClientId(clientId);
	}

	/**
	 * 设置用户ID。
	 * @param userId WA SDK用户ID
	 */
	public static void setUserId(String userId) {
		WASdkProperties.getInstance().setUserId(userId);
	}

	/**
	 * 设置游戏用户ID。
	 * @param gameUserId 游戏用户ID
	 */
	public static void setGameUserId(String gameUserId) {
		WASdkProperties.getInstance().setGameUserId(gameUserId);
	}

	/**
	 * 设置当前服务器ID。
	 * @param serverId 当前服务器ID
	 */
	public static void setServerId(String serverId) {
		WASdkProperties.getInstance().setServerId(serverId);
	}

	/**
	 * 设置用户当前等级。
	 * @param currentLevel 当前等级
	 */
	public static void setLevel(int currentLevel) {
		WASdkProperties.getInstance().setLevel(currentLevel);
	}

	/**
	 * 设置是否是开发模式。
	 * @param debugMode 是否是开发模式
	 */
	public static void setDebugMode(boolean debugMode) {
		WASdkProperties.getInstance().setDebugMode(debugMode);
		// Keys are platform names in sorted order, so components receive the flag in that order; a
		// null from the factory is skipped.
		SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
		for (String key : components.keySet()) {
			WAICore core = (WAICore) WAComponentFactory.createComponent(key, "CORE");
			if (core != null) {
				core.setDebugMode(debugMode);
			}
		}
	}

	/**
	 * 获取客户端ID。
	 * @param context 上下文
	 */
	public static String getClientId(Context context) {
		WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
		if (core != null) {
			return core.getClientId(context);
		}
		// Returns an empty string when no WINGA CORE component can be created.
		return "";
	}

	private static void coreInitialize(Activity activity) {
		// Depends on the table that WASdkProperties.initialize has just loaded; before that there
		// are no CORE entries and nothing runs.
		SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
		for (String key : components.keySet()) {
			WAICore core = (WAICore) WAComponentFactory.createComponent(key, "CORE");
			if (core != null) {
				core.initialize(activity);
			}
		}
	}

	private static void reportInstallCampaign(Context context) {
		WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
		if (core != null) {
			core.reportInstallCampaign(context);
		}
	}

	public static void destroy(Context context) {
		SortedMap<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
		for (String key : components.keySet()) {
			WAICore core = (WAICore) WAComponentFactory.createComponent(key, "CORE");
			if (core != null) {
				core.destroy(context);
			}
		}
	}

	public static void exitGame(Activity activity, String plaf, WACallback<WAResult> call) {
		// When no CORE component exists for plaf, nothing runs and the callback is never called.
		WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
		if (core != null) {
			core.exitGame(activity, call);
		}
	}
}
