package com.pelrarex.live.sdk.lib.listener;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;

/**
 * 
 * @ClassName: OnClickGiftListener
 * @Description: 点击礼物的回调
 * 
 */
public interface OnClickGiftListener {

	/**
	 * 
	 * @Title: onClickGift
	 * @Description:礼物点击
	 * @param @param
	 *            GiftInfo 点击的礼物对象
	 * @param @param
	 *            position 点击的礼物位置 position 从1 开始 0 全部礼物
	 * @param @param
	 *            receiveFenberixId 消息接收者yunvaID
	 * @param @param
	 *            recevierNickname 消息接收者昵称
	 * @param @param
	 *            portrait 消息接收者头像
	 * @param @param
	 *            number 0 准备 1 发送礼物 为0不会有最后的检查 为1则会检查是否可以赠送和还原下标
	 * @return void
	 */
	abstract void onClickGift(GiftInfo GiftInfo, int position,
			Long receiveFenberixId, String recevierNickname, String portrait,
			Integer number);

}
