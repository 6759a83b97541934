package com.pelrarex.livetver.event;

/**
 * 加入IM群组
 */
public class JoinIMRoomGroupEvent {
}
