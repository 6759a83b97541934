/*
 * Message object posted over an event bus: an Integer type taken from the MSG_ constants, plus up
 * to two string extras and an int value. Each constructor fixes the type and can also set ext1 and
 * ext2. No constructor takes value, so it stays 0 unless setValue is called. Receivers read
 * getType and match it against the constants.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 定义公会列表页面发生改变时的 Eventbus消息类型 与收到netty隐藏的消息都用Eventbus消息通知ui
 */
public class EventMsg {

    /**
     * Every MSG_ code in this class is distinct, spread from 33 to 83, so a receiver can switch on
     * them. Any new code needs a value not already used here.
     */
    public static int MSG_MY_GROUP_CHANGE = 34; // 公会上麦成功后刷新本地个人公会房间

    /**
     * 定义 正在推流时点击顶部主播video切换至首页本地主播Video，进入屏保后重新返回回到屏保首页时
     * 发送的消息【当前主播already登录失败并触发重新登录并开始本地推流】
     */
    public static final int MSG_RECOME_STARTTX = 35;

    /**
     * Defaults to 0, and only setValue changes it.
     */
    private int value;
    // 定义该消息的类型
    private Integer type;
    private String ext1; // 用于传递roomInfo Id
    /**
     * Second free-form string. Only the three-argument constructor or setExt2 fill it; otherwise
     * it stays null.
     */
    private String ext2;

    public static final int MSG_ROOMINFO_UPDATED = 33;
    // 定义收到后台主动发来的消息 【貌似很少使用】
    public static final int MSG_QUIT_USER = 38;

    public static int MSG_TAKE_PHOTO = 40;

    public static int MSG_BBS_SET_NO_EMPTY = 42; // 公会页面可选状态

    public static int MSG_BBS_SET_EMPTY = 44; // 公会页面置空

    public static int MSG_ATTENTION_CHANGE = 48; // 关注状态发生改变

    public static int MSG_NO_ATTENTION_BBS = 50; // 关注状态发生改变 没有有效BBS

    public static int MSG_BANNER_DATA_RESP = 54; // 请求消息之后 获取主页banner数据

    public static int MSG_YAYALINE_SCROLL_UP = 60; // 向上滚动悬浮窗
    public static int MSG_YAYALINE_SCROLL_DOWN = 62; // 向下滚动悬浮窗

    public static int MSG_CAMERA_ERROR = 68; // 打开相机错误

    public static int MSG_LOGIN_SHOW_DIALOG = 72; // 子直播间引入的登录成功时通知主界面登录失败了

    public static int MSG_LOGIN_DISMISS_DIALOG = 73; // 子直播间退出，需要取消主界面的登陆中弹窗

    public static int MSG_MAIN_TAB_MOVE_TO_FIRST = 74; // 某页面点击关注按钮跳转到关注第一页

    public static int MSG_REFRESH_CAR = 76; // 跳到座驾页面请求后台最新购买数据

    public static int MSG_BUY_GUARD_SUCCESS = 78;

    public static int MSG_CLOSE_HOT_RANK = 80;

    public static int MSG_USER_INFO = 82;

    public static int MSG_LOGUNAV_SUCCESS = 83;

    public EventMsg(Integer type) {
        this.type = type;
    }

    public EventMsg(Integer type, String ext1) {
        this.type = type;
        this.ext1 = ext1;
    }

    public EventMsg(Integer type, String ext1, String ext2) {
        this.type = type;
        this.ext1 = ext1;
        this.ext2 = ext2;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    /**
     * The type is a boxed Integer, so comparing it with an int constant unboxes it.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
