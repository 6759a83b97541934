package com.pelrarex.livetver.logic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery bucket (album) with its pictures (ImageItem).
 */
public class ImageBucket {
    public int count;
    public String bucketName;
    public List imageList = new ArrayList();

    public int getCount() {
        return count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public List getImageList() {
        return imageList;
    }
}
