package com.pelrarex.livetver.event;

/**
 * 重新加载关注列表
 */
public class ReLoadFollowingEvent {
}
