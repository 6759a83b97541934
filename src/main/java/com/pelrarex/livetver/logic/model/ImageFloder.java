package com.pelrarex.livetver.logic.model;

/**
 * A folder of pictures in the picker: its path, name, first picture, count, and whether it is
 * the one selected ("1") or not ("0").
 */
public class ImageFloder {
    private String dir;
    private String name;
    private String firstImagePath;
    private int count;
    private String isSelete = "0";

    public String getDir() {
        return dir;
    }

    /** Sets the path; the name becomes its last part. */
    public void setDir(String dir) {
        this.dir = dir;
        int slash = dir.lastIndexOf('/');
        this.name = slash < 0 ? dir : dir.substring(slash + 1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsSelete() {
        return isSelete;
    }

    public void setIsSelete(String isSelete) {
        this.isSelete = isSelete;
    }
}
