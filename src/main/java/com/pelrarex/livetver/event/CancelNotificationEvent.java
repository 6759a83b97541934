/*
 * Has no fields or methods, so only its type tells instances apart.
 */
package com.pelrarex.livetver.event;

public class CancelNotificationEvent {
	//取消通知栏通知
}
