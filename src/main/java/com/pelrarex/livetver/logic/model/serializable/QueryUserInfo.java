/*
 * Holds one user's profile as a flat bean whose fields mostly carry a @TlvSignalField tag number,
 * some also marked with an unsigned width. Fields without a tag (createTime, isInvite, guardLevel,
 * guardMedalIcon, personalMedalIcon, roomName, coverImageUrl, shareImageUrl) are plain bean state.
 * Callers fill it through setters and read it through getters. Apart from setCreateTime, each
 * accessor just stores or returns the reference with no checks. setCreateTime also writes time, so
 * the later of setTime and a non-null setCreateTime decides that field. A few fields start with
 * non-null defaults, and toString prints most fields in one line.
 */
package com.pelrarex.livetver.logic.model.serializable;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

@TlvVoMsg
public class QueryUserInfo extends TlvSignal implements Serializable{
	
	 /**
	  * Declared as Long rather than Integer because the tag is marked UINT32, whose range of 0 to
	  * 4,294,967,295 goes past Integer's maximum of 2,147,483,647; time at tag 7 has the same
	  * pairing.
	  */
	 @TlvSignalField(tag=1,unsigned=Unsigned.UINT32)
	 private Long fenberixId;
	 @TlvSignalField(tag=2)
	 private String nickname;
	 	
	 /**
	  * Starts at 1 rather than null, so an instance never given a sex still carries 1 under tag 3.
	  */
	 @TlvSignalField(tag=3,unsigned=Unsigned.UINT8)
	 private Byte sex=(byte) 1;
	 @TlvSignalField(tag=4)
	 private String iconUrl;
	 /**
	  * A String that starts at "0" rather than null, so a freshly built instance reads "0" until
	  * setOnline replaces it.
	  */
	 @TlvSignalField(tag=5)
	 private String online="0";
	 /**
	  * Holds epoch seconds when filled through setCreateTime, and whatever value was passed when
	  * filled through setTime; whichever of the two runs last decides it.
	  */
	 @TlvSignalField(tag=7,unsigned=Unsigned.UINT32)
	 private Long time;
	 @TlvSignalField(tag=8) 
	 private Integer roleId;
	 /**
	  * Defaults to 1, so level is non-null on a new instance even if setLevel is never called.
	  */
	 @TlvSignalField(tag=9)
	 private Integer level=1;
	 @TlvSignalField(tag=13)
	 private String phone;
	 @TlvSignalField(tag=17)
	 private Integer contribution;
	 @TlvSignalField(tag=18)
	 private String auth;
	 @TlvSignalField(tag=19)
	 private String realName;
	 @TlvSignalField(tag=20)
	 private String weixinName;
	 @TlvSignalField(tag=21)
	 private String sloganUrl;
	 @TlvSignalField(tag=22)
	 private Integer sloganDuration;
	 @TlvSignalField(tag=23)
	 private String comment;
	 @TlvSignalField(tag=24)
	 private String signature;
	 @TlvSignalField(tag=25)
	 private String star;
	 @TlvSignalField(tag=26)
	 private String birthday;
	 @TlvSignalField(tag=27)
	 private String hobby;
	 @TlvSignalField(tag=28)
	 private Integer fansCount;
	 @TlvSignalField(tag=29)
	 private String focus;
	 @TlvSignalField(tag=30)
	 private String vip;
	 @TlvSignalField(tag=31)
	 private String charm;
	 @TlvSignalField(tag=32)
	 private String wealth;
	 @TlvSignalField(tag=35)
	 private Integer giftCount;
	 @TlvSignalField(tag=36)
	 private Integer praiseCount;
	 @TlvSignalField(tag=39)//认证等级
	 private Integer authRank;
	 @TlvSignalField(tag=40)//认证图片
	 private String authIconUrl;
	 @TlvSignalField(tag=41)
	 private Integer albumCount;
	 @TlvSignalField(tag=42)
     private Integer age;
	 @TlvSignalField(tag=43)
     private String praise;
	 @TlvSignalField(tag=44)
     private List<QueryGameInfo> games;
	 @TlvSignalField(tag=45)
	 private Integer signInCount;//当月签到天数
	 @TlvSignalField(tag=46)
     private Integer wealthLevel=0;
	 @TlvSignalField(tag=47)//座驾url
     private String vestUrl;
	 @TlvSignalField(tag=48)//活动1url
     private String activityOneUrl;
	 @TlvSignalField(tag=49)//活动2url
     private String activityTwoUrl;
	 @TlvSignalField(tag=50)//权限图标
	 private String privilegeUrl;
	 @TlvSignalField(tag=51)//热力值
	 private Integer hotValue;	 
	 @TlvSignalField(tag=52)//贵族等级
	 private Integer vipLevel;
	 /**
	  * Has no tag. setCreateTime copies its value in whole seconds into time, which is tagged.
	  */
	 private Timestamp createTime;
	 @TlvSignalField(tag=53)//荣誉信息
	 private QueryUserHonourInfo userHonourInfo;
	 private String isInvite="0";//是否关注过该用户,"1"  已关注  "0"  未关注
	 @TlvSignalField(tag=54)
	 private String bigIcon;
	 /**
	  * guardLevel, guardMedalIcon and personalMedalIcon carry no tag, unlike their neighbours, and
	  * are reached only through their accessors and toString.
	  */
	 private Integer guardLevel;//守护等级
	 private String guardMedalIcon;//守护勋章
	 @TlvSignalField(tag=55)
	 private Integer isNotLiving;
	 @TlvSignalField(tag=56)
	 private Long roomId;
	private String personalMedalIcon;//个人勋章
	@TlvSignalField(tag = 57)
	private String labelContent;
	/**
	 * Tags 57, 59 and 58 are declared in that order, so declaration order does not follow tag
	 * numbers; find a field by its tag value, not by its position.
	 */
	@TlvSignalField(tag = 59)
	private Integer showType;
	@TlvSignalField(tag = 58)
	private Integer acceptPush;
	@TlvSignalField(tag = 60)// 封面url
	private String coverUrl;
	/**
	 * roomName, coverImageUrl and shareImageUrl have no tag and are plain bean state, unlike the
	 * tagged coverUrl just above.
	 */
	private String roomName;
	private String coverImageUrl;
	private String shareImageUrl;



	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so a null field prints as null; untagged fields such as
		// createTime and isInvite appear next to tagged ones.
		return "QueryUserInfo{" +
				"fenberixId=" + fenberixId +
				", nickname='" + nickname + '\'' +
				", sex=" + sex +
				", iconUrl='" + iconUrl + '\'' +
				", online='" + online + '\'' +
				", time=" + time +
				", roleId=" + roleId +
				", level=" + level +
				", phone='" + phone + '\'' +
				", contribution=" + contribution +
				", auth='" + auth + '\'' +
				", realName='" + realName + '\'' +
				", weixinName='" + weixinName + '\'' +
				", sloganUrl='" + sloganUrl + '\'' +
				", sloganDuration=" + sloganDuration +
				", comment='" + comment + '\'' +
				", signature='" + signature + '\'' +
				", star='" + star + '\'' +
				", birthday='" + birthday + '\'' +
				", hobby='" + hobby + '\'' +
				", fansCount=" + fansCount +
				", focus='" + focus + '\'' +
				", vip='" + vip + '\'' +
				", charm='" + charm + '\'' +
				", wealth='" + wealth + '\'' +
				", giftCount=" + giftCount +
				", praiseCount=" + praiseCount +
				", authRank=" + authRank +
				", authIconUrl='" + authIconUrl + '\'' +
				", albumCount=" + albumCount +
				", age=" + age +
				", praise='" + praise + '\'' +
				", games=" + games +
				", signInCount=" + signInCount +
				", wealthLevel=" + wealthLevel +
				", vestUrl='" + vestUrl + '\'' +
				", activityOneUrl='" + activityOneUrl + '\'' +
				", activityTwoUrl='" + activityTwoUrl + '\'' +
				", privilegeUrl='" + privilegeUrl + '\'' +
				", hotValue=" + hotValue +
				", vipLevel=" + vipLevel +
				", createTime=" + createTime +
				", userHonourInfo=" + userHonourInfo +
				", isInvite='" + isInvite + '\'' +
				", bigIcon='" + bigIcon + '\'' +
				", guardLevel='" + guardLevel + '\'' +
				", guardMedalIcon='" + guardMedalIcon + '\'' +
				", isNotLiving='" + isNotLiving + '\'' +
				", roomId='" + roomId + '\'' +
				", personalMedalIcon='" + personalMedalIcon + '\'' +
				", labelContent=" + labelContent +
				", acceptPush=" + acceptPush +
				", roomName=" + roomName +
				", coverImageUrl=" + coverImageUrl +
				", showType=" + showType +
				", coverUrl=" + coverUrl +
				'}';
	}

	public Integer getAcceptPush() {
		return acceptPush;
	}

	public void setAcceptPush(Integer acceptPush) {
		this.acceptPush = acceptPush;
	}

	public String getPersonalMedalIcon() {
		return personalMedalIcon;
	}

	public void setPersonalMedalIcon(String personalMedalIcon) {
		this.personalMedalIcon = personalMedalIcon;
	}

	public Integer getGuardLevel() {
		return guardLevel;
	}

	public void setGuardLevel(Integer guardLevel) {
		this.guardLevel = guardLevel;
	}

	public String getGuardMedalIcon() {
		return guardMedalIcon;
	}

	public void setGuardMedalIcon(String guardMedalIcon) {
		this.guardMedalIcon = guardMedalIcon;
	}

	public Integer getIsNotLiving() {
		return isNotLiving;
	}

	public void setIsNotLiving(Integer isNotLiving) {
		this.isNotLiving = isNotLiving;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	/**
	 * Returns the field userHonourInfo under a shorter accessor name.
	 */
	public QueryUserHonourInfo getHonourInfo() {
		return userHonourInfo;
	}

	public void setHonourInfo(QueryUserHonourInfo userHonourInfo) {
		this.userHonourInfo = userHonourInfo;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getHotValue() {
		return hotValue;
	}

	public void setHotValue(Integer hotValue) {
		this.hotValue = hotValue;
	}

	public String getVestUrl() {
		return vestUrl;
	}

	public void setVestUrl(String vestUrl) {
		this.vestUrl = vestUrl;
	}

	public String getActivityOneUrl() {
		return activityOneUrl;
	}

	public void setActivityOneUrl(String activityOneUrl) {
		this.activityOneUrl = activityOneUrl;
	}

	public String getActivityTwoUrl() {
		return activityTwoUrl;
	}

	public void setActivityTwoUrl(String activityTwoUrl) {
		this.activityTwoUrl = activityTwoUrl;
	}

	public String getPrivilegeUrl() {
		return privilegeUrl;
	}

	public void setPrivilegeUrl(String privilegeUrl) {
		this.privilegeUrl = privilegeUrl;
	}


	public String getIsInvite() {
		return isInvite;
	}

	/**
	 * Stores the value as given, without checking it against the "1" and "0" listed on the field.
	 */
	public void setIsInvite(String isInvite) {
		this.isInvite = isInvite;
	}

	public Integer getSignInCount() {
		return signInCount;
	}

	public void setSignInCount(Integer signInCount) {
		this.signInCount = signInCount;
	}

	public String getOnline() {
		return online;
	}
	/**
	 * Replaces the "0" default; passing null leaves online null, since no check is made.
	 */
	public void setOnline(String online) {
		this.online = online;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	/**
	 * Exposes the field nickname under the property name NickName, with a capital N.
	 */
	public String getNickName() {
		return nickname;
	}
	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
	public Byte getSex() {
		return sex;
	}
	public void setSex(Byte sex) {
		this.sex = sex;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Long getTime() {
		return time;
	}
	/**
	 * Writes time directly; a later setCreateTime with a non-null value overwrites it, so call
	 * this after setCreateTime when both are used.
	 */
	public void setTime(Long time) {
		this.time = time;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	/**
	 * Stores the timestamp and copies its epoch seconds, from getTime() / 1000, into time. A null
	 * argument clears createTime but leaves time as it was.
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
		if(createTime!=null)
		{
			// Integer division drops the milliseconds: a Timestamp at 1,700 ms gives time 1, and
			// one at 999 ms gives 0.
			this.time=createTime.getTime() / 1000L;
		}
	}
	public Integer getRoleId() {
		return roleId;
	}
	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getContribution() {
		return contribution;
	}
	public void setContribution(Integer contribution) {
		this.contribution = contribution;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getWeixinName() {
		return weixinName;
	}
	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}
	public String getSloganUrl() {
		return sloganUrl;
	}
	public void setSloganUrl(String sloganUrl) {
		this.sloganUrl = sloganUrl;
	}
	public Integer getSloganDuration() {
		return sloganDuration;
	}
	public void setSloganDuration(Integer sloganDuration) {
		this.sloganDuration = sloganDuration;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public Integer getFansCount() {
		return fansCount;
	}
	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getCharm() {
		return charm;
	}
	public void setCharm(String charm) {
		this.charm = charm;
	}
	public String getWealth() {
		return wealth;
	}
	public void setWealth(String wealth) {
		this.wealth = wealth;
	}
	public Integer getGiftCount() {
		return giftCount;
	}
	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}
	public Integer getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(Integer praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Integer getAuthRank() {
		return authRank;
	}

	public void setAuthRank(Integer authRank) {
		this.authRank = authRank;
	}

	public String getAuthIconUrl() {
		return authIconUrl;
	}

	public void setAuthIconUrl(String authIconUrl) {
		this.authIconUrl = authIconUrl;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public List<QueryGameInfo> getGames() {
		return games;
	}

	/**
	 * Keeps the caller's list reference itself, with no copy, so the list is shared with the
	 * caller.
	 */
	public void setGames(List<QueryGameInfo> games) {
		this.games = games;
	}
	
	public Integer getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(Integer albumCount) {
		this.albumCount = albumCount;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public Integer getWealthLevel() {
		return wealthLevel;
	}

	/**
	 * Accepts null, which replaces the 0 default.
	 */
	public void setWealthLevel(Integer wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public void setLabelContent(String labelContent) {
		this.labelContent = labelContent;
	}

	public String getLabelContent() {
		return labelContent;
	}

	public Integer getShowType() {
		return showType;
	}

	public void setShowType(Integer showType) {
		this.showType = showType;
	}

	/**
	 * coverUrl carries tag 60, the highest tag in the class; coverImageUrl, though similar in
	 * name, has no tag.
	 */
	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
