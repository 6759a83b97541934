package com.pelrarex.livetver.event;

/**
 * 需要登录
 */

public class AuthToLoginRoomEvent {
}
