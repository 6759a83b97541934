/*
 * Persists app settings and a cached copy of the signed-in user's profile in one private
 * SharedPreferences file, and each setter commits its change synchronously. saveUserInfo and
 * saveUserHonourInfo store the profile as flat keys. getUserInfo and getUserHonourInfo rebuild it,
 * and both return null while the "fenberixId" key is 0, so that key marks whether a user is
 * cached. Several keys are shared between groups: "wealthLevel", "level" and "vipLevel" are
 * written by both save methods, and "nickname", "phone" and "accesspush" also have their own
 * setters, so the last write wins. Gift lists are kept as Gson JSON strings, and the methods at
 * the end are further names that reach the same keys.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.snowdream.android.util.Log;
import com.google.gson.reflect.TypeToken;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.third.tencent.ThirdTokenInfo;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
	/**
	 * The file opened in the constructor; every read and write in the class goes through it.
	 */
	private SharedPreferences preferences;
	/**
	 * Holds only the most recent editor. Each writing method replaces it with preferences.edit()
	 * before its puts, so no method depends on changes another method left in it.
	 */
	private SharedPreferences.Editor editor;

	public AppPreferences(Context context) {
		// The file name is the app's name prefix followed by "_yaya_shared", so instances built
		// from the same context share one file, and MODE_PRIVATE keeps it to this app.
		preferences = context.getSharedPreferences(AppInfoUtil.getNamePrefix(context)
				+ "_yaya_shared", Context.MODE_PRIVATE);
	}

	public boolean isAppStartAfterInstalled() {
		return preferences.getBoolean("isAppStartAfterInstalled", false);
	}

	public void setAppStartAfterInstalled(boolean isAppStartAfterInstalled) {
		preferences
				.edit()
				.putBoolean("isAppStartAfterInstalled",
						isAppStartAfterInstalled).commit();
	}
	
	public String getReferrer() {
		// Returns null until a referrer is stored, unlike the share texts below, which fall back
		// to a fixed caption.
		return preferences.getString("referrer", null);
	}

	public void setReferrer(String value) {
		preferences.edit().putString("referrer", value).commit();
	}

	public void setWxShareContent(String wxShareContent) {
		preferences.edit().putString("wxShareContent", wxShareContent)
				.commit();
	}

	public String getWxShareContent() {
		// The three share-text getters return the same fixed caption until a value is stored;
		// storing null removes the key, so the caption comes back.
		return preferences.getString("wxShareContent",
				"LiveTver - Discover the live world");
	}

	public void setFbShareContent(String fbShareContent) {
		preferences.edit().putString("fbShareContent", fbShareContent)
				.commit();
	}

	public String getFbShareContent() {
		return preferences.getString("fbShareContent",
				"LiveTver - Discover the live world");
	}

	public void setFbMessengerShareContent(String fbMessengerShareContent) {
		preferences.edit()
				.putString("fbMessengerShareContent", fbMessengerShareContent)
				.commit();
	}

	public String getFbMessengerShareContent() {
		return preferences.getString("fbMessengerShareContent",
				"LiveTver - Discover the live world");
	}

	public void setAutoRefreshRoomList(boolean isAutoRefreshRoomList) {
		preferences.edit()
				.putBoolean("isAutoRefreshRoomList", isAutoRefreshRoomList)
				.commit();
	}

	public boolean isAutoRefreshRoomList() {
		return preferences.getBoolean("isAutoRefreshRoomList", false);
	}

	/**
	 * No getter in this class reads "localMainBannerList".
	 */
	public void setLocalMainBannerList(String value) {
		preferences.edit().putString("localMainBannerList", value).commit();
	}

	public String getLastCodeSelectedCountry() {
		// The same key backs getCountryCode and getCountryCodeText; it stays null until a country
		// has been picked.
		return preferences.getString("lastcodeselectedcountry", null);
	}

	public void setLastCodeSelectedCountry(String value) {
		preferences.edit().putString("lastcodeselectedcountry", value).commit();
	}

	public void setLastNumber(String value) {
		preferences.edit().putString("lastnumber", value).commit();
	}

	public String getLastNumber() {
		return preferences.getString("lastnumber", null);
	}

	/**
	 * putLong unboxes the Long, so a null value throws NullPointerException. Any nonzero value
	 * makes getUserInfo and getUserHonourInfo build objects from whatever profile keys are stored.
	 */
	public void setFenberixId(Long valye) {
		editor = preferences.edit();
		editor.putLong("fenberixId", valye);
		editor.commit();
	}

	public void setFirstRegist(boolean firstregist) {
		editor = preferences.edit();
		editor.putBoolean("firstregist", firstregist);
		editor.commit();
	}

	/**
	 * Shares the "phone" key with saveUserInfo, which writes "" when the profile has no phone, so
	 * getPhone can return "" as well as null.
	 */
	public void setPhone(String value) {
		editor = preferences.edit();
		editor.putString("phone", value);
		editor.commit();
	}

	/**
	 * Backs getBalance and setBalance; reads 0 until first stored.
	 */
	public void setLastCoins(long lastCoins) {
		editor = preferences.edit();
		editor.putLong("lastCoins", lastCoins);
		editor.commit();
	}

	public long getLastCoins() {
		return preferences.getLong("lastCoins", 0);
	}

	/**
	 * Caches the user profile. A null info resets the profile and sets fenberixId to 0, which makes
	 * getUserInfo and getUserHonourInfo return null.
	 */
	public void saveUserInfo(QueryUserInfo info) {

		// Every put in either branch goes to this editor and is saved only by the commit at the
		// end of that branch.
		editor = preferences.edit();

		// After this reset getUserInfo returns null. "bigIconUrl" and "personalMedalIcon" are not
		// touched and keep their last values.
		if (info == null) {
			editor.putLong("fenberixId", 0l);
			editor.putLong("room_id", 0l);
			editor.putString("room_name", "");
			editor.putString("lable_content", "");
			editor.putString("cover_imageurl", "");
			editor.putString("nickname", "");
			// A sex of 1 is the default both here and in getUserInfo.
			editor.putInt("sex", 1);
			editor.putString("iconUrl", "");
			editor.putString("room_shareimageurl", "");

			// "online" is stored as a string, with "0" as its default here and on read.
			editor.putString("online", "0");
			editor.putLong("time", 0l);

			editor.putInt("roleId", 0);
			editor.putInt("level", 0);
			// The guild and family keys, this one and those further down, are written only by this
			// reset branch; the non-null branch and getUserInfo never touch them.
			editor.putInt("guildUserLevel", 0);

			editor.putString("guildHeadName", "");
			editor.putString("guildRoleName", "");
			editor.putString("phone", "");
			editor.putString("guildName", "");
			editor.putInt("guildLevel", 0);
			editor.putInt("contribution", 0);
			// getUserInfo then reads "auth" as "0", while a saved profile with no auth reads as
			// "".
			editor.putString("auth", "0");
			editor.putString("realName", "");
			editor.putString("weixinName", "");
			editor.putString("sloganUrl", "");
			editor.putInt("sloganDuration", 0);
			editor.putString("comment", "");
			editor.putString("signature", "");
			editor.putString("star", "");
			editor.putString("birthday", "");
			editor.putString("hobby", "");
			editor.putInt("fansCount", 0);
			editor.putString("vip", "");
			editor.putString("charm", "");
			editor.putString("wealth", "");
			editor.putString("familyName", "");
			editor.putInt("familyLevel", 0);
			editor.putInt("wealthLevel", 0);
			editor.putInt("hotValue", 0);
			editor.putInt("vipLevel", 0);
			editor.putBoolean("accesspush", false);
			editor.commit();
		} else {
			// If any getter or put throws, the catch skips commit. None of this branch's values
			// are then saved, and the previous profile stays in place.
			try {
				// A null id is stored as 0, so the cache then reads as absent and getUserInfo
				// returns null.
				editor.putLong("fenberixId",
						info.getFenberixId() == null ? 0l : info.getFenberixId());
				// Label content, share image, room name and cover URL are stored as given. A null
				// removes the key, so getUserInfo falls back to "".
				editor.putString("lable_content", info.getLabelContent());
				editor.putString("room_shareimageurl",
						info.getShareImageUrl());
				editor.putLong("room_id", info.getRoomId() == null ? 0l : info
						.getRoomId());
				editor.putString("room_name", info.getRoomName());
				editor.putString("cover_imageurl", info.getCoverImageUrl());
				editor.putString("nickname", info.getNickName() == null ? ""
						: info.getNickName());
				// A missing sex becomes 1, the same default getUserInfo reads.
				editor.putInt("sex", info.getSex() == null ? 1 : info.getSex());
				editor.putString("iconUrl",
						info.getIconUrl() == null ? "" : info.getIconUrl());

				String online = info.getOnline();
				editor.putString("online", online == null ? "0" : online);
				editor.putLong("time",
						info.getTime() != null ? info.getTime() : 0l);

				editor.putInt("roleId", info.getRoleId() == null ? 0 : info
						.getRoleId());
				// "level", "wealthLevel" and "vipLevel" are also written by saveUserHonourInfo,
				// and "wealthLevel" by setWealthLevel, so whichever runs last decides what both
				// getters return.
				editor.putInt("level",
						info.getLevel() == null ? 0 : info.getLevel());
				editor.putString("phone", info.getPhone() == null ? ""
						: info.getPhone());
				editor.putInt("contribution", info.getContribution() == null ? 0 : info
						.getContribution());
				editor.putString("auth",
						info.getAuth() == null ? "" : info.getAuth());
				editor.putString("realName", info.getRealName() == null ? ""
						: info.getRealName());
				editor.putString("weixinName",
						info.getWeixinName() == null ? "" : info
								.getWeixinName());
				editor.putString("sloganUrl", info.getSloganUrl() == null ? ""
						: info.getSloganUrl());
				editor.putInt("sloganDuration",
						info.getSloganDuration() == null ? 0 : info
								.getSloganDuration());
				editor.putString("comment",
						info.getComment() == null ? "" : info.getComment());
				editor.putString("signature",
						info.getSignature() == null ? "" : info.getSignature());
				editor.putString("star",
						info.getStar() == null ? "" : info.getStar());
				editor.putString("birthday",
						info.getBirthday() == null ? "" : info.getBirthday());
				editor.putString("hobby",
						info.getHobby() == null ? "" : info.getHobby());
				editor.putInt("fansCount", info.getFansCount() == null ? 0
						: info.getFansCount());
				editor.putInt("wealthLevel", info.getWealthLevel() == null ? 0
						: info.getWealthLevel());
				editor.putString("vip", info.getVip() == null ? "" : info
						.getVip());
				editor.putString("charm",
						info.getCharm() == null ? "" : info.getCharm());
				editor.putString("wealth",
						info.getWealth() == null ? "" : info.getWealth());
				editor.putInt("hotValue", info.getHotValue() == null ? 0
						: info.getHotValue());
				editor.putInt("vipLevel", info.getVipLevel() == null ? 0
						: info.getVipLevel());
				// "bigIconUrl" and "personalMedalIcon" are written only here and never by the
				// reset branch.
				editor.putString("bigIconUrl", info.getBigIcon() == null ? ""
						: info.getBigIcon());
				editor.putString("personalMedalIcon",
						info.getPersonalMedalIcon() == null ? "" : info
								.getPersonalMedalIcon());
				// Only an acceptPush of exactly 1 counts as true. null or any other value, e.g. 2,
				// is stored as false and read back by getUserInfo as 0.
				editor.putBoolean("accesspush", info.getAcceptPush() != null
						&& info.getAcceptPush() == 1 ? true : false);

				// commit writes synchronously and returns a boolean, which is ignored here.
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed profile write is only logged, and the caller gets no signal.
				Log.a("preferences", "exception");
			}
		}
	}

	/**
	 * Returns a boxed 0 rather than null when nothing is stored, so callers can compare with 0
	 * without a null check.
	 */
	public Long getFenberixId() {
		return preferences.getLong("fenberixId", 0l);
	}

	public void setNickname(String value) {
		editor = preferences.edit();
		editor.putString("nickname", value);
		editor.commit();
	}

	public String getNickname() {
		return preferences.getString("nickname", "");
	}

	public String getIconUrl() {
		return preferences.getString("iconUrl", "");
	}

	/**
	 * Both save methods write this key, so the value may come from either.
	 */
	public Integer getWealthLevel() {
		return preferences.getInt("wealthLevel", 0);
	}

	/**
	 * putInt unboxes the Integer, so a null value throws NullPointerException.
	 */
	public void setWealthLevel(Integer value) {
		editor = preferences.edit();
		editor.putInt("wealthLevel", value);
		editor.commit();
	}

	/**
	 * Returns null while no user is cached (fenberixId 0), even if honour fields were saved earlier.
	 */
	public QueryUserHonourInfo getUserHonourInfo() {
		// The object is built before the check and then dropped when no user is cached.
		QueryUserHonourInfo info = new QueryUserHonourInfo();
		long fenberixId = preferences.getLong("fenberixId", 0l);
		// Only 0 counts as absent; any other id, negative included, counts as a cached user.
		if (fenberixId == 0) {
			info = null;
		} else {
			// The icon URL and charm keys are written only by saveUserHonourInfo, so they read as
			// "" or 0 until it has run.
			info.setWealthIconUrl(preferences.getString("wealthIconUrl", ""));
			info.setWealthLevel(preferences.getInt("wealthLevel", 0));
			info.setCharmIconUrl(preferences.getString("charmIconUrl", ""));
			info.setCharmLevel(preferences.getInt("charmLevel", 0));
			info.setChairCharmIconUrl(preferences.getString("chairCharmIconUrl",
					""));
			info.setChairCharmLevel(preferences.getInt("chairCharmLevel", 0));
			info.setLevel(preferences.getInt("level", 0));
			info.setLevelIconUrl(preferences.getString("levelIconUrl", ""));
			info.setVipIconUrl(preferences.getString("vipIconUrl", ""));
			info.setVipLevel(preferences.getInt("vipLevel", 0));
		}
		return info;
	}

	/**
	 * A null info resets only the honour fields. fenberixId and the other profile keys keep their
	 * values.
	 */
	public void saveUserHonourInfo(QueryUserHonourInfo info) {
		editor = preferences.edit();
		// After this reset, "level", "wealthLevel" and "vipLevel" also read as 0 through
		// getUserInfo, since the profile uses the same keys.
		if (info == null) {
			editor.putString("wealthIconUrl", "");
			editor.putInt("wealthLevel", 0);
			editor.putString("charmIconUrl", "");
			editor.putInt("charmLevel", 0);
			editor.putString("chairCharmIconUrl", "");
			editor.putInt("chairCharmLevel", 0);
			editor.putInt("level", 0);
			editor.putString("levelIconUrl", "");
			editor.putString("vipIconUrl", "");
			editor.putInt("vipLevel", 0);
			editor.commit();
		} else {
			// Any exception here, including one from a level value, is caught before commit, so
			// none of the honour fields change.
			try {
				editor.putString("wealthIconUrl", info.getWealthIconUrl() == null ? ""
						: info.getWealthIconUrl());
				editor.putInt("wealthLevel", info.getWealthLevel());
				editor.putString("charmIconUrl", info.getCharmIconUrl() == null ? ""
						: info.getCharmIconUrl());
				editor.putInt("charmLevel", info.getCharmLevel());
				editor.putString("chairCharmIconUrl", info.getChairCharmIconUrl() == null ? ""
						: info.getChairCharmIconUrl());
				editor.putInt("chairCharmLevel", info.getChairCharmLevel());
				editor.putInt("level", info.getLevel());
				editor.putString("levelIconUrl", info.getLevelIconUrl() == null ? ""
						: info.getLevelIconUrl());
				editor.putString("vipIconUrl", info.getVipIconUrl() == null ? ""
						: info.getVipIconUrl());
				editor.putInt("vipLevel", info.getVipLevel());

				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when fenberixId is 0. Otherwise it rebuilds the profile, using the same defaults
	 * saveUserInfo writes for missing fields.
	 */
	public QueryUserInfo getUserInfo() {
		QueryUserInfo info = new QueryUserInfo();
		long fenberixId = preferences.getLong("fenberixId", 0l);
		if (fenberixId == 0) {
			info = null;
		} else {
			info.setShareImageUrl(preferences.getString("room_shareimageurl",
					""));
			// Read again from the key checked above, so it is nonzero here.
			info.setFenberixId(preferences.getLong("fenberixId", 0l));
			info.setRoomId(preferences.getLong("room_id", 0l));
			info.setRoomName(preferences.getString("room_name", ""));
			info.setLabelContent(preferences.getString("lable_content", ""));
			info.setCoverImageUrl(preferences.getString("cover_imageurl", ""));

			info.setNickName(preferences.getString("nickname", ""));
			// The value is stored as an int and narrowed to a byte for the model.
			info.setSex((byte) preferences.getInt("sex", 1));
			info.setIconUrl(preferences.getString("iconUrl", ""));

			info.setOnline(preferences.getString("online", "0"));

			info.setTime(preferences.getLong("time", 0l));
			info.setRoleId(preferences.getInt("roleId", 0));
			info.setLevel(preferences.getInt("level", 0));
			info.setPhone(preferences.getString("phone", ""));
			info.setContribution(preferences.getInt("contribution", 0));
			info.setAuth(preferences.getString("auth", ""));
			info.setRealName(preferences.getString("realName", ""));
			info.setWeixinName(preferences.getString("weixinName", ""));
			info.setSloganUrl(preferences.getString("sloganUrl", ""));
			info.setSloganDuration(preferences.getInt("sloganDuration", 0));
			info.setComment(preferences.getString("comment", ""));
			info.setSignature(preferences.getString("signature", ""));
			info.setStar(preferences.getString("star", ""));
			info.setBirthday(preferences.getString("birthday", ""));
			info.setHobby(preferences.getString("hobby", ""));
			info.setFansCount(preferences.getInt("fansCount", 0));
			info.setWealthLevel(preferences.getInt("wealthLevel", 0));
			info.setVip(preferences.getString("vip", ""));
			info.setCharm(preferences.getString("charm", ""));
			info.setWealth(preferences.getString("wealth", ""));
			info.setHotValue(preferences.getInt("hotValue", 0));
			info.setVipLevel(preferences.getInt("vipLevel", 0));
			info.setBigIcon(preferences.getString("bigIconUrl", ""));
			info.setPersonalMedalIcon(preferences.getString(
					"personalMedalIcon", ""));
			// Maps the stored boolean back to the 1 or 0 form that saveUserInfo compared against.
			info.setAcceptPush(preferences.getBoolean("accesspush", false) ? 1
					: 0);
		}
		return info;
	}

	public void saveThirdTokenInfo(ThirdTokenInfo info) {
		editor = preferences.edit();
		// The null branch clears four keys and leaves "third_t" and "third_name" as they were.
		if (info == null) {
			editor.putLong("third_id", 0);
			editor.putString("u_id", "");
			editor.putString("open_id", "");
			editor.putString("access_token", "");
		} else {
			editor.putLong("third_id", info.getFenberixId());
			editor.putString("u_id", info.getUid());
			editor.putString("open_id", info.getOpenid());
			editor.putString("access_token", info.getAccessToken());
			editor.putString("third_t", info.getT());
			editor.putString("third_name", info.getThrid_name());
		}
		// Both branches share this one commit.
		editor.commit();
	}

	/**
	 * Only ever writes false, and no method in this class reads "isFristStart".
	 */
	public void clearFirstStart() {
		editor = preferences.edit();
		editor.putBoolean("isFristStart", false);
		editor.commit();
	}

	/**
	 * No method in this class reads "isFristLogin"; setFirstLogin delegates here.
	 */
	public void setFristLogin(boolean isFristLogin) {
		editor = preferences.edit();
		editor.putBoolean("isFristLogin", isFristLogin);
		editor.commit();
	}

	/**
	 * No method in this class reads "isFristUploadGame".
	 */
	public void setFristUploadGame(boolean isFristUploadGame) {
		editor = preferences.edit();
		editor.putBoolean("isFristUploadGame", isFristUploadGame);
		editor.commit();
	}

	public boolean isReceiveImage() {
		// This and the float, shake and tone flags default to true, so they read as on until set
		// false.
		return preferences.getBoolean("isReceiveImage", true);
	}

	public void setReceiveImage(boolean isReceiveImage) {
		editor = preferences.edit();
		editor.putBoolean("isReceiveImage", isReceiveImage);
		editor.commit();
	}

	public boolean isOpenFloat() {
		return preferences.getBoolean("isOpenFloat", true);
	}

	public void setOpenFloat(boolean isOpenFloat) {
		editor = preferences.edit();
		editor.putBoolean("isOpenFloat", isOpenFloat);
		editor.commit();
	}

	public boolean isShake() {
		return preferences.getBoolean("isShake", true);
	}

	public void setShake(boolean isShake) {
		editor = preferences.edit();
		editor.putBoolean("isShake", isShake);
		editor.commit();
	}

	public boolean isTones() {
		return preferences.getBoolean("isTones", true);
	}

	public void setTones(boolean isTones) {
		editor = preferences.edit();
		editor.putBoolean("isTones", isTones);
		editor.commit();
	}

	public String getUploadFileUrl() {
		return preferences.getString("upload_file_url", "");
	}

	public void setUploadFileUrl(String uploadFileUrl) {
		editor = preferences.edit();
		editor.putString("upload_file_url", "http://" + uploadFileUrl);
		editor.commit();
	}

	public void setNginxServerUrl(String uploadFileUrl) {
		editor = preferences.edit();
		editor.putString("nginx_server_url", "http://" + uploadFileUrl
				+ "/fenberix?m=LB");
		editor.commit();
	}

	public String getNginxServerUrl() {
		return preferences.getString("nginx_server_url", "");
	}

	/**
	 * 获取是否提醒授权浮窗
	 */
	public boolean isFloatWindowAuthorizeRemind() {
		// Defaults to true, so the reminder shows until it is turned off.
		return preferences.getBoolean("isFloatWindowAuthorizeRemind", true);
	}

	/**
	 * 授权浮窗
	 * 
	 * @param isFloatWindowAuthorize
	 */
	public void setFloatWindowAuthorizeRemind(boolean isFloatWindowAuthorize) {
		editor = preferences.edit();
		editor.putBoolean("isFloatWindowAuthorizeRemind",
				isFloatWindowAuthorize);
		editor.commit();
	}

	/**
	 * No getter in this class reads "out_trade_no".
	 */
	public void setOutTradeNo(String outTradeNo) {
		editor = preferences.edit();
		editor.putString("out_trade_no", outTradeNo);
		editor.commit();
	}

	public void setSelectGiftCount(int selectCount) {
		editor = preferences.edit();
		// No getter in this class reads "select_gift_count".
		editor.putInt("select_gift_count", selectCount);
		editor.commit();
	}

	public boolean isDelCache() {
		return preferences.getBoolean("isDelCache", false);
	}

	public void setDelCache(boolean isDelCache) {
		editor = preferences.edit();
		editor.putBoolean("isDelCache", isDelCache);
		editor.commit();
	}

	public boolean isFirstMain() {
		// Defaults to false until setFirstMain(true) is called.
		return preferences.getBoolean("isFirstMain", false);
	}

	public void setFirstMain(boolean isFirstMain) {
		editor = preferences.edit();
		editor.putBoolean("isFirstMain", isFirstMain);
		editor.commit();
	}

	public void setGuest(boolean isGuest) {
		preferences.edit().putBoolean("isGuest", isGuest).commit();
	}

	public boolean isGuest() {
		// Defaults to true, so a fresh install reads as a guest until setGuest(false).
		return preferences.getBoolean("isGuest", true);
	}

	public void setLastUserFenberixId(Long lastUserFenberixId) {
		// putLong unboxes the Long, so a null value throws NullPointerException.
		preferences.edit().putLong("lastUserFenberixId", lastUserFenberixId)
				.commit();
	}

	public Long getLastUserFenberixId() {
		return preferences.getLong("lastUserFenberixId", 0l);
	}

	/**
	 * Shares "accesspush" with the profile, so each saveUserInfo call overwrites this flag.
	 */
	public boolean isAccessPush() {
		return preferences.getBoolean("accesspush", false);
	}

	public void setAccessPush(boolean isAccess) {
		preferences.edit().putBoolean("accesspush", isAccess).commit();
	}

	public boolean isGetBalanceOk() {
		return preferences.getBoolean("isGetBalanceOk", false);
	}

	public void setGetBalanceOk(boolean getBalanceOk) {
		editor = preferences.edit();
		editor.putBoolean("isGetBalanceOk", getBalanceOk);
		editor.commit();
	}

	/**
	 * 底部礼物汽车
	 */
	public boolean isBottomGiftVisible() {
		// Both gift-visibility flags default to false.
		return preferences.getBoolean("isBottomGiftVisible", false);
	}

	/**
	 * 底部礼物汽车
	 * 
	 * @param bottomGiftVisible
	 */
	public void setBottomGiftVisible(boolean bottomGiftVisible) {
		editor = preferences.edit();
		editor.putBoolean("isBottomGiftVisible", bottomGiftVisible);
		editor.commit();
	}

	/**
	 * 顶部礼物汽车
	 */
	public boolean isTopGiftVisible() {
		return preferences.getBoolean("isTopGiftVisible", false);
	}

	/**
	 * 顶部礼物汽车
	 * 
	 * @param topGiftVisible
	 */
	public void setTopGiftVisible(boolean topGiftVisible) {
		editor = preferences.edit();
		editor.putBoolean("isTopGiftVisible", topGiftVisible);
		editor.commit();
	}

	public void setLoginRoomSequence(String loginRoomSequence) {
		editor = preferences.edit();
		editor.putString("loginRoomSequence", loginRoomSequence);
		editor.commit();
	}

	public String getLoginRoomSequence() {
		return preferences.getString("loginRoomSequence", "");
	}

	// 美颜水平
	public void setBeautyLevel(int beautyLevel) {
		// Reads and writes both use the key "beauryLevel", so changing its spelling would lose
		// stored values.
		preferences.edit().putInt("beauryLevel", beautyLevel).commit();
	}

	public int getBeautyLevel() {
		// Reads 9 until a level is stored.
		return preferences.getInt("beauryLevel", 9);
	}

	public void setImChoiceConfig(int code) {
		preferences.edit().putInt("imChoiceConfig", code).commit();
	}

	public int getImChoiceConfig() {
		// Both IM integers read 0 until stored.
		return preferences.getInt("imChoiceConfig", 0);
	}
	
	public void setImMobileLoginId(int code) {
		preferences.edit().putInt("IM_MOBILE_LOGIN_ID", code).commit();
	}

	public int getImMobileLoginId() {
		return preferences.getInt("IM_MOBILE_LOGIN_ID", 0);
	}

	private void saveGiftList(String key, List<GiftInfo> value) {
		// A null or empty list writes nothing, so the previously stored list stays and
		// getCarInfoList still returns it.
		if (value != null && value.size() > 0) {
			String persistentString = YayaApplication.getInstance().getGson()
					.toJson(value);
			editor = preferences.edit();
			editor.putString(key, persistentString);
			editor.commit();
		}
	}

	private List<GiftInfo> loadGiftList(String key) {
		List<GiftInfo> obj = new ArrayList<GiftInfo>();
		// null means nothing is stored, and the method returns the empty list built above.
		String persistentString = preferences.getString(key, null);
		if (persistentString != null) {
			// The anonymous TypeToken subclass keeps the List<GiftInfo> element type that erasure
			// would drop, so Gson builds GiftInfo elements.
			java.lang.reflect.Type type = new TypeToken<List<GiftInfo>>() {
			}.getType();
			obj = YayaApplication.getInstance().getGson()
					.fromJson(persistentString, type);
		}
		return obj;
	}

	public void saveCarInfoList(List<GiftInfo> value) {
		saveGiftList("CAR_INFO_LIST", value);
	}

	public List<GiftInfo> getCarInfoList() {
		return loadGiftList("CAR_INFO_LIST");
	}

	// ---- The names the screens call these by.

	/** The signed-in user's id; 0 when nobody is signed in. */
	public Long getUserId() {
		// This and the next three getters all read the same "fenberixId" key.
		return getFenberixId();
	}

	public Long getCurrentFenberixId() {
		return getFenberixId();
	}

	public Long getAccountId() {
		return getFenberixId();
	}

	public Long getOperationId() {
		return getFenberixId();
	}

	public String getNickName() {
		return getNickname();
	}

	public String getIcon() {
		return getIconUrl();
	}

	public Long getRoomId() {
		// "room_id" is written only by saveUserInfo, so this is 0 with no cached profile or after
		// a reset.
		return preferences.getLong("room_id", 0l);
	}

	public QueryUserInfo getUser() {
		return getUserInfo();
	}

	public QueryUserInfo getQueryUserInfo() {
		return getUserInfo();
	}

	public QueryUserInfo getCachedUserInfo() {
		return getUserInfo();
	}

	public void setUserInfo(QueryUserInfo info) {
		// This and the other user-info setters below all go through saveUserInfo, so null resets
		// the profile here too.
		saveUserInfo(info);
	}

	public void setQueryUserInfo(QueryUserInfo info) {
		saveUserInfo(info);
	}

	public void saveQueryUserInfo(QueryUserInfo info) {
		saveUserInfo(info);
	}

	public QueryUserHonourInfo getHonourInfo() {
		return getUserHonourInfo();
	}

	public void setFirstLogin(boolean isFirstLogin) {
		setFristLogin(isFirstLogin);
	}

	public void setPhoneNumber(String value) {
		setPhone(value);
	}

	public void setBoundPhone(String value) {
		setPhone(value);
	}

	public String getPhone() {
		// Returns null until a phone is stored, and "" after saveUserInfo(null) or a profile saved
		// without a phone.
		return preferences.getString("phone", null);
	}

	public String getPhoneNumber() {
		return getPhone();
	}

	public String getBoundPhone() {
		return getPhone();
	}

	/**
	 * The country last picked for a phone number, as shown, e.g. "Hong Kong (+852)": the same
	 * value as getCountryCodeText, which the unbinding screen reads.
	 */
	public String getCountryCode() {
		return getLastCodeSelectedCountry();
	}

	public void setCountryCode(String value) {
		// Also changes what getCountryCodeText returns, since both use one key.
		setLastCodeSelectedCountry(value);
	}

	/** The country as shown, e.g. "Hong Kong (+852)". */
	public String getCountryCodeText() {
		return getLastCodeSelectedCountry();
	}

	public void setCountryCodeText(String value) {
		setLastCodeSelectedCountry(value);
	}

	public boolean isVibrateEnabled() {
		// Reads the shake flag, so it is true until setShake(false).
		return isShake();
	}

	public boolean isSoundEnabled() {
		return isTones();
	}

	public long getBalance() {
		// Reads 0 until a balance is stored.
		return getLastCoins();
	}

	public void setBalance(long balance) {
		setLastCoins(balance);
	}

	public boolean isBalanceLoaded() {
		return isGetBalanceOk();
	}

	public void setBalanceLoaded(boolean loaded) {
		setGetBalanceOk(loaded);
	}

	public void setGiftCount(Integer count) {
		// The Integer is unboxed when passed on, so null throws NullPointerException.
		setSelectGiftCount(count);
	}

	public boolean isGiftCleared() {
		return isDelCache();
	}

	public void setGiftCleared(boolean cleared) {
		setDelCache(cleared);
	}

	public void saveBeautyLevel(int beautyLevel) {
		setBeautyLevel(beautyLevel);
	}

	public void setImUserId(int userId) {
		// The id is stored under "IM_MOBILE_LOGIN_ID" and read back by getImMobileLoginId, with 0
		// as the default.
		setImMobileLoginId(userId);
	}

	public String getWechatShareDescription() {
		// These three getters return the fixed caption until a share text is stored.
		return getWxShareContent();
	}

	public String getFacebookShareDescription() {
		return getFbShareContent();
	}

	public String getMessengerShareDescription() {
		return getFbMessengerShareContent();
	}
}
