package com.pelrarex.livetver.wxapi;

import android.graphics.Bitmap;

/**
 * Input for WeixinShareHelper.share. scene must be set before sharing, because it is read with
 * equals.
 */
public class ShareParams {
	/**
	 * <p style="line-height:30px;">
	 * 分享成功后是否调用 ShareHelper.sendGift
	 * </p>
	 */
	private boolean recordable;
	/**
	 * <p style="line-height:30px;">
	 分享内容类型
	 </p>
	 */
	private int type;
	/**
	 * <p style="line-height:30px;">
	 * 分享到朋友圈或者发送给朋友 3-朋友圈 其他-朋友
	 * </p>
	 */
	private String scene;
	/**
	 * <p style="line-height:30px;">
	 * 描述
	 * </p>
	 */
	private String description;
	/**
	 * <p style="line-height:30px;">
	 * 标题
	 * </p>
	 */
	private String title;
	/**
	 * <p style="line-height:30px;">
	 * 要分享的位置 地址
	 * </p>
	 */
	private String url;
	/**
	 * <p style="line-height:30px;">
	 * 图标
	 * </p>
	 */
	private Bitmap thumbnail;
    public boolean getRecordable() {
        return recordable;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * recordable defaults to true, so a gift is sent unless turned off. Type -1 selects the
	 * DEFAULT_ tracking events in WeixinShareHelper.
	 */
	public ShareParams() {
		recordable = true;
		type = -1;
	}
	
	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
}
