/*
 * An empty class with no state; an instance conveys nothing beyond its type.
 */
package com.pelrarex.livetver.event;

public class CheckReqTimeoutEvent {
	//检测网络请求是否超时event
}
