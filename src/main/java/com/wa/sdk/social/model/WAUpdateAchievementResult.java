package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 更新成就（解锁、揭示、设置步数、增加步数）的结果
 */
public class WAUpdateAchievementResult extends WAResult {
    private String achievementId;

    public WAUpdateAchievementResult() {
    }

    public WAUpdateAchievementResult(int code, String message) {
        super(code, message);
    }

    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }
}
