package com.pelrarex.livetver.model;

/**
 * The answer of the file server to an upload (read with Gson): the stored file's id and its
 * thumbnail.
 */
public class UploadFile {
    private String file_id;
    private String thumbnail;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
