/*
 * Plain bean for one recommended room: one private field per property, with a getter and setter
 * that do nothing beyond reading or assigning it. Ids use boxed Long and showType uses Integer, so
 * each of these can be null when a value is absent. peopleCount and peopleCardinal are primitive
 * ints and read as 0 when unset. Callers that unbox getRoomId, getGroupId, getGameId or the other
 * Long getters into long must check for null first.
 */
package com.pelrarex.livetver.network.http.json;

public class RecommendRoomModel {

    /**
     * Boxed, so a missing id stays null instead of becoming 0; the same holds for every Long field
     * in this class.
     */
    private Long roomId;//房间ID
    private Long fenberixId;//语聊房间ID
    private String roomType;//房间类型
    private Long belongId;//绑定ID
    private String roomName;//房间名称
    private String roomGame;//房间游戏
    private String coverImageUrl;//房间图标(封面)
    private String roomBackgroundUrl;//房间背景
    private String roomNotice;//房间公告
    private String manager;//房间管理
    private String state;//房间状态
    /**
     * Kept as free text, like every non-id field here; this class does no parsing or validation.
     */
    private String faceId;
    /**
     * A String rather than a time type, so any format conversion is left to whoever reads it.
     */
    private String faceOverTime;
    private Long groupId;//IM群组ID
    private String description;//房间描述
    private Long gameId;//游戏ID
    private String declaration;//宣言
    private String salutatory;//致辞
    /**
     * Primitive, so a reply without this value yields 0, which looks the same as an empty room.
     */
    private int peopleCount;//房间人数
    /**
     * Also primitive and defaulting to 0; this class never combines it with peopleCount.
     */
    private int peopleCardinal;//房间人数基数
    /**
     * A String rather than a boolean, so it holds whatever the server sends and must be compared
     * with equals.
     */
    private String hot;//是否热门房间
    private String hotType;//热门类型
    private String playNotice;//玩法公告
    private String chair;//房间房主
    private String viceManager;//房间副管理员
    /**
     * Unlike the other ids this is a String, so compare it with equals rather than numerically.
     */
    private String guildId;//公会id
    private String labelContent;//标签内容
    /**
     * Integer, unlike the two int counts, so an absent value stays null.
     */
    private Integer showType;//房间标签

    /**
     * May return null; unboxing the result into long without a check throws NullPointerException.
     */
    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public Long getBelongId() {
        return belongId;
    }

    public void setBelongId(Long belongId) {
        this.belongId = belongId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomGame() {
        return roomGame;
    }

    public void setRoomGame(String roomGame) {
        this.roomGame = roomGame;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getRoomBackgroundUrl() {
        return roomBackgroundUrl;
    }

    public void setRoomBackgroundUrl(String roomBackgroundUrl) {
        this.roomBackgroundUrl = roomBackgroundUrl;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceOverTime() {
        return faceOverTime;
    }

    public void setFaceOverTime(String faceOverTime) {
        this.faceOverTime = faceOverTime;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getSalutatory() {
        return salutatory;
    }

    public void setSalutatory(String salutatory) {
        this.salutatory = salutatory;
    }

    /**
     * Never null; returns 0 when unset.
     */
    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getPeopleCardinal() {
        return peopleCardinal;
    }

    public void setPeopleCardinal(int peopleCardinal) {
        this.peopleCardinal = peopleCardinal;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getHotType() {
        return hotType;
    }

    public void setHotType(String hotType) {
        this.hotType = hotType;
    }

    public String getPlayNotice() {
        return playNotice;
    }

    public void setPlayNotice(String playNotice) {
        this.playNotice = playNotice;
    }

    public String getChair() {
        return chair;
    }

    public void setChair(String chair) {
        this.chair = chair;
    }

    public String getViceManager() {
        return viceManager;
    }

    public void setViceManager(String viceManager) {
        this.viceManager = viceManager;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    /**
     * May return null; unboxing the result into int without a check throws NullPointerException.
     */
    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }
}
