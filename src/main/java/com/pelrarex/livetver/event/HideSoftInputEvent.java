package com.pelrarex.livetver.event;

/**
 * 关闭键盘
 */

public class HideSoftInputEvent {
}
