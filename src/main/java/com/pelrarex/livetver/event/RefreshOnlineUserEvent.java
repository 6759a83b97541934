package com.pelrarex.livetver.event;

public class RefreshOnlineUserEvent {
	//刷新直播间线上用户event
}
