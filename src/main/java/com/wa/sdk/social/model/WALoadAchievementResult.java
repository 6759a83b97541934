package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 加载成就列表的结果
 */
public class WALoadAchievementResult extends WAResult {
    public WALoadAchievementResult() {
    }

    public WALoadAchievementResult(int code, String message) {
        super(code, message);
    }

    private final List<WAAchievement> achievements = new ArrayList<>();

    public List<WAAchievement> getAchievements() {
        return achievements;
    }

    public void addAll(Collection<WAAchievement> list) {
        if (list != null) {
            achievements.addAll(list);
        }
    }

}
