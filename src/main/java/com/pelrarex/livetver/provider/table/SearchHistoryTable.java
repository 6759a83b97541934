package com.pelrarex.livetver.provider.table;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.pelrarex.livetver.provider.SearchProvider;

/**
 * The search history of each user (search_distroy table): keyword, search type and time.
 */
public class SearchHistoryTable {

    private static ContentResolver resolver() {
        return ActivityThread.currentApplication().getContentResolver();
    }

    /** Deletes every keyword the user searched for. */
    public static void clearHistory(Long userId) {
        resolver().delete(SearchProvider.CONTENT_URI, "yunvaid=?", new String[]{String.valueOf(userId)});
    }

    /** Records a search; a keyword searched again moves to the top instead of repeating. */
    public static void saveKeyword(Long userId, String type, String keyword) {
        ContentResolver resolver = resolver();
        resolver.delete(SearchProvider.CONTENT_URI, "yunvaid=? and type=? and keyword=?",
                new String[]{String.valueOf(userId), type, keyword});
        ContentValues cv = new ContentValues();
        cv.put("yunvaid", userId);
        cv.put("type", type);
        cv.put("keyword", keyword);
        cv.put("mtime", System.currentTimeMillis());
        resolver.insert(SearchProvider.CONTENT_URI, cv);
    }
}
