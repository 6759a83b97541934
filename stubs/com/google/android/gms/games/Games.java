package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementAccess;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Games services (com.google.android.gms.games.Games). No games service is
 * reachable: the signed-in player is a fixed stand-in player, and achievements live in memory for
 * the process. An achievement is created on first use: standard when first unlocked or revealed,
 * incremental (100 steps) when first incremented or given steps. Only the members the app calls.
 */
public final class Games {

    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final String STANDIN_PLAYER_ID = "g-standin-player";

    private static final Player PLAYER = new Player(STANDIN_PLAYER_ID, "Stand-in Player",
            new PlayerLevelInfo(0, 0, new PlayerLevel(1, 0, 1000), new PlayerLevel(2, 1000, 2000)));

    public static final PlayersApi Players = new PlayersApi();
    public static final Achievements Achievements = new AchievementsApi();

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(GamesStatusCodes.STATUS_OK, "OK"));
    }

    public static final class PlayersApi {
        PlayersApi() {
        }

        public Player getCurrentPlayer(GoogleApiClient client) {
            return client != null && client.isConnected() ? PLAYER : null;
        }
    }

    private static final class AchievementsApi implements Achievements {
        private final Map<String, Achievement> achievements = new LinkedHashMap<>();

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        @Override
        public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
            Achievement a = get(id, Achievement.TYPE_STANDARD);
            return update(id, a.getState() == Achievement.STATE_UNLOCKED ? GamesStatusCodes.STATUS_OK
                    : apply(a, Achievement.STATE_UNLOCKED, a.getCurrentSteps()));
        }

        @Override
        public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
            Achievement a = get(id, Achievement.TYPE_STANDARD);
            if (a.getState() == Achievement.STATE_UNLOCKED) {
                return update(id, GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED);
            }
            return update(id, apply(a, Achievement.STATE_REVEALED, a.getCurrentSteps()));
        }

        @Override
        public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
            Achievement a = get(id, Achievement.TYPE_INCREMENTAL);
            return setSteps(a, a.getCurrentSteps() + numSteps);
        }

        @Override
        public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
            Achievement a = get(id, Achievement.TYPE_INCREMENTAL);
            return setSteps(a, Math.max(a.getCurrentSteps(), numSteps));
        }

        @Override
        public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
            final AchievementBuffer buffer;
            synchronized (this) {
                buffer = new AchievementBuffer(new ArrayList<>(achievements.values()));
            }
            final Status status = new Status(GamesStatusCodes.STATUS_OK, "OK");
            return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
                @Override
                public AchievementBuffer getAchievements() {
                    return buffer;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        private PendingResult<UpdateAchievementResult> setSteps(Achievement a, int steps) {
            if (a.getType() != Achievement.TYPE_INCREMENTAL) {
                return update(a.getAchievementId(), GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL);
            }
            if (a.getState() == Achievement.STATE_UNLOCKED) {
                return update(a.getAchievementId(), GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED);
            }
            int capped = Math.min(steps, a.getTotalSteps());
            return update(a.getAchievementId(), apply(a,
                    capped >= a.getTotalSteps() ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED, capped));
        }

        private synchronized Achievement get(String id, int type) {
            Achievement a = achievements.get(id);
            if (a == null) {
                a = new Achievement(id, type, type == Achievement.TYPE_INCREMENTAL ? 100 : 0, PLAYER);
                achievements.put(id, a);
            }
            return a;
        }

        private int apply(Achievement a, int state, int steps) {
            AchievementAccess.set(a, state, steps);
            return GamesStatusCodes.STATUS_OK;
        }

        private PendingResult<UpdateAchievementResult> update(final String id, int code) {
            final Status status = new Status(code, code == GamesStatusCodes.STATUS_OK ? "OK" : "Achievement error " + code);
            return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
                @Override
                public String getAchievementId() {
                    return id;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    }
}
