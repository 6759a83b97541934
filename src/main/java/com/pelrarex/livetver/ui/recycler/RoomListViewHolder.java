/*
 * Caches the child views of one room list row so binding code can reach them without repeated
 * lookups. The cached views cover the room cover and host avatar, several text labels, and a share
 * panel with one view per share target. Every lookup happens once in the constructor against the
 * inflated row. An id that is missing from the layout leaves its field null, so binding code has
 * to handle rows whose layout lacks a view.
 */
package com.pelrarex.livetver.ui.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;

public class RoomListViewHolder extends BaseRoomViewHolder {
	public TextView topText;
	public View roomListShareLayout, wechatShare, fbShare, fbMessengerShare, wxMomentsShare, copyShare, moreShare,splitLine;
	public ImageView roomBgImage, onlineIcon, chairHeadIcon,roomTagImage;
	public View roomInfoLayout, shareRoomInfoLayout, itemBg;
	public TextView roomIdText, nicknameText, roomNameText, roomCountText, lbsText, locationText,languageText;
	public TextView rootTagText;

	public RoomListViewHolder(View itemView) {
		super(itemView);
		roomBgImage = (ImageView) itemView.findViewById(R.id.live_page_room_bg_iv);
		chairHeadIcon = (ImageView) itemView.findViewById(R.id.iv_chairheadicon);
		onlineIcon = (ImageView) itemView.findViewById(R.id.iv_online);
		roomNameText = (TextView) itemView.findViewById(R.id.live_page_room_info_name_tv);
		nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
		roomCountText = (TextView) itemView.findViewById(R.id.live_page_room_info_count_tv);
		lbsText = (TextView) itemView.findViewById(R.id.tv_lbs);
		roomIdText = (TextView) itemView.findViewById(R.id.tv_room_id);

		// Fields typed as plain View are kept without a cast because only View methods are needed
		// to show, hide or attach listeners to them.
		itemBg = itemView.findViewById(R.id.item_bg);
		roomInfoLayout = itemView.findViewById(R.id.fl_roominfo);
		shareRoomInfoLayout = itemView.findViewById(R.id.ll_shareroominfo);
		// Share panel container, followed by one view for each share channel and a divider line.
		roomListShareLayout = itemView.findViewById(R.id.rl_roomlist_share);
		wechatShare = itemView.findViewById(R.id.ll_roomlistshare_wechat);
		wxMomentsShare = itemView.findViewById(R.id.ll_roomlistshare_wxmoments);
		fbMessengerShare = itemView.findViewById(R.id.ll_roomlistshare_fbMessgene);
		fbShare = itemView.findViewById(R.id.ll_roomlistshare_fb);
		moreShare = itemView.findViewById(R.id.ll_roomlistshare_more);
		copyShare = itemView.findViewById(R.id.ll_roomlistshare_copy);
		splitLine = itemView.findViewById(R.id.view_roomlistshare_splitline);

		topText = (TextView) itemView.findViewById(R.id.tv_top);
		roomTagImage = (ImageView) itemView.findViewById(R.id.iv_room_tag);
		rootTagText = (TextView) itemView.findViewById(R.id.tv_root_tag);
		locationText = (TextView) itemView.findViewById(R.id.tv_location);
		languageText = (TextView) itemView.findViewById(R.id.tv_language);
	}
}
