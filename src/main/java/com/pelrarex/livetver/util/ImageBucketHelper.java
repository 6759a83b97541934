package com.pelrarex.livetver.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelrarex.livetver.logic.model.ImageBucket;
import com.pelrarex.livetver.logic.model.serializable.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by gallery bucket (album), newest first, read from MediaStore.
 * The list is read once and kept; refresh reads it again.
 */
public class ImageBucketHelper {
    private static ImageBucketHelper instance;

    private ContentResolver resolver;
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    private boolean loaded;

    private ImageBucketHelper() {
    }

    public static synchronized ImageBucketHelper getInstance() {
        if (instance == null) {
            instance = new ImageBucketHelper();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    @SuppressWarnings("unchecked")
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buckets.clear();
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
                cursor.close();
            }
            loaded = true;
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    public List<ImageBucket> loadImageBuckets(boolean refresh) {
        return getImagesBucketList(refresh);
    }
}
